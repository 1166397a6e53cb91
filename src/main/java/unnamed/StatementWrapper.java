/*
 * Interface over a prepared statement with bind, step, column-read and reset calls; AutoCloseable
 * supplies close.
 */
package unnamed;

public interface StatementWrapper extends AutoCloseable {
    /**
     * A non-zero long in column 0 reads as true.
     */
    default boolean isTrue() {
        return !(this.getLong(0) == 0);
    }
    double getDouble(int index);
    void bindLong(int index, long value);
    boolean isNull(int index);
    void execute();
    void bindNull(int index);
    /**
     * Here the value comes before the index, unlike the other bind methods.
     */
    void bindDouble(double value, int index);
    int getColumnCount();
    boolean step();
    void reset();
    String getColumnName(int index);
    void bindString(int index, String text);
    String getText(int index);
    long getLong(int index);
}
