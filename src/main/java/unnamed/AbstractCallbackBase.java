/*
 * Abstract base that joins SqliteDatabase and CallbackTarget without adding members.
 */
package unnamed;

public abstract class AbstractCallbackBase implements SqliteDatabase, CallbackTarget {
}
