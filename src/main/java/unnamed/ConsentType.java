/*
 * Groups consent kinds: STORAGE covers ad and analytics storage, while DMA covers ad user data
 * alone.
 */
package unnamed;

public enum ConsentType {
    STORAGE(ConsentKind.AD_STORAGE, ConsentKind.ANALYTICS_STORAGE),
    DMA(ConsentKind.AD_USER_DATA);

    public final ConsentKind[] consentTypes;

    ConsentType(ConsentKind... consentTypeArray) {
        this.consentTypes = consentTypeArray;
    }
}
