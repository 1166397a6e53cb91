/*
 * Converts small integer codes, numbered from 1, into display labels, preference keys, file
 * extensions, MIME types and format names, and formats numbers for display with "---" standing in
 * for NaN. Most code mappers end with throw null, so an unknown code raises a
 * NullPointerException, but getPointTypeName and getTrackingModeName return the literal text
 * "null" instead. The export format codes agree across getFormatExtension, getFormatName,
 * getMimeType and getFormatKey (1 is GPX, 2 is KML, 3 is CSV), so a new format needs a case in
 * each of them. The remaining methods join strings, tag values by their type, and release a
 * resource according to its runtime type.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ConstantsUtil {
    /**
     * Holds 1 to 41 in order, one entry per code accepted by getUnitLabel; copySequence hands out
     * leading slices of it.
     */
    public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41};
    /**
     * Both formatters start null; nothing in this class assigns them.
     */
    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat timeFormat;

    /**
     * Returns a new array with the first length entries, e.g. length 3 gives {1, 2, 3}; a negative
     * length fails at the allocation, and a length above 41 makes arraycopy throw an index
     * exception.
     */
    public static int[] copySequence(int length) {
        int[] result = new int[length];
        System.arraycopy(SEQUENCE, 0, result, 0, length);
        return result;
    }

    /**
     * RecordDisplay.convertSpeed picks the conversion from trackStats.units, and the result is
     * printed with one decimal in the default locale, so the decimal separator can be a comma.
     */
    public static String formatUnitValue(float value, TrackStats trackStats) {
        return String.format(Locale.getDefault(), "%.1f", RecordDisplay.convertSpeed(value, trackStats.units));
    }

    /**
     * Codes 1 to 5 follow the same order as getStyleKey: single colour (solid), speed, altitude,
     * accuracy, time.
     */
    public static String getColourModeLabel(int mode) {
        switch (mode) {
            case 1:
                return "Single colour";
            case 2:
                return "Speed";
            case 3:
                return "Altitude";
            case 4:
                return "Accuracy";
            case 5:
                return "Time";
            default:
                throw null;
        }
    }

    public static String getFilterName(int filter) {
        switch (filter) {
            case 1:
                return "ALL";
            case 2:
                return "FAVORITES";
            case 3:
                return "LAST_7_DAYS";
            case 4:
                return "LAST_30_DAYS";
            case 5:
                return "OVER_1_HOUR";
            case 6:
                return "OVER_10_KM";
            case 7:
                return "NAMED";
            default:
                throw null;
        }
    }

    public static String getFormatExtension(int format) {
        switch (format) {
            case 1:
                return "gpx";
            case 2:
                return "kml";
            case 3:
                return "csv";
            default:
                throw null;
        }
    }

    public static String getFormatName(int format) {
        switch (format) {
            case 1:
                return "GPX";
            case 2:
                return "KML";
            case 3:
                return "CSV";
            default:
                throw null;
        }
    }

    /**
     * Builds "marker_" plus the type name lower-cased with Locale.US, so the key does not change
     * with the device language, e.g. type 2 gives "marker_current".
     */
    public static final String getMarkerKey(int type) {
        String typeName;
        switch (type) {
            case 1:
                typeName = "START";
                break;
            case 2:
                typeName = "CURRENT";
                break;
            case 3:
                typeName = "END";
                break;
            default:
                throw null;
        }
        StringBuilder prefix = new StringBuilder("marker_");
        String key = prefix.toString();
        String suffix = typeName.toLowerCase(Locale.US);
        StringBuilder result = new StringBuilder(key.length() + suffix.length());
        result.append(key).append(suffix);
        return result.toString();
    }

    public static String getMimeType(int format) {
        switch (format) {
            case 1:
                return "application/gpx+xml";
            case 2:
                return "application/vnd.google-earth.kml+xml";
            case 3:
                return "text/csv";
            default:
                throw null;
        }
    }

    /**
     * Unlike the throwing mappers, an unknown code here returns the four-character string "null"
     * rather than a null reference.
     */
    public static String getPointTypeName(int pointType) {
        switch (pointType) {
            case 1:
                return "START";
            case 2:
                return "CURRENT";
            case 3:
                return "END";
            default:
                return "null";
        }
    }

    /**
     * Lower-cases with Locale.US so the keys stay the same in every device language, e.g. style 3
     * gives "altitude".
     */
    public static final String getStyleKey(int style) {
        String styleName;
        switch (style) {
            case 1:
                styleName = "SOLID";
                break;
            case 2:
                styleName = "SPEED";
                break;
            case 3:
                styleName = "ALTITUDE";
                break;
            case 4:
                styleName = "ACCURACY";
                break;
            case 5:
                styleName = "TIME";
                break;
            default:
                throw null;
        }
        return styleName.toLowerCase(Locale.US);
    }

    public static String getTrackingModeName(int trackingMode) {
        switch (trackingMode) {
            case 1:
                return "TRACK";
            case 2:
                return "DEFAULT";
            case 3:
                return "LIVE";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 41 are valid, and anything else throws. Code 1 depends on the stats units, and
     * code 18 depends on whether the altitude is above sea level.
     */
    public static String getUnitLabel(int unitType, TrackStats trackStats) {
        // Only codes 1 and 18 read trackStats, so a null trackStats causes no error for any other
        // code.
        switch (unitType) {
            case 1:
                return RecordDisplay.unitLabel(trackStats.units);
            case 2:
                return "average";
            case 3:
                return "moving average";
            case 4:
                return "maximum";
            case 5:
                return "m, altitude";
            case 6:
                return "m climbed";
            case 7:
                return "% gradient";
            case 8:
                return "m/h, climb rate";
            case 9:
                return "heading";
            case 10:
                return "travelled";
            case 11:
                return "from the start";
            case 12:
                return "elapsed";
            case 13:
                return "moving time";
            case 14:
                return "time";
            case 15:
                return "UTC";
            case 16:
                return "hPa";
            case 17:
                return "kt, ground speed";
            case 18:
                return trackStats.seaLevel ? "ft, sea level" : "ft, GPS";
            case 19:
                return "track";
            case 20:
                return "ft/min";
            case 21:
                return "ft/min, barometer";
            case 22:
                return "ft, pressure altitude";
            case 23:
                return "G  (tap : reset min / max)";
            case 24:
                return "G max";
            case 25:
                return "G min";
            case 26:
                return "\u00B0/s, turn";
            case 27:
                return "glide ratio";
            case 28:
                return "NM flown";
            case 29:
                return "NM from start";
            case 30:
                return "kn, speed over ground";
            case 31:
                return "kn, last 10 s";
            case 32:
                return "kn, last minute";
            case 33:
                return "kn, average";
            case 34:
                return "kn, maximum";
            case 35:
                return "course over ground";
            case 36:
                return "compass, true";
            case 37:
                return "\u00B0 heel  (tap : set level)";
            case 38:
                return "\u00B0 trim  (tap : set level)";
            case 39:
                return "NM sailed";
            case 40:
                return "latitude";
            case 41:
                return "longitude";
            default:
                throw null;
        }
    }

    /**
     * Type 0 is rejected with a NullPointerException before any comparison; otherwise this is
     * plain equality, e.g. (2, 2) gives true.
     */
    public static boolean sameValue(int type, int value) {
        if (type == 0) {
            throw null;
        }
        return type == value;
    }

    /**
     * Turns a code numbered from 1 into an index from 0, e.g. 3 becomes 2; 0 throws a
     * NullPointerException, and negative input is shifted down by one without a check.
     */
    public static int toZeroBased(int i) {
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }

    /**
     * Returns 1 for Boolean, 2 for String, 3 for Long and 4 for Double; any other type raises an
     * AssertionError naming its class, and a null value throws a NullPointerException from
     * getClass.
     */
    public static int getTagType(Object value) {
        if (value instanceof String) {
            return 2;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Long) {
            return 3;
        } else if (value instanceof Double) {
            return 4;
        } else {
            throw new AssertionError("invalid tag type: ".concat(String.valueOf(value.getClass())));
        }
    }

    public static String formatRoundedSigned(float number) {
        // Scales by 196.85, rounds to the nearest 50 and prefixes positive results with '+'.
        if (Float.isNaN(number)) {
            return "---";
        } else {
            // Worked example: 1.0 gives 196.85 / 50 = 3.937, which rounds to 4 and becomes 200,
            // printed as "+200"; -1.0 gives -200 with the sign coming from the number itself, and
            // a result of 0 gets no prefix.
            long rounded = Math.round(number * 196.85 / 50.0) * 50L;
            return new StringBuilder(rounded > 0L ? "+" : "").append(rounded).toString();
        }
    }

    /**
     * Uses the default locale, so 2.36 prints as "2.4" or "2,4" depending on the device.
     */
    public static String formatOneDecimal(float number) {
        if (Float.isNaN(number)) {
            return "---";
        }
        return String.format(Locale.getDefault(), "%.1f", number);
    }

    /**
     * Codes 1 to 4 map to the same number as a byte; anything else throws a NullPointerException.
     */
    public static byte mapToByteCode(int sortIndex) {
        switch (sortIndex) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw null;
        }
    }

    /**
     * Advances the iterator by one element and calls getClass on it, so an exhausted iterator
     * throws NoSuchElementException and a null element throws NullPointerException; otherwise it
     * returns a new ClassCastException without throwing it.
     */
    public static ClassCastException newClassCastException(Iterator iterator) {
        iterator.next().getClass();
        return new ClassCastException();
    }

    /**
     * The output order differs from the parameter order: unitLabel, unitType, value, then length,
     * e.g. (3, 7, "a", "b") gives "a3b7".
     */
    public static String joinParts(int unitType, int length, String unitLabel, String value) {
        return new StringBuilder(unitLabel).append(unitType).append(value).append(length).toString();
    }

    public static String appendIntToString(int value, String prefix) {

        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concat2(String s1, String s2) {
        return new StringBuilder(s1).append(s2).toString();
    }

    public static String concat3(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3).toString();
    }

    public static String concatBuilder(String s1, StringBuilder s2) {
        return new StringBuilder(s1).append(s2).toString();
    }

    /**
     * This helper and the next three append into the caller's builder, which keeps the added text,
     * and return the builder's whole contents, not only the part just appended.
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendStringAndInt(StringBuilder sb, String prefix, int value) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String value1, String value2) {
        sb.append(value1);
        sb.append(value2);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String value1, String value2, String value3) {
        sb.append(value1);
        sb.append(value2);
        sb.append(value3);
        return sb.toString();
    }

    /**
     * The checks run in a fixed order and the first match wins, so a resource that is
     * AutoCloseable is closed through close() even if it also matches a later type; null or any
     * unmatched type ends in IllegalArgumentException.
     */
    public static void closeResource(StatementWrapper resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
            return;
        }
        if (resource instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) resource;
            // The common pool is never shut down.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                // Reaching here means the executor is neither the common pool nor already
                // terminated; shutdown stops new tasks from being accepted while queued ones keep
                // running.
                executorService.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        // Waits in one-day slices until the executor reports termination; a false
                        // result just loops and waits again.
                        if (executorService.awaitTermination(1, TimeUnit.DAYS))
                            break;
                    } catch (InterruptedException e) {
                        // Only the first interrupt escalates to shutdownNow; later interrupts are
                        // absorbed and the wait continues, and the interrupt flag is restored once
                        // the loop ends.
                        if (interrupted == false) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // propagate interrupted status
                if (interrupted == true)
                    Thread.currentThread().interrupt();
            }
            return;
        }
        if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
            return;
        }
        if (((Object) resource) instanceof MediaDrm) {
            ((MediaDrm) (Object) resource).release();
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * A null value returns at once; any non-null value calls ErrorReporter.report with a null
     * argument.
     */
    public static void checkNotNullAndReport(Object value) {
        if (value == null) {
            return;
        }
        ErrorReporter.report(null);
    }

    /**
     * Returns the same names as getFormatName for the same codes.
     */
    public static String getFormatKey(int formatType) {
        switch (formatType) {
            case 1:
                return "GPX";
            case 2:
                return "KML";
            case 3:
                return "CSV";
            default:
                throw null;
        }
    }
}
