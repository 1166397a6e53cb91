package unnamed;

/** The row LocationQuery's bookmark query fills: a PointRow. */
public class BookmarkPoint extends PointRow {
}
