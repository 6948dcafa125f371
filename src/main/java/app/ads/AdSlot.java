/*
 * Holds a named ad slot for one CalendarDate2 and whether it is enabled; all three values are
 * fixed when the slot is built.
 */
package app.ads;

import dates.CalendarDate2;

public class AdSlot {

    private CalendarDate2 target;
    private String name;
    private boolean enabled;

    public AdSlot(CalendarDate2 target, String name, boolean enabled) {
        this.target = target;
        this.name = name;
        this.enabled = enabled;
    }

    public CalendarDate2 getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
