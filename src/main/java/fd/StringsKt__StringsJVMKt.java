package fd;

/**
 * The superclass StringsKt__StringsKt extends; StringsKt__StringsKt uses nothing from it.
 */
class StringsKt__StringsJVMKt {
}
