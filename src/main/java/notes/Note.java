/*
 * Holds one note row; the schedule is plain text whose first line NoteStore matches on.
 */
package notes;

/**
 * One weekly to-do note: title, text and schedule ("<day name>\n<from label>   <until label>").
 */
public class Note {

    /**
     * Stays 0 until set; NoteStore fills it from the database.
     */
    private int id;
    private String title;
    private String text;
    /**
     * Must begin with the day name and a newline, or getNotesByDay will not find the note.
     */
    private String schedule;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
