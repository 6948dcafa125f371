/*
 * Mutable holder for one ad's display state: its position, title, link address, a CalendarDate2
 * target and visible and clicked flags. Values are stored and returned as given, with no checks.
 * Until a setter runs, position is 0, both flags are false and the references are null.
 */
package app.ads;

import dates.CalendarDate2;

public class AdDetails {
    private int position;
    private String tag;
    private String title;
    private String url;
    /**
     * Date the ad is tied to, passed through unchanged by its getter and setter.
     */
    private CalendarDate2 target;
    private boolean visible, clicked;

    public String getTitle() {
        return this.title;
    }

    public int getPosition() {
        return this.position;
    }

    public String getUrl() {
        return this.url;
    }

    public CalendarDate2 getTarget() {
        return this.target;
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTarget(CalendarDate2 target) {
        this.target = target;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }
}
