/*
 * Plain mutable holder for one employee row: EmployeeDao fills it with the row id and the
 * decrypted name, phone and address, and reads the id to target update and delete.
 */
package app.database;

public class Employee {
    private String phone, name, address;
    /**
     * Stays 0 unless set, and insert never writes it.
     */
    private int id;

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
