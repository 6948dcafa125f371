package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entities.ColourEntry;

/**
 * Row helpers shared by MeetingDatabase and DatabaseHelper: the seven weekday flags kept as a
 * text of '0' and '1', and the colour history written and read back.
 */
final class DaysText {

    private DaysText() {
    }

    static String toText(boolean[] days) {
        StringBuilder text = new StringBuilder();
        for (boolean day : days) {
            text.append(day ? '1' : '0');
        }
        return text.toString();
    }

    static boolean[] toFlags(String text) {
        boolean[] days = new boolean[7];
        for (int i = 0; text != null && i < text.length() && i < 7; i++) {
            days[i] = text.charAt(i) == '1';
        }
        return days;
    }

    /** Keeps a picked colour in the history; picking it again updates its time. */
    static void writeColour(SQLiteDatabase db, ColourEntry entry) {
        ContentValues values = new ContentValues();
        values.put("colour", entry.getColour());
        values.put("date_time", entry.getDateTime());
        db.insertWithOnConflict("colours", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static int[] readColours(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT colour FROM colours ORDER BY date_time DESC", null);
        int[] colours = new int[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            colours[i] = c.getInt(0);
        }
        c.close();
        return colours;
    }
}
