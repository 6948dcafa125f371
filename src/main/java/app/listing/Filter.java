/*
 * Holds one filter's name, type, operator and value as strings. getUrl returns the value field,
 * while name and operator can be set but not read back.
 */
package app.listing;

public class Filter {
    private String name;
    private String type;
    private String operator;
    private String value;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return value;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
