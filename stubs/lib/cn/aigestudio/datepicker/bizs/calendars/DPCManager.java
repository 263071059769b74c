// Stand-in for AigeStudio DatePicker's calendar manager (cn.aigestudio.datepicker.bizs.calendars.DPCManager):
// a process-wide list of decorated dates. Dates are "year-month-day" with or without zero padding
// (anything after the day, such as a time, is ignored); pickers on screen redraw when it changes.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DPCManager {
    private static final DPCManager INSTANCE = new DPCManager();
    private static final Pattern DATE = Pattern.compile("^\\s*(\\d+)-(\\d+)-(\\d+)");
    private final Set<String> decorBG = new HashSet<String>();
    private final List<Runnable> observers = new ArrayList<Runnable>();

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the dates whose cells get the DPDecor background. */
    public void setDecorBG(List<String> dates) {
        decorBG.clear();
        for (String d : dates) {
            Matcher m = d == null ? null : DATE.matcher(d);
            if (m != null && m.find()) {
                decorBG.add(key(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))));
            }
        }
        for (Runnable r : new ArrayList<Runnable>(observers)) {
            r.run();
        }
    }

    /** Canonical form of a date, "yyyy-MM-dd"; also the string a picker reports. */
    public static String key(int year, int month, int day) {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public boolean isDecorBG(String key) {
        return decorBG.contains(key);
    }

    public void addObserver(Runnable r) {
        observers.add(r);
    }

    public void removeObserver(Runnable r) {
        observers.remove(r);
    }
}
