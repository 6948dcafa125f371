package fd;

/**
 * The superclass StringsKt extends; StringsKt uses nothing from it.
 */
class StringsKt___StringsKt {
}
