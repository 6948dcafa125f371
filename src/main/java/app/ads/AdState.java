package app.ads;

import dates.CalendarDate2;

/**
 * Mutable record of one ad's state, combining a position, a label, a CalendarDate2 target and
 * three flags: visited, enabled and loaded. Each field has a plain getter and setter with no
 * checks. Until set, position is 0, the flags are false and label and target are null.
 */
public class AdState {

    private int position;
    private String label;
    private CalendarDate2 target;
    /**
     * The three flags are independent, so any combination can be stored.
     */
    private boolean visited;
    private boolean enabled;
    private boolean loaded;

    public int getPosition() {
        return this.position;
    }

    public String getLabel() {
        return this.label;
    }

    public CalendarDate2 getTarget() {
        return this.target;
    }

    public boolean isVisited() {
        return this.visited;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTarget(CalendarDate2 target) {
        this.target = target;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
