package control;

/**
 * A handle onto something the holder controls; IndexedList is the only user and calls no member of
 * it.
 */
public interface Handle {
}
