// Declarations only: stands for appcompat's ActionMenuView with its presenter field.
package androidx.appcompat.widget;

import unnamed.OverflowPresenter;

/**
 * A plain class; appcompat's ActionMenuView extends LinearLayoutCompat.
 */
public class ActionMenuView {
    public OverflowPresenter mPresenter;
}
