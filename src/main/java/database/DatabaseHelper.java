/*
 * Keeps cheque reminders in an SQLite file: one row per cheque in checks, its seven weekday flags
 * in days_of_week under the same id, and the picked colours in colours, keyed by the colour value.
 * Every write replaces the row with the same primary key, so saving again updates instead of
 * duplicating. Reads rebuild a CheckRecord from checks, then fill its weekdays from days_of_week.
 * getInstance hands out a new helper on each call, and the tables appear when the first readable
 * or writable database is opened.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import entities.ColourEntry;
import records.CheckRecord;

/**
 * The cheque reminders, their weekdays (repeat type 6) and the colour history. Callers take an
 * instance, run one or two calls and close it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "checks.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it runs
     * onUpgrade, whose body is empty, so the tables made by onCreate stay as they are.
     */
    private static final int VERSION = 1;
    /** A helper on the application's database file; callers close it after their calls. */
    public static DatabaseHelper getInstance(Context context) {
        // Wraps the application context, so the helper does not keep an Activity alive. Two calls
        // give two separate helpers on the same file.
        return new DatabaseHelper(context.getApplicationContext());
    }

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here is the order that getCheck reads by index, 0 to 15. The date_time
        // column is TEXT, so ORDER BY date_time in getChecks sorts by characters. That order is
        // chronological only when every stored time uses the same fixed-width, largest-unit-first
        // format.
        db.execSQL("CREATE TABLE checks (id INTEGER PRIMARY KEY, title TEXT, payee TEXT, bank TEXT, amount TEXT,"
                + " check_number TEXT, transaction_type TEXT, image_name TEXT, date_time TEXT, repeat_type INTEGER,"
                + " forever TEXT, number_to_show INTEGER, number_shown INTEGER, icon TEXT, colour TEXT,"
                + " repeat_interval INTEGER)");
        // Linked to checks only by sharing the id; nothing here removes one row when the other
        // goes.
        db.execSQL("CREATE TABLE days_of_week (id INTEGER PRIMARY KEY, days TEXT)");
        db.execSQL("CREATE TABLE colours (colour INTEGER PRIMARY KEY, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes the cheque under its id, replacing a stored one. */
    public void saveCheck(CheckRecord check) {
        ContentValues values = new ContentValues();
        // The id is written explicitly, so CONFLICT_REPLACE drops any existing row with that id
        // and inserts this one in its place.
        values.put("id", check.getId());
        values.put("title", check.getTitle());
        values.put("payee", check.getPayee());
        values.put("bank", check.getBank());
        values.put("amount", check.getAmount());
        values.put("check_number", check.getCheckNumber());
        values.put("transaction_type", check.getTransactionType());
        values.put("image_name", check.getImageName());
        values.put("date_time", check.getDateAndTime());
        values.put("repeat_type", check.getRepeatType());
        values.put("forever", check.getForever());
        values.put("number_to_show", check.getNumberToShow());
        values.put("number_shown", check.getNumberShown());
        values.put("icon", check.getIcon());
        values.put("colour", check.getColour());
        values.put("repeat_interval", check.getInterval());
        getWritableDatabase().insertWithOnConflict("checks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the cheque's seven weekday flags. */
    public void saveDaysOfWeek(CheckRecord check) {
        ContentValues values = new ContentValues();
        values.put("id", check.getId());
        // Each flag becomes one character in array order; for example, flags {true, false, true,
        // false, false, false, false} are stored as "1010000".
        values.put("days", DaysText.toText(check.getDaysOfWeek()));
        getWritableDatabase().insertWithOnConflict("days_of_week", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored cheque with this id, with its weekdays, or null. */
    public CheckRecord getCheck(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT id, title, payee, bank, amount, check_number, transaction_type, image_name,"
                + " date_time, repeat_type, forever, number_to_show, number_shown, icon, colour, repeat_interval"
                + " FROM checks WHERE id = ?", new String[]{String.valueOf(id)});
        CheckRecord check = null;
        if (c.moveToFirst()) {
            check = new CheckRecord()
                    .setId(c.getInt(0))
                    .setTitle(c.getString(1))
                    .setPayee(c.getString(2))
                    .setBank(c.getString(3))
                    .setAmount(c.getString(4))
                    .setCheckNumber(c.getString(5))
                    .setTransactionType(c.getString(6))
                    .setImageName(c.getString(7))
                    .setDateAndTime(c.getString(8))
                    .setRepeatType(c.getInt(9))
                    .setForever(c.getString(10))
                    .setNumberToShow(c.getInt(11))
                    .setNumberShown(c.getInt(12))
                    .setIcon(c.getString(13))
                    .setColour(c.getString(14))
                    .setInterval(c.getInt(15));
        }
        c.close();
        if (check != null) {
            // Only runs once the cheque row is found, so weekday rows without a cheque are never
            // read.
            Cursor d = db.rawQuery("SELECT days FROM days_of_week WHERE id = ?", new String[]{String.valueOf(id)});
            // A missing row passes null, which gives seven false flags. A shorter text such as
            // "11" sets only the first two flags, and any characters past the seventh are ignored.
            check.setDaysOfWeek(DaysText.toFlags(d.moveToFirst() ? d.getString(0) : null));
            d.close();
        }
        return check;
    }

    /** Every stored cheque, the earliest time first. */
    public List<CheckRecord> getChecks() {
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM checks ORDER BY date_time", null);
        List<CheckRecord> all = new ArrayList<>();
        while (c.moveToNext()) {
            // Each id is loaded through getCheck, so n cheques cost 1 + 2n queries, but every
            // record comes back complete with its weekdays.
            all.add(getCheck(c.getInt(0)));
        }
        c.close();
        return all;
    }

    /** The highest stored cheque id, 0 when there is none. */
    public int getLastCheckId() {
        Cursor c = getReadableDatabase().rawQuery("SELECT MAX(id) FROM checks", null);
        // MAX on an empty table still returns one row, holding NULL; the 0 fallback covers a
        // cursor that has no row at all.
        int id = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return id;
    }

    /** Keeps a picked colour in the history; picking it again updates its time. */
    public void addColour(ColourEntry entry) {
        // The colour is the primary key, so picking the same colour again replaces its row with
        // the new time, and getColours then lists it first.
        DaysText.writeColour(getWritableDatabase(), entry);
    }

    /** The colour history, the latest pick first. */
    public int[] getColours() {
        return DaysText.readColours(getReadableDatabase());
    }
}
