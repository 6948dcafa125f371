/*
 * Immutable amount with a flag that tells whether it is a count of minutes or an angle in degrees.
 */
package astro.prayer;

public class Offset {

    private final double amount;
    private final boolean inMinutes;

    public Offset(double amount, boolean inMinutes) {
        this.amount = amount;
        this.inMinutes = inMinutes;
    }

    public double getAmount() {
        return this.amount;
    }
    public boolean isMinutes() {
        return this.inMinutes;
    }

}
