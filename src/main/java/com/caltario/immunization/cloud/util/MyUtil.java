/*
 * Static helpers for the app: Joda-Time arithmetic on date strings (a baby's age, the day distance
 * to today, and today or before-today checks), reflection that maps Cursor rows onto model
 * objects, and small Toast, TextView and file helpers. cursorToList walks the cursor and hands
 * each row to cursor2Model. That method picks a typed Cursor getter from each matching field's
 * type and writes the value through setFieldValue. The reflection helpers and getBabyAge catch
 * their failures, log them under TAG and return an empty, null or partial result. The date helpers
 * that build a DateTime let parse errors propagate.
 */
package com.caltario.immunization.cloud.util;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.caltario.framework.utils.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Years;

public class MyUtil {
    private static final String TAG = "MyUtil";

    /**
     * 使用Toast显示信息
     *
     * @param msg
     */
    public static void toastMsg(String msg) {
        // Toast.makeText needs Utils.context to be set already and a thread with a Looper,
        // normally the main thread.
        Toast.makeText(Utils.context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 传入出生日期格式(1996-01-02 10:00),返回宝宝年龄(如1岁0个月3天)
     *
     * @param dateOfBirth
     * @return
     */
    public static String getBabyAge(String dateOfBirth) {
        String age = "";
        try {
            // Only the text before the first space is parsed, so "1996-01-02 10:00" becomes
            // "1996-01-02". A null or unparseable value throws, is logged below, and the method
            // returns "".
            LocalDate birthdate = new LocalDate(dateOfBirth.split(" ")[0]);
            LocalDate now = new LocalDate();
            int y = Years.yearsBetween(birthdate, now).getYears();
            // Each unit is counted from the remainder left by the larger one. For a birth 14
            // months and 3 days ago, y is 1, the 1 year is added, m is 2, those months are added,
            // and d is 3.
            LocalDate localDate = birthdate.plusYears(y);
            int m = Months.monthsBetween(localDate, now).getMonths();
            localDate = localDate.plusMonths(m);
            int d = Days.daysBetween(localDate, now).getDays();

            age = y + "岁" + m + "个月" + d + "天";
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return (age);
    }


    /**
     * 日期和今天比较,且不等于今天
     *
     * @param source
     * @return
     */
    public static boolean isBeforeToday(String source) {
        boolean beforeToday = false;
        DateTime sourceDate = new DateTime(source);
        // !isAfterNow is true for any instant at or before now, including a time earlier today.
        beforeToday = !sourceDate.isAfterNow();
        // A date on today's calendar day is forced to false. A time earlier today therefore does
        // not count as before today.
        if (dayBetweenNow(source) == 0) {
            beforeToday = false;
        }
        return beforeToday;
    }

    /**
     * 两个日期距离
     *
     * @param dateString
     * @return
     */
    public static int dayBetweenNow(String dateString) {
        // The result is never negative. The full timestamp decides the direction, and whole
        // calendar days between the date part and today give the size.
        DateTime date = new DateTime(dateString);
        LocalDate target = new LocalDate(dateString);
        LocalDate now = new LocalDate();

        boolean after = date.isAfterNow();
        int d = 0;
        if (after) {
            d = Days.daysBetween(now, target).getDays();
        } else {
            d = Days.daysBetween(target, now).getDays();
        }
        return d;
    }

    /**
     * cursor转model对象集合
     * <p/>
     * <font color="red">注意：要转成对象的字段名必须与model中的字段名相同,否则无法转换(字段大小写敏感),只赋值简单类型字段
     *
     * @param c     传入查询结果cursor
     * @param model model类型Class
     * @return
     */
    public static <T> List<T> cursorToList(Class<T> model, Cursor c) {
        List<T> list = new ArrayList<T>();
        try {
            // An empty cursor gives an empty list. A null cursor throws here, the exception is
            // logged and the empty list is returned.
            if (c.getCount() != 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(cursor2Model(c, model));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            // The cursor is closed in every case, so the caller must not use it afterwards. An
            // exception in mid-walk returns the rows already collected.
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * 把cursor转成对象
     * <p/>
     * <font color="red">注意：要转成对象的字段名必须与model中的字段名相同,否则无法转换(字段大小写敏感),只赋值简单类型字段
     *
     * @return
     */
    private static <T> T cursor2Model(Cursor cursor, Class<T> model) {
        T result = null;
        try {
            // The model needs an accessible no-argument constructor. If construction fails, the
            // error is logged, null is returned, and cursorToList adds that null to the list.
            result = model.newInstance();
            String[] columnNames = cursor.getColumnNames();
            int colCount = columnNames.length;
            for (int i = 0; i < colCount; i++) {
                String col = columnNames[i];
                Field field = null;
                try {
                    // getDeclaredField sees only fields declared on the model class itself, not
                    // inherited ones. Column names must match field names exactly, including case.
                    field = result.getClass().getDeclaredField(col);
                } catch (NoSuchFieldException e) {
                    Log.e(TAG, "模型中没有该字段" + col);
                    continue;
                }
                // Only the listed field types get a typed getter. Other field types, such as
                // Integer or boolean, receive getString, and setFieldValue logs and skips any
                // field that cannot hold a String.
                Class type = field.getType();
                if (type == String.class)
                    setFieldValue(result, col, cursor.getString(i));
                else if (type == int.class)
                    setFieldValue(result, col, cursor.getInt(i));
                else if (type == long.class || type == Long.class)
                    setFieldValue(result, col, cursor.getLong(i));
                else if (type == float.class)
                    setFieldValue(result, col, cursor.getFloat(i));
                else if (type == double.class)
                    setFieldValue(result, col, cursor.getDouble(i));
                else
                    setFieldValue(result, col, cursor.getString(i));
            }
        } catch (InstantiationException e) {
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * 给对象的字段赋值
     *
     * @param obj       对象
     * @param fieldName 字段名
     * @param value     字段值
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        Field f = null;
        try {
            f = obj.getClass().getDeclaredField(fieldName);
            // setAccessible lets private fields be written.
            f.setAccessible(true);
            // Boxed values are unboxed for primitive fields. A value of the wrong type throws
            // IllegalArgumentException, which is logged, and the field keeps its old value.
            f.set(obj, value);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (IllegalArgumentException e) {
            if (f != null)
                Log.e(TAG, "IllegalArgumentException--field:" + f.getName() + "-value:" + f.getType());
        } catch (IllegalAccessException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 获得对象中字段的值
     *
     * @param obj       对象
     * @param fieldName 字段名
     */
    public static Object getObj(Object obj, String fieldName) {
        Object result = null;
        try {
            Field f = obj.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            // The value comes back boxed for primitive fields. The result is null if the field is
            // missing or cannot be read.
            result = f.get(obj);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (IllegalAccessException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return result;
    }

    public static boolean isToday(String date) {
        boolean today = false;
        DateTime sourceDate = new DateTime(date);
        DateTime now = new DateTime();
        // Builds today's date without zero padding, parsed as the start of today in the default
        // time zone.
        String todayFormat = "" + now.getYear() + "-" + now.getMonthOfYear() + "-" + now.getDayOfMonth();
        // isEqual compares exact instants. The result is true only when date parses to that same
        // start-of-day instant, as a date-only string for today does.
        today = sourceDate.isEqual(new DateTime(todayFormat));
        return today;
    }

    /**
     * 设置值 文本为null显示空字符串
     *
     * @param textView
     * @param value
     */
    public static void setValue(TextView textView, String value) {
        // Null and empty values both clear the view, so stale text never stays behind.
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
        } else {
            textView.setText(value);
        }

    }

    /**
     * 删除单个文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        boolean deleted = false;
        File file = new File(filePath);
        // Directories and missing paths return false without any attempt to delete them.
        if (file.isFile() && file.exists()) {
            deleted = file.delete();
        }
        return deleted;
    }

}
