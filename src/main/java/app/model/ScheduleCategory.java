/*
 * Describes one schedule category and its tab filters. ScheduleFilter is an inner class, so each
 * filter is built through an enclosing category.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One schedule category with the filters its schedule screen shows as tabs. Both classes are
 * Serializable because the filters travel in an intent.
 */
public class ScheduleCategory implements Serializable {
    public String id;
    public String title;
    public String description;
    public ArrayList<ScheduleFilter> filters;
    public ScheduleFilter currentFilter;

    public class ScheduleFilter implements Serializable {
        public String id;
        public String title;
    }
}
