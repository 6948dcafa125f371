/*
 * Mutable record of one contact entry with seventeen string fields covering names, contact data,
 * media references, status and sorting. Setters store values exactly as given, with no validation
 * or trimming, so a field never set stays null. Subject, mobile, region, birthday, photo, sortKey
 * and tag have setters but no getters; their fields have package access, so code in app.listing
 * can still read them directly. ContactAdapter reads getTitle for each row and shows a title equal
 * to the string "null" as blank.
 */
package app.listing;

public class ContactItem {

    String avatar;
    String title;
    String thumbnail;
    String subject;
    String date;
    String key;
    String sortKey;
    String email;
    String region;
    String tag;
    String birthday;
    String photo;
    String firstName;
    String lastName;
    String mobile;
    String status;
    String extra;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns null until setKey has been called.
     */
    public String getKey() {
        return key;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getDate() {
        return date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
