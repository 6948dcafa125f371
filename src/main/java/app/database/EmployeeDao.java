/*
 * Reads and writes employee rows, passing name, phone and address through AesCipher so those
 * columns hold only encrypted text. The constructor opens one writable database, and every public
 * method closes it before returning, so each instance serves a single call and a new instance is
 * needed per operation. getAll returns every row decrypted, while search loads all rows and
 * filters them in Java after decryption, since encrypted columns cannot be matched in SQL.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.AesCipher;

public class EmployeeDao {
    /**
     * Opened by the constructor and closed by whichever public method runs first.
     */
    private SQLiteDatabase db;

    public EmployeeDao(Context context) {
        db = new DbHelper(context).getWritableDatabase();
    }

    public void insert(Employee employee) {
        ContentValues cv = new ContentValues();
        // Name, phone and address are stored encrypted. If encryption throws, no row is written.
        try {
            cv.put(DbHelper.NAME, AesCipher.encrypt(employee.getName()));
            cv.put(DbHelper.PHONE, AesCipher.encrypt(employee.getPhone()));
            cv.put(DbHelper.ADDRESS, AesCipher.encrypt(employee.getAddress()));
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return;
        }
        // No id is put, so SQLite assigns one through the INTEGER PRIMARY KEY column.
        db.insert(DbHelper.TB_NAME, null, cv);
        db.close();
    }

    public void delete(Employee employee) {
        // The id is an int concatenated into the where clause, giving for example "id = 5"; if no
        // row matches, nothing is deleted and nothing is reported.
        db.delete(DbHelper.TB_NAME, DbHelper.ID + " = " + employee.getId(), null);
        db.close();
    }

    public void update(Employee employee) {
        ContentValues cv = new ContentValues();
        try {
            cv.put(DbHelper.NAME, AesCipher.encrypt(employee.getName()));
            cv.put(DbHelper.PHONE, AesCipher.encrypt(employee.getPhone()));
            cv.put(DbHelper.ADDRESS, AesCipher.encrypt(employee.getAddress()));
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return;
        }
        // Rows are matched by id only, and the stored id itself is never changed; when encryption
        // fails above, the row stays as it was.
        db.update(DbHelper.TB_NAME, cv, DbHelper.ID + " = " + employee.getId(), null);
        db.close();
    }

    public List<Employee> getAll() {
        Cursor c = db.rawQuery("select * from employees", null);
        List<Employee> list = new ArrayList<>();
        while (c.moveToNext()) {
            Employee employee = new Employee();
            employee.setId(c.getInt(c.getColumnIndex(DbHelper.ID)));
            // If a decrypt throws, the employee is still added, keeping any fields set before the
            // failure; a failure on the name leaves name, phone and address null.
            try {
                employee.setName(AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.NAME))));
                employee.setPhone(AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.PHONE))));
                employee.setAddress(AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.ADDRESS))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(employee);
        }
        c.close();
        db.close();
        return list;
    }

    public List<Employee> search(String text) {
        Cursor c = db.rawQuery("select * from employees", null);
        List<Employee> list = new ArrayList<>();
        while (c.moveToNext()) {
            try {
                // A row matches when the decrypted name or phone contains text as a case-sensitive
                // substring; the address is not searched, and an empty text matches every row that
                // decrypts.
                if (AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.NAME))).contains(text) ||
                        AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.PHONE))).contains(text)) {
                    Employee employee = new Employee();
                    employee.setId(c.getInt(c.getColumnIndex(DbHelper.ID)));
                    // Name and phone are decrypted a second time here for the result object.
                    employee.setName(AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.NAME))));
                    employee.setPhone(AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.PHONE))));
                    employee.setAddress(AesCipher.decrypt(c.getString(c.getColumnIndex(DbHelper.ADDRESS))));
                    list.add(employee);
                }
            } catch (Exception e) {
                // Any decrypt failure skips only that row, and the loop goes on to the next one.
                e.printStackTrace();
            }
        }
        c.close();
        db.close();
        return list;
    }
}
