/*
 * Protocol exception for an unrecognized field, built either from a field index appended to a
 * fixed message or from a caller-supplied description.
 */
package unnamed;

public class UnknownFieldException extends ProtocolException {
    public UnknownFieldException(int index) {
        super(ConstantsUtil.appendIntToString(index, "An unknown field for index "));
    }

    public UnknownFieldException(String description) {
        super(description);
    }
}
