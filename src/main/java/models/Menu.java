/*
 * Holds one menu row as text fields that only have getters; a field the reply lacks stays null.
 * Every value is a String, including ones that read like numbers or flags, so callers must parse
 * them before doing arithmetic or boolean tests.
 */
package models;

/** One synced row; timestamps stay text as the server sends them. */
public class Menu {
    String blockId;
    String containerId;
    String created_at;
    String creatorId;
    String deleted_at;
    String fatherId;
    /**
     * A String, not a boolean: a test must compare the text, since no parsing happens here.
     */
    String hasSummary;
    String icon;
    String id;
    String mdisplay;
    String name;
    String packageId;
    String partNumber;
    /**
     * rank and weight are both text, so ordering rows by them as numbers needs Integer parsing,
     * which throws on null or non-digit text.
     */
    String rank;
    String shortcutId;
    String subscriberGroupId;
    String tableTypeId;
    String textually;
    String translatrId;
    /**
     * The only timestamp kept in snake_case alongside created_at and deleted_at; its getter uses
     * camel case.
     */
    String updated_at;
    String weight;

    public String getBlockId() { return blockId; }
    public String getContainerId() { return containerId; }
    public String getCreatedAt() { return created_at; }
    public String getCreatorId() { return creatorId; }
    public String getDeletedAt() { return deleted_at; }
    public String getFatherId() { return fatherId; }
    public String getHasSummary() { return hasSummary; }
    public String getIcon() { return icon; }
    public String getId() { return id; }
    public String getMdisplay() { return mdisplay; }
    public String getName() { return name; }
    public String getPackageId() { return packageId; }
    public String getPartNumber() { return partNumber; }
    public String getRank() { return rank; }
    public String getShortcutId() { return shortcutId; }
    public String getSubscriberGroupId() { return subscriberGroupId; }
    public String getTableTypeId() { return tableTypeId; }
    public String getTextually() { return textually; }
    public String getTranslatrId() { return translatrId; }
    public String getUpdatedAt() { return updated_at; }
    public String getWeight() { return weight; }
}
