// Declarations only: stands for a datatransport work item.
package unnamed;

public class WorkItem {
}
