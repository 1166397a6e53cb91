package unnamed;

import android.location.GnssStatus;

import java.util.Locale;

/**
 * Parses GnssStatus into a compact per-constellation usage string plus signal stats.
 */
public final class GnssSkyStatus {

    // Indexed by constellation type; index 0 collects out-of-range types.
    public static final String[] CONSTELLATION_NAMES = new String[9];

    static {
        CONSTELLATION_NAMES[0] = "?";
        for (int i = 1; i <= 8; i++) CONSTELLATION_NAMES[i] = "?";
        CONSTELLATION_NAMES[1] = "";
        CONSTELLATION_NAMES[2] = "";
        CONSTELLATION_NAMES[3] = "";
        CONSTELLATION_NAMES[4] = "";
        CONSTELLATION_NAMES[5] = "";
        CONSTELLATION_NAMES[6] = "";
        CONSTELLATION_NAMES[7] = "";
    }

    /** Total satellites the device can see (whether used or not). */
    public final int totalCount;
    /** Satellites contributing to the current position fix. */
    public final int usedCount;
    /** Per-constellation used/visible counts separated by spaces. */
    public final String summary;
    /** Strongest C/N0 among used satellites in dB-Hz (0 if none). */
    public final float maxCn0;
    /** Average C/N0 across used satellites (0 if none). */
    public final float avgCn0;

    public static final GnssSkyStatus EMPTY = new GnssSkyStatus(-1, -1, "", 0f, 0f);

    public GnssSkyStatus(int usedCount, int totalCount, String summary, float maxCn0, float avgCn0) {
        this.usedCount = usedCount;
        this.totalCount = totalCount;
        this.summary = summary;
        this.maxCn0 = maxCn0;
        this.avgCn0 = avgCn0;
    }

    public static GnssSkyStatus fromGnssStatus(GnssStatusSource event) {
        GnssStatus status = ((GnssStatusEvent) event).status;
        int count = status.getSatelliteCount();
        int usedTotal = 0;
        float maxCn0 = 0f;
        float cn0Sum = 0f;

        // Visible per constellation, and used among them.
        int[] visible = new int[9];
        int[] used = new int[9];

        for (int i = 0; i < count; i++) {
            int type = status.getConstellationType(i);
            if (type < 0 || type > 8) type = 0; // fold unknown into bucket 0
            visible[type]++;

            boolean usedInFix = status.usedInFix(i);
            if (usedInFix) {
                used[type]++;
                usedTotal++;
                float cn0 = status.getCn0DbHz(i);
                cn0Sum += cn0;
                if (cn0 > maxCn0) maxCn0 = cn0;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int type = 1; type <= 8; type++) {
            if (visible[type] == 0) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(CONSTELLATION_NAMES[type]).append(used[type]).append('/').append(visible[type]);
        }

        float avg = usedTotal > 0 ? (cn0Sum / usedTotal) : 0f;
        return new GnssSkyStatus(usedTotal, count, sb.toString(), maxCn0, avg);
    }

    /**
     * One-line text with used/total satellite counts, followed by the summary when present.
     */
    public String formatSummary() {
        if (usedCount < 0) return "sats ---";
        StringBuilder sb = new StringBuilder();
        sb.append(usedCount).append("/").append(totalCount).append(" sats");
        if (!summary.isEmpty()) {
            sb.append(" - ").append(summary);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "",
            formatSummary(), maxCn0, avgCn0);
    }
}
