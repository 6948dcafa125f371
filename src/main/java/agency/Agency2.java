/*
 * Plain holder with a getter and setter for each field. Nothing is checked or converted, so every
 * field stays null until it is set.
 */
package agency;

/** An agency as the agency list shows it: name, family, code, city and agency name. */
public class Agency2 {
    /**
     * The fields are package-private, so other code in package agency can read and set them
     * without the accessors.
     */
    String id;
    String name;
    String family;
    String code;
    String city;
    String agencyName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFamily() { return family; }
    public void setFamily(String family) { this.family = family; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAgencyName() { return agencyName; }
    public void setAgencyName(String agencyName) { this.agencyName = agencyName; }
}
