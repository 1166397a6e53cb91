/*
 * Adds no members of its own to the link interface it extends.
 */
package unnamed;

public interface ComponentLink extends BaseLink {
}
