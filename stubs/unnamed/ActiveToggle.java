// Declarations only: stands for a library view/controller whose setActive(true) RetryTask kind 5 calls.
package unnamed;

public class ActiveToggle {
    public void setActive(boolean active) {
        throw new UnsupportedOperationException();
    }
}
