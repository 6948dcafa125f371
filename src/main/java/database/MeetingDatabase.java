package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import entities.ColourEntry;
import entities.Meeting;

/**
 * The meeting reminders, their weekdays (repeat type 6) and the colour history. Callers take an
 * instance, run one or two calls and close it.
 */
public class MeetingDatabase extends SQLiteOpenHelper {

    private static final String NAME = "meetings.db";
    private static final int VERSION = 1;
    /** A helper on the application's database file; callers close it after their calls. */
    public static MeetingDatabase getInstance(Context context) {
        return new MeetingDatabase(context.getApplicationContext());
    }

    private MeetingDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE meetings (id INTEGER PRIMARY KEY, title TEXT, place TEXT, description TEXT,"
                + " start_time TEXT, date_time TEXT, repeat_type INTEGER, forever TEXT, number_to_show INTEGER,"
                + " times_shown INTEGER, icon TEXT, colour TEXT, repeat_interval INTEGER)");
        db.execSQL("CREATE TABLE days_of_week (id INTEGER PRIMARY KEY, days TEXT)");
        db.execSQL("CREATE TABLE colours (colour INTEGER PRIMARY KEY, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes the meeting under its id, replacing a stored one. */
    public void addMeeting(Meeting meeting) {
        ContentValues values = new ContentValues();
        values.put("id", meeting.getId());
        values.put("title", meeting.getTitle());
        values.put("place", meeting.getPlace());
        values.put("description", meeting.getDescription());
        values.put("start_time", meeting.getStartTime());
        values.put("date_time", meeting.getDateAndTime());
        values.put("repeat_type", meeting.getRepeatType());
        values.put("forever", meeting.getForever());
        values.put("number_to_show", meeting.getNumberToShow());
        values.put("times_shown", meeting.getTimesShown());
        values.put("icon", meeting.getIcon());
        values.put("colour", meeting.getColour());
        values.put("repeat_interval", meeting.getRepeatInterval());
        getWritableDatabase().insertWithOnConflict("meetings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the meeting's seven weekday flags as a text of '0' and '1'. */
    public void addDaysOfWeek(Meeting meeting) {
        ContentValues values = new ContentValues();
        values.put("id", meeting.getId());
        values.put("days", DaysText.toText(meeting.getDaysOfWeek()));
        getWritableDatabase().insertWithOnConflict("days_of_week", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored meeting with this id, with its weekdays, or null. */
    public Meeting getMeeting(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT id, title, place, description, start_time, date_time, repeat_type, forever,"
                + " number_to_show, times_shown, icon, colour, repeat_interval FROM meetings WHERE id = ?",
                new String[]{String.valueOf(id)});
        Meeting meeting = null;
        if (c.moveToFirst()) {
            meeting = new Meeting()
                    .setId(c.getInt(0))
                    .setTitle(c.getString(1))
                    .setPlace(c.getString(2))
                    .setDescription(c.getString(3))
                    .setStartTime(c.getString(4))
                    .setDateAndTime(c.getString(5))
                    .setRepeatType(c.getInt(6))
                    .setForever(c.getString(7))
                    .setNumberToShow(c.getInt(8))
                    .setTimesShown(c.getInt(9))
                    .setIcon(c.getString(10))
                    .setColour(c.getString(11))
                    .setRepeatInterval(c.getInt(12));
        }
        c.close();
        if (meeting != null) {
            Cursor d = db.rawQuery("SELECT days FROM days_of_week WHERE id = ?", new String[]{String.valueOf(id)});
            meeting.setDaysOfWeek(DaysText.toFlags(d.moveToFirst() ? d.getString(0) : null));
            d.close();
        }
        return meeting;
    }

    /** Every stored meeting, the earliest time first. */
    public List<Meeting> getMeetings() {
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM meetings ORDER BY date_time", null);
        List<Meeting> all = new ArrayList<>();
        while (c.moveToNext()) {
            all.add(getMeeting(c.getInt(0)));
        }
        c.close();
        return all;
    }

    /** The highest stored meeting id, 0 when there is none. */
    public int getLastMeetingId() {
        Cursor c = getReadableDatabase().rawQuery("SELECT MAX(id) FROM meetings", null);
        int id = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return id;
    }

    /** Keeps a picked colour in the history; picking it again updates its time. */
    public void addColour(ColourEntry entry) {
        DaysText.writeColour(getWritableDatabase(), entry);
    }

    /** The colour history, the latest pick first. */
    public int[] getColours() {
        return DaysText.readColours(getReadableDatabase());
    }
}
