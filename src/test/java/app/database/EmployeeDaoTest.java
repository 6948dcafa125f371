/*
 * Exercises EmployeeDao against the Robolectric application database. One test takes a record
 * through insert, a raw read of the stored column, getAll, update and delete; the other searches
 * by part of a name and part of a phone number. Every DAO call uses a new EmployeeDao, so nothing
 * depends on state held in one instance.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.core.AesCipher;

@RunWith(RobolectricTestRunner.class)
public class EmployeeDaoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The cipher key is set up before each test because the DAO's stored values are expected
        // to be encrypted.
        AesCipher.initKey(context);
    }

    private static Employee employee(String name, String phone, String address) {
        Employee e = new Employee();
        e.setName(name);
        e.setPhone(phone);
        e.setAddress(address);
        return e;
    }

    @Test
    public void recordIsStoredEncryptedReadBackUpdatedAndDeleted() {
        new EmployeeDao(context).insert(employee("Sara", "0912", "Arak"));

        // Opens the table through DbHelper directly, skipping the DAO, to see what is really
        // stored; the assertion only requires the stored name to differ from the plain text.
        SQLiteDatabase raw = new DbHelper(context).getReadableDatabase();
        Cursor c = raw.rawQuery("SELECT name FROM employees", null);
        c.moveToFirst();
        assertNotEquals("Sara", c.getString(0));
        c.close();
        raw.close();

        List<Employee> all = new EmployeeDao(context).getAll();
        assertEquals(1, all.size());
        Employee stored = all.get(0);
        assertEquals("Sara", stored.getName());
        assertEquals("Arak", stored.getAddress());

        stored.setAddress("Tehran");
        new EmployeeDao(context).update(stored);
        assertEquals("Tehran", new EmployeeDao(context).getAll().get(0).getAddress());

        new EmployeeDao(context).delete(stored);
        assertTrue(new EmployeeDao(context).getAll().isEmpty());
    }

    @Test
    public void searchFindsByNameAndByPhone() {
        new EmployeeDao(context).insert(employee("Sara", "0912555", "Arak"));
        new EmployeeDao(context).insert(employee("Ali", "0935111", "Qom"));

        assertEquals("Ali", new EmployeeDao(context).search("Al").get(0).getName());
        // With phones 0912555 and 0935111, "555" matches only the first, so there is one result,
        // Sara.
        List<Employee> byPhone = new EmployeeDao(context).search("555");
        assertEquals(1, byPhone.size());
        assertEquals("Sara", byPhone.get(0).getName());
    }
}
