// Stand-in for androidx.core's GnssStatusCompat (the abstract satellite status). Declarations only:
// the app reads the platform status through GnssStatusEvent.
package unnamed;

public abstract class GnssStatusSource {
}
