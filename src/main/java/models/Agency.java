/*
 * Read-only holder for one agency row. Its fields have getters but no setters, so they are filled
 * only by code in the models package or by reflection. Every value is text except city, which
 * nests a full City object.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Agency {
    String address;
    String agencyName;
    /**
     * Holds a nested City object, kept next to cityId, which is text.
     */
    City city;
    String cityId;
    String code;
    String created_at;
    String creatorId;
    String deleted_at;
    String email;
    String family;
    String id;
    String instagram;
    String menuId;
    String name;
    String packageId;
    /**
     * rank is kept as text, so any numeric ordering needs parsing by the caller.
     */
    String rank;
    String site;
    String telegram;
    /**
     * Phone numbers are held in one string.
     */
    String tels;
    String updated_at;

    public String getAddress() { return address; }
    public String getAgencyName() { return agencyName; }
    public City getCity() { return city; }
    public String getCityId() { return cityId; }
    public String getCode() { return code; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getEmail() { return email; }
    public String getFamily() { return family; }
    public String getId() { return id; }
    public String getInstagram() { return instagram; }
    public String getMenuId() { return menuId; }
    public String getName() { return name; }
    public String getPackageId() { return packageId; }
    public String getRank() { return rank; }
    public String getSite() { return site; }
    public String getTelegram() { return telegram; }
    public String getTels() { return tels; }
    public String getUpdatedAt() { return updated_at; }
}
