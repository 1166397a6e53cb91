// Declarations only: stands for core's MenuHostHelper provider entry.
package unnamed;

public class MenuHostEntry {
    public Owner owner;

    public interface Owner {
        void prepareMenu();
    }
}
