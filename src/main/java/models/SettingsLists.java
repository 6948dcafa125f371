/*
 * Wraps an array of settings records with a boolean status flag.
 */
package models;

public class SettingsLists {
    Settings[] settings;
    boolean status;

    public Settings[] getSettings() { return settings; }

    public boolean getStatus() {
        return status;
    }
}
