/*
 * Plain mutable holder for a contact's details, each kept as a string. Every setter stores its
 * value as given, with no checks, so fields never set stay null. Email and department have setters
 * but no getters, and since every field is private, nothing outside the class can read those two
 * back.
 */
package app.listing;

public class ContactDetails {
    private String email ;
    private String phone ;
    private String address ;
    private String website ;
    private String nickname ;
    private String company ;
    private String title ;
    private String department ;
    private String subtitle ;


    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public String getCompany() {
        return company;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
