package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Row helpers shared by MeetingDatabase and DatabaseHelper: the seven weekday flags kept as a
 * text of '0' and '1', and the colour history read back.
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
