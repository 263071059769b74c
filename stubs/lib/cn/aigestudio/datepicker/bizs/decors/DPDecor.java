// Stand-in for AigeStudio DatePicker's decoration hook (cn.aigestudio.datepicker.bizs.decors.DPDecor):
// drawDecorBG paints the background of each date cell that DPCManager.setDecorBG named.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class DPDecor {
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
