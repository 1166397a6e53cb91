// Declarations only: stands for a library task target.
package unnamed;

public class TaskTarget {
}
