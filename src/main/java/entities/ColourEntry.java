package entities;

/**
 * A colour picked in a reminder editor, with the time it was picked (the colour history).
 */
public class ColourEntry {

    private final int colour;
    private final String dateTime;

    public ColourEntry(int colour, String dateTime) {
        this.colour = colour;
        this.dateTime = dateTime;
    }

    public int getColour() {
        return colour;
    }

    public String getDateTime() {
        return dateTime;
    }
}
