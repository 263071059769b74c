// Stand-in for AigeStudio DatePicker's pick mode (cn.aigestudio.datepicker.cons.DPMode): one date at a time.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE
}
