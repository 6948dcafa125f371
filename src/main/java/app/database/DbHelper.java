/*
 * Opens the app's SQLite database at schema version 1 and creates the one employee table on first
 * open; the column-name constants here are the ones EmployeeDao uses to read and write rows, so
 * they must stay in step with the table.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "databasenote";
    public static final String TB_NAME = "employees";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";

    public DbHelper(Context context) {
        // The version number passed here decides when onUpgrade runs, which happens only when this
        // number is raised above the stored one.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names are written out literally here, so renaming a constant above without
        // changing this statement breaks every DAO lookup.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME +
                " (id INTEGER PRIMARY KEY, name TEXT, phone TEXT, address TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
