/*
 * Character search over any CharSequence, optionally ignoring case. When the search is
 * case-sensitive on a String, it hands off to String.indexOf. Otherwise it scans each position in
 * order and tests it against every wanted character. Each search returns the first matching index,
 * or -1 when nothing matches.
 */
package fd;

class StringsKt__StringsKt extends StringsKt__StringsJVMKt {
    public static final int getLastIndex(CharSequence receiver$0) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        // Returns -1 for an empty sequence, which makes the scan loop in indexOfAny run zero
        // times.
        return receiver$0.length() - 1;
    }

    public static final int indexOf(CharSequence receiver$0, char c, int startIndex, boolean ignoreCase) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        if (!ignoreCase && (receiver$0 instanceof String)) {
            return ((String) receiver$0).indexOf(c, startIndex);
        }
        // Wraps the single character in an array so one scan handles both case-insensitive
        // searches and searches over non-String sequences.
        return indexOfAny(receiver$0, new char[]{c}, startIndex, ignoreCase);
    }

    // Bits 2 and 4 of mask select the default start index and case sensitivity
    public static int indexOf$default(CharSequence charSequence, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return indexOf(charSequence, c, startIndex, ignoreCase);
    }

    public static final int indexOfAny(CharSequence receiver$0, char[] chars, int startIndex, boolean ignoreCase) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(chars, "chars");
        if (!ignoreCase && chars.length == 1 && (receiver$0 instanceof String)) {
            return ((String) receiver$0).indexOf(kotlin.collections.ArraysKt.single(chars), startIndex);
        }
        // A negative start is raised to 0. A start past the end gives an empty loop and a result
        // of -1.
        int firstIndex = kotlin.ranges.RangesKt.coerceAtLeast(startIndex, 0);
        int lastIndex = getLastIndex(receiver$0);
        for (int index = firstIndex; index <= lastIndex; index++) {
            char charAtIndex = receiver$0.charAt(index);
            boolean isEqual = false;
            for (char c : chars) {
                // With ignoreCase true, 'A' matches 'a', so searching "Abc" for 'a' from 0 returns
                // 0.
                if (kotlin.text.CharsKt.equals(c, charAtIndex, ignoreCase)) {
                    isEqual = true;
                    break;
                }
            }
            if (isEqual) {
                return index;
            }
        }
        // Also the result when chars is empty, because no position can match.
        return -1;
    }
}
