/*
 * Empty abstract base that implements RecordFilter, adding no members.
 */
package unnamed;

public abstract class AbstractRecordFilter implements RecordFilter {
}
