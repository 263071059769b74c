// Stand-in for AigeStudio's month calendar view (cn.aigestudio.datepicker.views.DatePicker), as the
// app's modified copy is called: a title with "<" and ">" to change month, a week-day row, and one
// TextView per day whose text is the day number and whose tag is its date "yyyy-MM-dd". Tapping a
// day reports that date string to the OnDatePickedListener. Days that DPCManager.setDecorBG named
// get a background drawn by the DPDecor; with TouchMode.HOR a horizontal swipe changes the month.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.cons.TouchMode;

public class DatePicker extends LinearLayout {
    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final float dp = getResources().getDisplayMetrics().density;
    private final TextView title;
    private final LinearLayout grid;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            build();
        }
    };
    private int year, month; // month 1..12
    private boolean todayDisplay = true;
    private DPMode mode = DPMode.SINGLE;
    private TouchMode touchMode;
    private DPDecor decor;
    private OnDatePickedListener listener;
    private String picked;
    private float downX, downY;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = row(this);
        top.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year, month - 1);
            }
        }));
        title = cell("", null);
        top.addView(title, new LayoutParams(0, (int) (40 * dp), 5));
        top.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year, month + 1);
            }
        }));
        LinearLayout week = row(this);
        for (String w : WEEK) {
            week.addView(cell(w, null));
        }
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public void setDate(int year, int month) {
        int months = year * 12 + month - 1; // lets month run past 1..12
        this.year = months / 12;
        this.month = months % 12 + 1;
        build();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setTouchMode(TouchMode touchMode) {
        this.touchMode = touchMode;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        build();
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        build();
    }

    /** No festival, holiday or deferred-day data here: these marks are never shown. */
    public void setFestivalDisplay(boolean display) { }

    /**
     * Like setFestivalDisplay, this has an empty body in this stub, so no holiday marks are ever
     * drawn; AigeStudio's DatePicker instead marks public holidays on their day cells while this
     * is on.
     */
    public void setHolidayDisplay(boolean display) { }

    /**
     * This also has an empty body in this stub, so no marks appear for deferred working days;
     * AigeStudio's DatePicker marks those days while this is on.
     */
    public void setDeferredDisplay(boolean display) { }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        parent.addView(row);
        return row;
    }

    private TextView cell(String text, OnClickListener click) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LayoutParams(0, (int) (40 * dp), 1));
        if (click != null) {
            tv.setOnClickListener(click);
        }
        return tv;
    }

    private void build() {
        title.setText(year + "年" + month + "月");
        grid.removeAllViews();
        Calendar c = Calendar.getInstance();
        String today = DPCManager.key(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        c.clear();
        c.set(year, month - 1, 1);
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        int cells = (blanks + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = row(grid);
            }
            int day = i - blanks + 1;
            if (day < 1 || day > days) {
                row.addView(cell("", null));
                continue;
            }
            final String key = DPCManager.key(year, month, day);
            TextView tv = cell(String.valueOf(day), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(key);
                }
            });
            tv.setTag(key);
            boolean decorated = DPCManager.getInstance().isDecorBG(key);
            boolean selected = key.equals(picked);
            if (decorated || selected) {
                tv.setBackground(background(decorated, selected));
            }
            if (todayDisplay && key.equals(today)) {
                tv.setTextColor(0xFF1E88E5);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tv.setSelected(selected);
            row.addView(tv);
        }
    }

    private void pick(String key) {
        if (mode == DPMode.SINGLE) {
            picked = key;
            build();
        }
        if (listener != null) {
            listener.onDatePicked(key);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && touchMode == TouchMode.HOR) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > 60 * dp && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel); // a swipe is not a tap on a day
                cancel.recycle();
                setDate(year, dx < 0 ? month + 1 : month - 1);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DPCManager.getInstance().addObserver(redraw);
        build();
    }

    @Override
    protected void onDetachedFromWindow() {
        DPCManager.getInstance().removeObserver(redraw);
        super.onDetachedFromWindow();
    }

    /** A light disc for the picked day, then the DPDecor background for a decorated one. */
    private Drawable background(final boolean decorated, final boolean selected) {
        return new Drawable() {
            private final Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                Rect r = getBounds();
                float radius = Math.min(r.width(), r.height()) / 2.5f;
                paint.reset(); // a DPDecor may have changed it on the last draw
                paint.setAntiAlias(true);
                if (selected) {
                    paint.setColor(0xFFD0E8FF);
                    canvas.drawCircle(r.centerX(), r.centerY(), radius, paint);
                }
                if (decorated) {
                    paint.setStrokeWidth(2 * dp);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(0xFF43A047);
                    if (decor != null) {
                        decor.drawDecorBG(canvas, r, paint);
                    } else {
                        canvas.drawCircle(r.centerX(), r.centerY(), radius, paint);
                    }
                }
            }

            @Override
            public void setAlpha(int alpha) { }

            @Override
            public void setColorFilter(ColorFilter filter) { }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
