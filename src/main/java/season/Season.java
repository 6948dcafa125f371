package season;

/**
 * The season of a Persian date: each holds three months, starting with Farvardin in spring.
 */
public enum Season {
    SPRING,
    SUMMER,
    FALL,
    WINTER
}
