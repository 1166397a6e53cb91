/*
 * Carries a consent state, a timestamp and a granted flag so that a consent update can run later
 * as a Runnable. run applies the state to the handler and then records it with the stored
 * timestamp and flag.
 */
package unnamed;

public final class ConsentUpdateTask implements Runnable {
    public final byte mode;
    public final ConsentState consent;
    public final long timestamp;
    public final boolean granted;
    public final ConsentHandler service;

    public ConsentUpdateTask(ConsentHandler service, ConsentState consentState, long timestamp, boolean z, byte b) {
        this.mode = b;
        this.consent = consentState;
        this.timestamp = timestamp;
        this.granted = z;
        this.service = service;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        // The timestamp is fixed at construction, so the recorded time is when the task was built,
        // not when it ran.
        long startedAt = this.timestamp;
        boolean z = this.granted;
        ConsentState consentState = this.consent;
        ConsentHandler consentHandler = this.service;
        // Both branches are identical, so mode does not change the outcome. applyConsent always
        // runs before recordConsent.
        switch (b) {
            case 0:
                consentHandler.applyConsent(consentState);
                consentHandler.recordConsent(consentState, startedAt, z);
                return;
            default:
                consentHandler.applyConsent(consentState);
                consentHandler.recordConsent(consentState, startedAt, z);
                return;
        }
    }
}
