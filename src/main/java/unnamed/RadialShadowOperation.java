/*
 * Draws the shadow of one arc of an oval as a radial gradient, taking the bounds and angles from a
 * PathArcOperation. A non-negative sweep builds the wedge path and grows the oval outward by
 * shadowSize. It then fades from ambient to transparent and clips the wedge out, so only the band
 * outside it is shaded. A negative sweep keeps the oval as it is and runs the colors the other
 * way. Each call overwrites the colors and stops in ShadowPainter's shared static arrays.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialShadowOperation extends ShadowOperation {
    public final PathArcOperation shadowState;

    public RadialShadowOperation(PathArcOperation shadowState) {
        this.shadowState = shadowState;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter painter, int shadowSize, Canvas canvas) {
        RectF sharedRect = PathArcOperation.SHARED_RECT;
        PathArcOperation arc = this.shadowState;
        float startAngle = arc.startAngle;
        float sweepAngle = arc.sweepAngle;
        RectF rect = new RectF(arc.left, arc.top, arc.right, arc.bottom);
        Paint shadowPaint = painter.shadowPaint;
        boolean negativeSweep;
        if (sweepAngle < 0.0F) {
            negativeSweep = true;
        } else {
            negativeSweep = false;
        }

        Path path = painter.path;
        int[] colors = ShadowPainter.SPOT_COLORS;
        if (negativeSweep) {
            colors[0] = 0;
            colors[1] = painter.transparentColor;
            colors[2] = painter.penumbraColor;
            colors[3] = painter.ambientColor;
        } else {
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, sweepAngle);
            path.close();
            float inset = (float)(-shadowSize);
            rect.inset(inset, inset);
            colors[0] = 0;
            colors[1] = painter.ambientColor;
            colors[2] = painter.penumbraColor;
            colors[3] = painter.transparentColor;
        }

        float radius = rect.width() / 2.0F;
        float scaleY = rect.height() / rect.width();
        // Returning here, before save, keeps save and restore paired. RadialGradient also needs a
        // positive radius.
        if (radius <= 0.0F) {
            return;
        }

        // The gradient is clear out to radius minus shadowSize, then fades over the last
        // shadowSize. For example, radius 50 and shadowSize 10 give stops of 0.8 and 0.9.
        float gradientStart = 1.0F - shadowSize / radius;
        float[] positions = ShadowPainter.SPOT_POSITIONS;
        positions[1] = gradientStart;
        positions[2] = gradientStart + (1.0F - gradientStart) / 2.0F;
        shadowPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius, colors, positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1.0F, scaleY);
        if (!negativeSweep) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, painter.transparentPaint);
        }

        canvas.drawArc(rect, startAngle, sweepAngle, true, shadowPaint);
        canvas.restore();
    }
}
