/*
 * Parses decimal strings into boxed integers and returns null instead of throwing when the input
 * is malformed or out of range.
 */
package unnamed;

public abstract class NumberParsing extends StringConversions {
    /**
     * An empty string, a lone sign, any non-digit character or an overflow gives null, and a null
     * string throws. For example, "-5" gives -5, "+7" gives 7, and "2147483648" gives null.
     */
    public static Integer parseInt(String str) {
        str.getClass();
        int length = str.length();
        if (length == 0) {
            return null;
        }
        char charAt = str.charAt(0);
        boolean negative = false;
        // A first character below '0' can only be a sign.
        int index = GpxUtils.compareInts(charAt, 48) < 0 ? 1 : 0;
        // A string made only of "+" or "-" is not a number.
        if (index != 0 && length == 1) {
            return null;
        }
        // For positive input the lowest allowed accumulator is -MAX_VALUE, so that negating it at
        // the end cannot overflow.
        int limit = -Integer.MAX_VALUE;
        if (index != 0 && charAt != '+') {
            if (charAt != '-') {
                return null;
            }
            // Negative input may reach MIN_VALUE itself, which is one lower than the positive
            // bound.
            limit = Integer.MIN_VALUE;
            negative = true;
        }
        // Digits are accumulated as a negative number so that MIN_VALUE fits.
        int limitBeforeMul = -59652323;
        int result = 0;
        while (index < length) {
            int digit = Character.digit((int) str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            // This check is cheap and rarely passes. The first time the accumulator drops below
            // the starting bound, the bound is tightened to limit / 10. If the accumulator is
            // already below the tightened bound, multiplying by 10 would overflow.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / 10;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            int multiplied = result * 10;
            // This tests whether multiplied - digit < limit without computing a value that could
            // wrap. For "2147483648", multiplied is -2147483640 and limit + digit is -2147483639,
            // so the result is null. For "-2147483648", limit + digit is -2147483640, the test
            // fails, and the parse succeeds.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
            index++;
        }
        // Negative input already holds its final value, and positive input is negated back.
        return negative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    /**
     * Uses the same algorithm and the same null rules as parseInt, with long bounds.
     */
    public static Long parseLong(String str) {
        str.getClass();
        int length = str.length();
        if (length == 0) {
            return null;
        }
        char charAt = str.charAt(0);
        boolean negative = false;
        // A first character below '0' can only be a sign.
        int index = GpxUtils.compareInts(charAt, 48) < 0 ? 1 : 0;
        if (index != 0 && length == 1) {
            return null;
        }
        // As in parseInt, the positive bound is -MAX_VALUE and the negative bound is MIN_VALUE.
        long limit = -9223372036854775807L;
        if (index != 0 && charAt != '+') {
            if (charAt != '-') {
                return null;
            }
            limit = Long.MIN_VALUE;
            negative = true;
        }
        // Digits are accumulated as a negative number so that MIN_VALUE fits.
        long limitBeforeMul = -256204778801521550L;
        long result = 0;
        while (index < length) {
            int digit = Character.digit((int) str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -256204778801521550L) {
                    return null;
                }
                limitBeforeMul = limit / 10;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            long multiplied = result * 10;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
            index++;
        }
        // Negating is safe because positive input never reaches below -MAX_VALUE.
        return negative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
