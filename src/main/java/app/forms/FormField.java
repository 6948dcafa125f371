/*
 * Holds one form field's settings as the raw Strings it is given, each null until its setter runs.
 * Nothing here parses them into numbers or booleans.
 */
package app.forms;

/** One field of a dynamic form (form_structure joined with form_type). */
public class FormField {
    String id;
    String label;
    String formTypeId;
    String formId;
    String type;
    String value;
    String size;
    String extension;
    String email;
    String minLength;
    String maxLength;
    String required;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * getTitle returns the label field; there is no getLabel.
     */
    public String getTitle() { return label; }
    public void setLabel(String label) { this.label = label; }
    /**
     * formTypeId, formId, value, extension and minLength have setters but no getters in this
     * class.
     */
    public void setFormTypeId(String formTypeId) { this.formTypeId = formTypeId; }
    public void setFormId(String formId) { this.formId = formId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setValue(String value) { this.value = value; }
    /** The largest file the field takes, in MB. */
    public String getMaxFileSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getEmailFlag() { return email; }
    public void setEmail(String email) { this.email = email; }
    public void setMinLength(String minLength) { this.minLength = minLength; }
    public String getMaxLength() { return maxLength; }
    public void setMaxLength(String maxLength) { this.maxLength = maxLength; }
    /**
     * required is kept as the String it was given, like the length limits and the email flag.
     */
    public String getRequired() { return required; }
    public void setRequired(String required) { this.required = required; }
}
