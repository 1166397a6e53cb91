// Declarations only: stands for appcompat's ActionMenuPresenter as ActionMenuView.mPresenter.
package unnamed;

public class OverflowPresenter implements MenuPresenter {
    public boolean isOverflowMenuShowing() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean dismiss() {
        throw new UnsupportedOperationException();
    }
}
