// Declarations only: stands for an analytics SDK trigger thread cancelled in RetryTask's library branch; the app never uses it.
package unnamed;

public interface Trigger {
    void cancel();
}
