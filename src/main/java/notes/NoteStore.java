/*
 * Keeps to-do notes in one SQLite table and maps rows to and from Note objects. Writes go through
 * values(), which leaves id out, and reads go through query(), which reads columns by position.
 * Every method closes the helper after its work, so no open database is held between calls.
 */
package notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The weekly to-do notes. A note belongs to the day whose name begins its schedule; each call
 * opens the database and closes it again.
 */
public class NoteStore extends SQLiteOpenHelper {

    private static final String NAME = "weeknotes.db";
    private static final int VERSION = 1;
    private static final String COLUMNS = "SELECT id, title, text, schedule FROM notes";

    public NoteStore(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT lets SQLite pick each id; values() never sets it.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, text TEXT, schedule TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNote(Note note) {
        // The id chosen by SQLite is returned by insert but dropped, so the passed Note keeps its
        // old id.
        getWritableDatabase().insert("notes", null, values(note));
        close();
    }

    public void updateNote(Note note) {
        // Matches by id alone; a note with id 0 updates nothing, since AUTOINCREMENT ids start at
        // 1.
        getWritableDatabase().update("notes", values(note), "id = ?", new String[]{String.valueOf(note.getId())});
        close();
    }

    public void delete(Note note) {
        getWritableDatabase().delete("notes", "id = ?", new String[]{String.valueOf(note.getId())});
        close();
    }

    public List<Note> getAllNotes() {
        return query(COLUMNS + " ORDER BY id", null);
    }

    /** The notes of one day, matched on the day name that starts the schedule's first line. */
    public List<Note> getNotesByDay(String dayName) {
        // Example: "Friday" gives "Friday\n%", matching "Friday\n8:00   9:00". A % or _ inside
        // dayName acts as a wildcard.
        return query(COLUMNS + " WHERE schedule LIKE ? ORDER BY id", new String[]{dayName + "\n%"});
    }

    /** The notes whose title, text or schedule contains the term. */
    public List<Note> searchNotes(String term) {
        // An empty term gives "%%", which matches every row with a non-null value; % and _ in the
        // term act as wildcards.
        String like = "%" + term + "%";
        return query(COLUMNS + " WHERE title LIKE ? OR text LIKE ? OR schedule LIKE ? ORDER BY id",
                new String[]{like, like, like});
    }

    /**
     * Leaves id out so inserts get a fresh id and updates never change it.
     */
    private ContentValues values(Note note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("text", note.getText());
        values.put("schedule", note.getSchedule());
        return values;
    }

    private List<Note> query(String sql, String[] args) {
        List<Note> notes = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            Note note = new Note();
            // Reads by position, so this order must match COLUMNS: id, title, text, schedule.
            note.setId(c.getInt(0));
            note.setTitle(c.getString(1));
            note.setText(c.getString(2));
            note.setSchedule(c.getString(3));
            notes.add(note);
        }
        c.close();
        // Closes the helper after reading, matching the write methods.
        close();
        return notes;
    }
}
