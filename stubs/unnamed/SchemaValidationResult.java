// Stand-in for Room's RoomOpenDelegate.ValidationResult: whether the schema found matches, and
// what differs when it does not.
package unnamed;

public final class SchemaValidationResult {
    public final String expectedFoundMsg;
    public final boolean isValid;

    public SchemaValidationResult(String expectedFoundMsg, boolean isValid) {
        this.expectedFoundMsg = expectedFoundMsg;
        this.isValid = isValid;
    }
}
