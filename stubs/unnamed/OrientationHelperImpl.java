// Declarations only: stands for recyclerview's OrientationHelper horizontal/vertical implementations.
package unnamed;

import android.view.View;

public class OrientationHelperImpl extends OrientationHelper {
    /**
     * The kind byte is ignored, so no axis is chosen as recyclerview's factory does, and every
     * measuring method below throws instead of returning a position.
     */
    public OrientationHelperImpl(ChildLayoutManager layoutManager, byte kind) {
        super(layoutManager);
    }

    @Override
    public int getDecoratedEnd(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDecoratedStart(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEndAfterPadding() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEndPadding() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getStartAfterPadding() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getStartPadding() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTotalSpace() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTotalSpaceChange() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEnd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void offsetChildren(int offset) {
        throw new UnsupportedOperationException();
    }
}
