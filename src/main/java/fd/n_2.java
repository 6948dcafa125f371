package fd;

/**
 * The superclass c_2 extends; c_2 uses nothing from it.
 */
class n_2 {
}
