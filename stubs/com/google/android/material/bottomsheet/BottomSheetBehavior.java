// Stand-in (declarations only) for material's BottomSheetBehavior: only a library branch of
// RetryTask reads and writes its obfuscated state field "s". No behaviour.
package com.google.android.material.bottomsheet;

/**
 * A plain class; material's BottomSheetBehavior extends CoordinatorLayout.Behavior.
 */
public class BottomSheetBehavior {
    public int s;
}
