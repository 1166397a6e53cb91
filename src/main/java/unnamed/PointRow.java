/*
 * A plain mutable holder, with public fields and the default constructor.
 */
package unnamed;

/** A bookmark of a session: its coordinates and text. */
public class PointRow {
    public double latitude;
    public double longitude;
    public String bookmark;
}
