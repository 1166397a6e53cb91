/*
 * Holds one shared integer constant with the value zero.
 */
package unnamed;

public abstract class MessageConstants {

    public static final int ZERO_VALUE = 0;

}
