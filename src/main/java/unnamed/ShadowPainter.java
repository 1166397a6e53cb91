/*
 * Holds the paints, colors, path and gradient tables used for drawing shadows. The constructor
 * computes three colors from black with si.d and the values 68, 20 and 0, and gives the ambient
 * paint its color. The shadow and spot paints are separate objects that start with the same fill
 * settings.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
   public static final int[] SHADOW_COLORS;
   public static final float[] SHADOW_POSITIONS;
   public static final int[] SPOT_COLORS;
   public static final float[] SPOT_POSITIONS;
   public final int ambientColor;
   public final Paint ambientPaint;
   public final Paint shadowPaint;
   public final Paint spotPaint;
   public final Path path = new Path();
   public final int penumbraColor;
   public final Paint transparentPaint = new Paint();
   public final int transparentColor;

   static {
      // The three zero colors line up with the three positions 0, 0.5 and 1.
      SHADOW_COLORS = new int[]{0, 0, 0};
      float[] positions = new float[]{0.0F, 0.5F, 1.0F};
      SHADOW_POSITIONS = positions;
      // SPOT_COLORS is four zeros, one for each of the four SPOT_POSITIONS entries.
      SPOT_COLORS = new int[4];
      SPOT_POSITIONS = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
   }

   public ShadowPainter() {
      this.ambientColor = si.d(Color.BLACK, 68);
      this.penumbraColor = si.d(Color.BLACK, 20);
      this.transparentColor = si.d(Color.BLACK, 0);
      this.ambientPaint = new Paint();
      this.ambientPaint.setColor(this.ambientColor);
      this.transparentPaint.setColor(0);
      // Flag 4 is Paint.DITHER_FLAG, so gradient fills on this paint are dithered.
      Paint paint = new Paint(4);
      this.shadowPaint = paint;
      paint.setStyle(Paint.Style.FILL);
      // The copy constructor gives spotPaint the dither flag and FILL style as well, so later
      // changes to one paint do not affect the other.
      this.spotPaint = new Paint(this.shadowPaint);
   }
}
