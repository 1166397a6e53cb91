// Declarations only: stands for kotlin's UninitializedPropertyAccessException.
package unnamed;

public class UninitializedPropertyException extends RuntimeException {
    public UninitializedPropertyException(String message, byte kind) {
        super(message);
    }
}
