/*
 * Static string helpers for substring and character lookup, containment, blank checks, trimming,
 * line splitting and taking the text after a delimiter. The search entry points go through
 * indexOfStringAt or indexOfChar, where flags bit 2 forces the search to start at 0.
 * Case-sensitive String searches go straight to String.indexOf, and other cases fall back to
 * checking each position in turn with regionMatches or QueryRunner.charEquals.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class StringSearch extends StringsBase {
    public static boolean contains(String haystack, String needle) {
        // Flags 2 makes the search start at 0, so the whole haystack is checked, case-sensitively.
        int index = indexOfStringAt(haystack, needle, 0, 2);
        return index >= 0;
    }

    public static final int indexOfString(CharSequence text, String substring, int startIndex, boolean ignoreCase) {
        // getClass() throws NullPointerException for a null text before any work.
        text.getClass();
        if (!ignoreCase && (text instanceof String)) {
            return ((String) text).indexOf(substring, startIndex);
        }
        int from = startIndex;
        int effectiveLength = text.length();
        int textLength = text.length();
        int maxValid = effectiveLength > textLength ? textLength : effectiveLength;
        // A negative start is clamped to 0, and the scan then runs up to progression.last.
        int startClamped = from < 0 ? 0 : from;
        IndexRange progression = new IndexRange(startClamped, maxValid, 1);
        boolean canUseFastPath = text instanceof String;
        int last = progression.last;
        if (canUseFastPath) {
            if (startClamped <= last) {
                while (true) {
                    String haystack = (String) text;
                    String needle = substring;
                    int needleLength = needle.length();
                    int currentIndex;
                    boolean matched;
                    if (ignoreCase) {
                        currentIndex = startClamped;
                        // regionMatches fails where the needle would run past the end, so those
                        // positions are skipped; the first matching position is returned, or -1
                        // once last has been tried.
                        matched = substring.regionMatches(ignoreCase, 0, haystack, startClamped, needleLength);
                    } else {
                        matched = substring.regionMatches(0, haystack, startClamped, needleLength);
                        currentIndex = startClamped;
                    }
                    if (!matched) {
                        if (currentIndex == last) {
                            return -1;
                        }
                        startClamped = currentIndex + 1;
                        substring = needle;
                        continue;
                    }
                    return currentIndex;
                }
            }
        } else if (startClamped <= last) {
            while (true) {
                int needleLength = substring.length();
                boolean validAccess = true;
                boolean withinLeft = startClamped >= 0;
                if (withinLeft) {
                    int remaining = substring.length() - needleLength;
                    boolean withinRight = remaining >= 0;
                    if (withinRight) {
                        int availableSuffixLength = text.length() - needleLength;
                        // A position is tried only when the whole needle fits before the end of
                        // text; for text of length 5 and a 2-character needle, that means
                        // positions up to 3.
                        boolean withinBounds = startClamped <= availableSuffixLength;
                        if (!withinBounds) {
                            validAccess = false;
                        }
                        if (validAccess) {
                            int offset = 0;
                            while (offset < needleLength) {
                                char needleChar = substring.charAt(offset);
                                int absoluteIndex = startClamped + offset;
                                char actualChar = text.charAt(absoluteIndex);
                                boolean equal = QueryRunner.charEquals(needleChar, actualChar, ignoreCase);
                                if (!equal) {
                                    break;
                                }
                                offset++;
                            }
                            // offset reaching the needle length means every character matched;
                            // e.g. searching for ab in abcab from start 1 fails at 1 and 2 and
                            // returns 3.
                            if (offset >= needleLength) {
                                return startClamped;
                            }
                        }
                    }
                }
                if (startClamped == last) {
                    return -1;
                }
                startClamped++;
            }
        }
        return -1;
    }

    public static int indexOfChar(CharSequence text, char target, int startIndex, int flags) {
        int start = startIndex;
        // Flags bit 2 replaces startIndex with 0.
        int adjustedStart = (flags & 2) != 0 ? 0 : start;
        text.getClass();
        if (!(text instanceof String)) {
            char[] charVariants = new char[1];
            charVariants[0] = target;
            if (text instanceof String) {
                char first = charVariants[0];
                return ((String) text).indexOf(first, adjustedStart);
            }

            // For non-String text a negative start is clamped to 0, and a start past the last
            // index returns -1 without reading anything.
            int scanIndex = adjustedStart < 0 ? 0 : adjustedStart;
            int length = text.length();
            int maxIndex = length - 1;
            if (scanIndex > maxIndex) {
                return -1;
            }

            while (true) {
                char current = text.charAt(scanIndex);
                char expected = charVariants[0];
                boolean equal = QueryRunner.charEquals(expected, current, false);
                if (equal) {
                    return scanIndex;
                }
                if (scanIndex == maxIndex) {
                    return -1;
                }
                scanIndex++;
            }
        }
        return ((String) text).indexOf(target, adjustedStart);
    }

    public static CharSequence trimBlank(String input) {
        int end = input.length() - 1;
        int start = 0;
        boolean trimmingEnd = false;
        // One loop runs two phases. start first moves right over leading whitespace up to a
        // non-blank char, then end moves left over trailing whitespace. For "  ab " start stops at
        // 2 and end at 3, which gives "ab".
        while (start <= end) {
            int index = trimmingEnd ? end : start;
            char current = input.charAt(index);
            boolean blank = QueryRunner.isWhitespace(current);
            if (!trimmingEnd) {
                if (blank) {
                    start++;
                } else {
                    trimmingEnd = true;
                }
            } else if (blank) {
                end--;
            } else {
                break;
            }
        }
        // Empty or all-blank input leaves start at end + 1, so an empty sequence is returned.
        int limit = end + 1;
        CharSequence trimmed = input.subSequence(start, limit);
        return trimmed;
    }

    public static int indexOfStringAt(CharSequence text, String substring, int startIndex, int flags) {
        int start = startIndex;
        int adjustedStart = (flags & 2) != 0 ? 0 : start;
        return indexOfString(text, substring, adjustedStart, false);
    }

    public static boolean isBlank(CharSequence text) {
        text.getClass();
        int index = 0;
        // Empty text has no character that can fail the check, so it counts as blank.
        while (index < text.length()) {
            char current = text.charAt(index);
            if (!QueryRunner.isWhitespace(current)) {
                return false;
            }
            index++;
        }
        return true;
    }

    public static List lines(CharSequence text) {
        LineIterator iterator = new LineIterator(text);
        boolean hasNext = iterator.hasNext();
        ArrayList accumulator;
        // No lines returns the shared EMPTY list and one line returns a singleton, so an ArrayList
        // is built only for two or more lines.
        if (!hasNext) {
            return EmptyLists.EMPTY;
        }

        Object first = iterator.next();
        boolean more = iterator.hasNext();
        if (!more) {
            return SettingsHelper.singletonOf(first);
        }

        accumulator = new ArrayList();
        accumulator.add(first);
        while (iterator.hasNext()) {
            Object item = iterator.next();
            accumulator.add(item);
        }
        return accumulator;
    }

    public static String substringAfter(String text, String delimiter, String fallback) {
        // Flags 6 contains bit 2, so the delimiter is searched from 0 and its first occurrence is
        // used: "a=b=c" with "=" gives "b=c".
        int delimiterIndex = indexOfStringAt(text, delimiter, 0, 6);
        if (delimiterIndex == -1) {
            // Without the delimiter the fallback comes back unchanged, not the input.
            return fallback;
        }

        int afterIndex = delimiterIndex + delimiter.length();
        int end = text.length();
        String result = text.substring(afterIndex, end);
        return result;
    }
}
