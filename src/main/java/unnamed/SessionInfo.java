/*
 * An immutable value holding one session's ids, index, event time in microseconds, data-collection
 * state and installation credentials. Equality, hashing and text all cover the same seven fields.
 */
package unnamed;

public final class SessionInfo {
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long eventTimestampUs;
    public final DataCollectionState dataCollectionStatus;
    public final String firebaseInstallationId;
    public final String firebaseAuthenticationToken;

    public SessionInfo(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs, DataCollectionState dataCollectionStatus, String firebaseInstallationId, String firebaseAuthenticationToken) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
        this.dataCollectionStatus = dataCollectionStatus;
        this.firebaseInstallationId = firebaseInstallationId;
        this.firebaseAuthenticationToken = firebaseAuthenticationToken;
    }

    /**
     * Compares the two ids and the token through Checks.areEqual. The collection state and
     * installation id are compared with equals on this object's own values, so those two must not
     * be null here.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null && other instanceof SessionInfo) {
                SessionInfo info = (SessionInfo)other;
                if (Checks.areEqual(this.sessionId, info.sessionId) && Checks.areEqual(this.firstSessionId, info.firstSessionId) && this.sessionIndex == info.sessionIndex && this.eventTimestampUs == info.eventTimestampUs && this.dataCollectionStatus.equals(info.dataCollectionStatus) && this.firebaseInstallationId.equals(info.firebaseInstallationId) && Checks.areEqual(this.firebaseAuthenticationToken, info.firebaseAuthenticationToken)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order with the multiplier 31. The hashCode of every
     * reference field is called, so none of them may be null when this runs.
     */
    public final int hashCode() {
        return (((((this.sessionId.hashCode() * 31 + this.firstSessionId.hashCode()) * 31 + Integer.hashCode(this.sessionIndex)) * 31 + Long.hashCode(this.eventTimestampUs)) * 31 + this.dataCollectionStatus.hashCode()) * 31 + this.firebaseInstallationId.hashCode()) * 31 + this.firebaseAuthenticationToken.hashCode();
    }

    /**
     * Lists all seven fields by name, the authentication token included, in the order they are
     * declared.
     */
    public final String toString() {
        return "SessionInfo(sessionId=" + this.sessionId + ", firstSessionId=" + this.firstSessionId + ", sessionIndex=" + this.sessionIndex + ", eventTimestampUs=" + this.eventTimestampUs + ", dataCollectionStatus=" + this.dataCollectionStatus + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ')';
    }
}
