// Declarations only: stands for appcompat's MenuPresenter interface (dismiss of the overflow popup).
package unnamed;

public interface MenuPresenter {
    boolean dismiss();
}
