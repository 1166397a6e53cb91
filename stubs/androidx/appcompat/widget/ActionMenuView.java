// Declarations only: stands for appcompat's ActionMenuView with its obfuscated presenter field (C = mPresenter).
package androidx.appcompat.widget;

import unnamed.OverflowPresenter;

public class ActionMenuView {
    public OverflowPresenter C;
}
