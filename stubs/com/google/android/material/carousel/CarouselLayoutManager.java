// Stand-in (declarations only) for material's CarouselLayoutManager: only a library branch of
// BackgroundTask calls its obfuscated member o0(). No behaviour.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void o0() {
    }
}
