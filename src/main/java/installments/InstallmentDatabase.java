package installments;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The installment reminders (database "installments.db"), due time in DateFormatter's stored form.
 * Callers take an instance, run one or two calls and close it.
 */
public class InstallmentDatabase extends SQLiteOpenHelper {

    public static InstallmentDatabase getInstance(Context context) {
        return new InstallmentDatabase(context.getApplicationContext());
    }

    private InstallmentDatabase(Context context) {
        super(context, "installments.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE installments (id INTEGER PRIMARY KEY, title TEXT, first_line TEXT,"
                + " second_line TEXT, third_line TEXT, date_time TEXT, group_key TEXT, icon TEXT, colour TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes the installment under its id, replacing a stored one. */
    public void addInstallment(InstallmentModel item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("first_line", item.getFirstLine());
        values.put("second_line", item.getSecondLine());
        values.put("third_line", item.getThirdLine());
        values.put("date_time", item.getDate());
        values.put("group_key", item.getGroup());
        values.put("icon", item.getIconName());
        values.put("colour", item.getColor());
        getWritableDatabase().insertWithOnConflict("installments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored installment with this id, or null. */
    public InstallmentModel getInstallment(int id) {
        List<InstallmentModel> items = query("id = ?", String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    /** Installments still to come (due after the given stored time) or already due, by due time. */
    public List<InstallmentModel> getInstallments(boolean upcoming, String now) {
        return query(upcoming ? "date_time > ?" : "date_time <= ?", now);
    }

    private List<InstallmentModel> query(String where, String arg) {
        List<InstallmentModel> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, title, first_line, second_line, third_line,"
                + " date_time, group_key, icon, colour FROM installments WHERE " + where + " ORDER BY date_time",
                new String[]{arg})) {
            while (c.moveToNext()) {
                items.add(new InstallmentModel().setId(c.getInt(0)).setTitle(c.getString(1))
                        .setFirstLine(c.getString(2)).setSecondLine(c.getString(3)).setThirdLine(c.getString(4))
                        .setDate(c.getString(5)).setGroup(c.getString(6)).setIconName(c.getString(7))
                        .setColor(c.getString(8)));
            }
        }
        return items;
    }
}
