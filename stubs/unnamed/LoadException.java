// Declarations only: stands for osmdroid's CantContinueException.
package unnamed;

public class LoadException extends Exception {
}
