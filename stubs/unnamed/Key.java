// Stand-in for a logging library's metadata key, used only by a library branch of AppSupportUtils.
// Declarations only.
package unnamed;

public class Key {
    public boolean repeating;
}
