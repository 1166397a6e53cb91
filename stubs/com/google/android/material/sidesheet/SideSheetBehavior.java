// Stand-in (declarations only) for material's SideSheetBehavior: only a library branch of
// BackgroundTask reads and writes its obfuscated state field "k". No behaviour.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public int k;
}
