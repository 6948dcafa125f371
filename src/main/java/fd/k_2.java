package fd;

/**
 * The superclass l_2 extends; l_2 uses nothing from it.
 */
class k_2 {
}
