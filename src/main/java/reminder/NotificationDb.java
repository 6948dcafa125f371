/*
 * Stores reminders in one SQLite table keyed by id and turns rows back into NotificationItem
 * objects. Writes go through values, which maps each item getter to its column, and reads go
 * through query, which builds items with the chained setters and always orders them by dateTime.
 * Because dateTime holds fixed-width "yyyyMMddHHmm" text, the text ordering and the > and <=
 * comparisons in getItems follow the calendar. Each public method reaches the database through the
 * helper itself and closes each cursor it opens; the caller closes the helper when it is done.
 */
package reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local reminders made from server messages (database "reminders.db", table reminder), read
 * by the alarm receivers when a reminder is due and by the reminder lists.
 */
public class NotificationDb extends SQLiteOpenHelper {

    /**
     * The table name is joined into the SQL text, while every value is passed as a ? argument.
     */
    private static final String TABLE = "reminder";

    /**
     * Private, so instances come only from open.
     */
    private NotificationDb(Context context) {
        // Version 1: SQLiteOpenHelper calls onCreate when the file has no table yet; a higher
        // number here would send existing files through onUpgrade.
        super(context, "reminders.db", null, 1);
    }

    public static NotificationDb open(Context context) {
        // The application context keeps the helper from holding on to an activity or other
        // short-lived context.
        return new NotificationDb(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so each reminder id has at most one row; count and maxCount
        // default to 0, though values always supplies both.
        db.execSQL("create table " + TABLE + " (id integer primary key, title text, body text, summary text,"
                + " category text, dateTime text, repeatType integer, done text, vibrate integer, sound integer,"
                + " icon text, color text, ledDuration integer, count integer default 0,"
                + " maxCount integer default 0, repeatFlag text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the reminder; one stored under the same id is replaced. */
    public void addNotification(NotificationItem item) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, values(item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(NotificationItem item) {
        // Only the row with the item's id changes; when no such row exists nothing is written and
        // no row is added.
        getWritableDatabase().update(TABLE, values(item), "id = ?", new String[]{String.valueOf(item.getId())});
    }

    public boolean exists(int id) {
        try (Cursor c = getReadableDatabase().rawQuery("select id from " + TABLE + " where id = ?",
                new String[]{String.valueOf(id)})) {
            // True when the query returns at least one row; the try block closes the cursor either
            // way.
            return c.moveToFirst();
        }
    }

    /** The reminder stored under this id, or null. */
    public NotificationItem getItem(int id) {
        List<NotificationItem> items = query("id = ?", new String[]{String.valueOf(id)});
        // The id is the primary key, so the list holds zero or one item.
        return items.isEmpty() ? null : items.get(0);
    }

    /** Reminders still to come (due after the given stored time) or already due, by due time. */
    public List<NotificationItem> getItems(boolean upcoming, String now) {
        // Compares text against now, e.g. "202403201430" > "202403200900", so now must be in the
        // same stored form.
        return query(upcoming ? "dateTime > ?" : "dateTime <= ?", new String[]{now});
    }

    private List<NotificationItem> query(String where, String[] args) {
        List<NotificationItem> items = new ArrayList<>();
        // A null projection reads every column, and rows come back in ascending dateTime.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "dateTime")) {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws when a column is missing, so these names must match
                // the ones in onCreate.
                items.add(new NotificationItem()
                        .setId(c.getInt(c.getColumnIndexOrThrow("id")))
                        .setTitle(c.getString(c.getColumnIndexOrThrow("title")))
                        .setBody(c.getString(c.getColumnIndexOrThrow("body")))
                        .setSummary(c.getString(c.getColumnIndexOrThrow("summary")))
                        .setCategory(c.getString(c.getColumnIndexOrThrow("category")))
                        .setDateTime(c.getString(c.getColumnIndexOrThrow("dateTime")))
                        .setRepeatType(c.getInt(c.getColumnIndexOrThrow("repeatType")))
                        .setDone(c.getString(c.getColumnIndexOrThrow("done")))
                        .setVibrate(c.getInt(c.getColumnIndexOrThrow("vibrate")))
                        .setSound(c.getInt(c.getColumnIndexOrThrow("sound")))
                        .setIcon(c.getString(c.getColumnIndexOrThrow("icon")))
                        .setColor(c.getString(c.getColumnIndexOrThrow("color")))
                        .setLedDuration(c.getInt(c.getColumnIndexOrThrow("ledDuration")))
                        .setCount(c.getInt(c.getColumnIndexOrThrow("count")))
                        .setMaxCount(c.getInt(c.getColumnIndexOrThrow("maxCount")))
                        .setRepeatFlag(c.getString(c.getColumnIndexOrThrow("repeatFlag"))));
            }
        }
        return items;
    }

    private static ContentValues values(NotificationItem item) {
        ContentValues v = new ContentValues();
        // Some column names differ from the getter names: body comes from getContent, dateTime
        // from getTimestamp, icon from getIconName and color from getColorHex, and query must map
        // them back the same way.
        v.put("id", item.getId());
        v.put("title", item.getTitle());
        v.put("body", item.getContent());
        v.put("summary", item.getSummary());
        v.put("category", item.getCategory());
        v.put("dateTime", item.getTimestamp());
        v.put("repeatType", item.getRepeatType());
        v.put("done", item.getDone());
        v.put("vibrate", item.getVibrate());
        v.put("sound", item.getSound());
        v.put("icon", item.getIconName());
        v.put("color", item.getColorHex());
        v.put("ledDuration", item.getLedDuration());
        v.put("count", item.getCount());
        v.put("maxCount", item.getMaxCount());
        v.put("repeatFlag", item.getRepeatFlag());
        return v;
    }
}
