// Declarations only: stands for appcompat AlertController's list adapter holder.
package unnamed;

public class ItemListHolder {
}
