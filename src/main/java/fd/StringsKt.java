package fd;

public final class StringsKt extends StringsKt___StringsKt {
    /**
     * Forwards unchanged to StringsKt__StringsKt.indexOf$default, so the mask bits there apply
     * here too.
     */
    public static int indexOf$default(CharSequence charSequence, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.indexOf$default(charSequence, c, startIndex, ignoreCase, mask, marker);
    }
}
