// Stand-in for the app's modified AigeStudio DatePicker (cn.aigestudio.datepicker.cons.TouchMode):
// HOR lets a horizontal swipe over the picker change the month.
package cn.aigestudio.datepicker.cons;

public enum TouchMode {
    HOR
}
