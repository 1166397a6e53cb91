/*
 * Builds an Android ColorStateList from a selector XML resource. inflate skips ahead to the root
 * element and hands off to inflateSelector, which turns each direct item child into a state spec
 * and a color. An item's color comes either from a plain color value or from a referenced resource
 * that is inflated recursively and reduced to its default color. Per-item alpha and L* attributes
 * can then adjust that color, with L* handled by a search in CAM color space. Colors and specs are
 * kept in parallel growing arrays that are trimmed to the item count at the end.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.quadatix.positionrecorder.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater
{
  /**
   * Holds one TypedValue per thread, reused for resource lookups so parsing items does not create
   * a new TypedValue each time.
   */
  public static final ThreadLocal typedValueCache = new ThreadLocal();
  
  public static ColorStateList inflate(Resources resources, XmlResourceParser parser, Resources.Theme theme)
    throws IOException, XmlPullParserException
  {
    AttributeSet attrs = Xml.asAttributeSet(parser);
    int type;
    do
    {
      // Types 2 and 1 are XmlPullParser START_TAG and END_DOCUMENT. Everything before the root
      // element is skipped, and a document with no element at all ends in the exception below.
      type = parser.next();
    } while ((type != 2) && (type != 1));
    if (type == 2) {
      return inflateSelector(resources, parser, attrs, theme);
    }
    throw new XmlPullParserException("No start tag found");
  }
  
  public static ColorStateList inflateSelector(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
    throws IOException, XmlPullParserException
  {
    String tagName = parser.getName();
    if (tagName.equals("selector"))
    {
      // Only elements exactly one level below the selector are read as items. An END_TAG (type 3)
      // above that level means the selector closed and ends the loop.
      int innerDepth = parser.getDepth() + 1;
      // Both arrays start with 20 slots and grow by the same rule, so they always have equal
      // length.
      int[][] stateSpecs = new int[20][];
      int[] colors = new int[stateSpecs.length];
      int count = 0;
      for (;;)
      {
        int type = parser.next();
        if (type == 1) {
          break;
        }
        int depth = parser.getDepth();
        if ((depth < innerDepth) && (type == 3)) {
          break;
        }
        if ((type == 2) && (depth <= innerDepth) && (parser.getName().equals("item")))
        {
          TypedArray array;
          // Without a theme, attributes are read from resources alone, so theme attribute
          // references in items are not resolved.
          if (theme == null) {
            array = resources.obtainAttributes(attrs, Styleables.COLOR_STATE_LIST_ITEM);
          } else {
            array = theme.obtainStyledAttributes(attrs, Styleables.COLOR_STATE_LIST_ITEM, 0, 0);
          }
          // -1 means the attribute at index 0 holds no resource reference.
          int resourceId = array.getResourceId(0, -1);
          int color;
          if (resourceId != -1)
          {
            ThreadLocal cache = typedValueCache;
            TypedValue value = (TypedValue)cache.get();
            if (value == null)
            {
              value = new TypedValue();
              cache.set(value);
            }
            resources.getValue(resourceId, value, true);
            int valueType = value.type;
            // Types 28 to 31 form TypedValue's color-integer range, so in that case the value is a
            // direct color that getColor can read.
            if ((valueType >= 28) && (valueType <= 31))
            {
              color = array.getColor(0, -65281);
            }
            else
            {
              try
              {
                // Any other referenced resource is parsed as its own color state list and its
                // default color is used. If that nested parse fails for any reason, the
                // attribute's plain color is used instead.
                color = inflate(resources, resources.getXml(resourceId), theme).getDefaultColor();
              }
              catch (Exception e)
              {
                color = array.getColor(0, -65281);
              }
            }
          }
          else
          {
            color = array.getColor(0, -65281);
          }
          float alphaMod;
          // Alpha is taken from index 1 if set, else from index 3, else it is 1.0, which leaves
          // the color's alpha unchanged.
          if (array.hasValue(1)) {
            alphaMod = array.getFloat(1, 1.0F);
          } else if (array.hasValue(3)) {
            alphaMod = array.getFloat(3, 1.0F);
          } else {
            alphaMod = 1.0F;
          }
          float lStar;
          // Index 2 is read only on API 31 and later, otherwise index 4. The default of -1 lies
          // outside 0..100, so an unset value disables the L* adjustment.
          if ((Build.VERSION.SDK_INT >= 31) && (array.hasValue(2))) {
            lStar = array.getFloat(2, -1.0F);
          } else {
            lStar = array.getFloat(4, -1.0F);
          }
          array.recycle();
          int attributeCount = attrs.getAttributeCount();
          int[] stateSpec = new int[attributeCount];
          int stateCount = 0;
          // Every attribute other than color, alpha and lStar becomes a state entry. The entry is
          // the attribute's resource id, negated when its boolean value is false, so
          // state_pressed="false" matches only when the state is absent.
          for (int index = 0; index < attributeCount; index++)
          {
            int attrName = attrs.getAttributeNameResource(index);
            // 16843173 = android:color, 16843551 = android:alpha
            if ((attrName != 16843173) && (attrName != 16843551) && (attrName != R.attr.alpha) && (attrName != R.attr.lStar))
            {
              int nextCount = stateCount + 1;
              if (!attrs.getAttributeBooleanValue(index, false)) {
                attrName = -attrName;
              }
              stateSpec[stateCount] = attrName;
              stateCount = nextCount;
            }
          }
          // Cuts the spec down to the stateCount entries actually filled.
          int[] trimmedSpec = StateSet.trimStateSet(stateSpec, stateCount);
          boolean useLStar;
          if ((lStar >= 0.0F) && (lStar <= 100.0F)) {
            useLStar = true;
          } else {
            useLStar = false;
          }
          if ((alphaMod != 1.0F) || useLStar)
          {
            // Scales the alpha and rounds it, bounded by 0 and 255. For example, alpha 255 with
            // alphaMod 0.5 gives (int)(127.5 + 0.5) = 128.
            int alpha = SettingsHelper.clamp((int)(Color.alpha(color) * alphaMod + 0.5F), 0, 255);
            lstar:
            if (useLStar)
            {
              CamColor baseCam = CamColor.fromColor(color);
              float hue = baseCam.hue;
              float highChroma = baseCam.chroma;
              ViewingConditions conditions = ViewingConditions.DEFAULT;
              // The search runs only when the source chroma is at least 1 and L* does not round to
              // 0 or 100. Otherwise lstarToColor builds the color from L* alone.
              if (!(highChroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0))
              {
                float clampedHue;
                // A hue outside 0..360 is pulled to the nearer bound.
                if (hue < 0.0F) {
                  clampedHue = 0.0F;
                } else {
                  clampedHue = Math.min(360.0F, hue);
                }
                // binary search over chroma, and for each chroma over J, for a color with the requested L*
                float lowChroma = 0.0F;
                float midChroma = highChroma;
                boolean firstPass = true;
                CamColor bestAnswer = null;
                // Binary search on chroma that stops once the range is narrower than 0.4. The
                // first pass tries the source chroma itself. Example with chroma 40: a miss at 40
                // tries 20; a hit at 20 raises lowChroma to 20 and tries 30; a miss at 30 lowers
                // highChroma to 30 and tries 25.
                while (Math.abs(lowChroma - highChroma) >= 0.4F)
                {
                  float bestDeltaL = 1000.0F;
                  float highJ = 100.0F;
                  float lowJ = 0.0F;
                  float bestDeltaE = 1000.0F;
                  CamColor bestCam = null;
                  // Binary search on J over 0..100 until the interval is within 0.01. A candidate
                  // darker than the requested L* raises lowJ; otherwise highJ drops.
                  while (Math.abs(lowJ - highJ) > 0.01F)
                  {
                    float midJ = (highJ - lowJ) / 2.0F + lowJ;
                    int candidate = CamColor.fromJch(midJ, midChroma, clampedHue).viewed(ViewingConditions.DEFAULT);
                    float red = CamMath.linearize(Color.red(candidate));
                    float green = CamMath.linearize(Color.green(candidate));
                    float blue = CamMath.linearize(Color.blue(candidate));
                    // Relative luminance Y is the linearized RGB dotted with the middle row of
                    // rgbToXyz, divided by 100. The branch below is the CIE L* formula, with its
                    // linear segment near black.
                    float[] yRow = CamMath.rgbToXyz[1];
                    float redPart = red * yRow[0];
                    float redGreenPart = green * yRow[1] + redPart;
                    float y = (blue * yRow[2] + redGreenPart) / 100.0F;
                    float candidateLStar;
                    if (y <= 0.008856452F) {
                      candidateLStar = y * 903.2963F;
                    } else {
                      candidateLStar = (float)Math.cbrt(y) * 116.0F - 16.0F;
                    }
                    float deltaL = Math.abs(lStar - candidateLStar);
                    // A candidate counts only if its L* is within 0.2 of the request. It must also
                    // lie within distance 1 of the same J and chroma at the requested hue, where
                    // distance is 1.41 times the J*a*b* Euclidean difference raised to 0.63. Each
                    // qualifying candidate replaces the previous one.
                    if (deltaL < 0.2F)
                    {
                      CamColor candidateCam = CamColor.fromColor(candidate);
                      CamColor requestedCam = CamColor.fromJch(candidateCam.j, candidateCam.chroma, clampedHue);
                      float deltaJ = candidateCam.jstar - requestedCam.jstar;
                      float deltaA = candidateCam.astar - requestedCam.astar;
                      float deltaB = candidateCam.bstar - requestedCam.bstar;
                      float deltaE = (float)(Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)), 0.63) * 1.41);
                      if (deltaE <= 1.0F)
                      {
                        bestDeltaE = deltaE;
                        bestDeltaL = deltaL;
                        bestCam = candidateCam;
                      }
                    }
                    // The J search stops early only on an exact match in both measures.
                    if ((bestDeltaL == 0.0F) && (bestDeltaE == 0.0F)) {
                      break;
                    }
                    if (candidateLStar < lStar) {
                      lowJ = midJ;
                    } else {
                      highJ = midJ;
                    }
                  }
                  // A match at the source chroma is used at once and leaves the labeled block,
                  // skipping the rest of the chroma search.
                  if (firstPass)
                  {
                    if (bestCam != null)
                    {
                      color = bestCam.viewed(conditions);
                      break lstar;
                    }
                    midChroma = (highChroma - lowChroma) / 2.0F + lowChroma;
                    firstPass = false;
                  }
                  else
                  {
                    // A miss means this chroma cannot reach the requested L*, so the upper bound
                    // drops. A hit is kept as the best answer so far, and the search moves on to
                    // higher chroma.
                    if (bestCam == null) {
                      highChroma = midChroma;
                    } else {
                      bestAnswer = bestCam;
                      lowChroma = midChroma;
                    }
                    midChroma = (highChroma - lowChroma) / 2.0F + lowChroma;
                  }
                }
                // If no pass found a match, the color falls back to lstarToColor.
                if (bestAnswer == null) {
                  color = CamMath.lstarToColor(lStar);
                } else {
                  color = bestAnswer.viewed(conditions);
                }
              }
              else
              {
                color = CamMath.lstarToColor(lStar);
              }
            }
            // Replaces only the top byte with the computed alpha and keeps the RGB of the adjusted
            // or original color.
            color = color & 0xFFFFFF | alpha << 24;
          }
          int newCount = count + 1;
          // A full array grows to count * 2, or to 8 when count is at most 4. For example, the
          // 21st item sees count 20 and both arrays grow to 40.
          if (newCount > colors.length)
          {
            int newLength;
            if (count <= 4) {
              newLength = 8;
            } else {
              newLength = count * 2;
            }
            int[] grownColors = new int[newLength];
            System.arraycopy(colors, 0, grownColors, 0, count);
            colors = grownColors;
          }
          colors[count] = color;
          if (newCount > stateSpecs.length)
          {
            int newLength;
            if (count <= 4) {
              newLength = 8;
            } else {
              newLength = count * 2;
            }
            int[][] grownSpecs = (int[][])Array.newInstance(stateSpecs.getClass().getComponentType(), newLength);
            System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
            stateSpecs = grownSpecs;
          }
          stateSpecs[count] = trimmedSpec;
          count = newCount;
        }
      }
      // Only the filled entries are copied, so a selector with no items yields a ColorStateList
      // with empty arrays.
      int[] colorList = new int[count];
      int[][] stateSpecList = new int[count][];
      System.arraycopy(colors, 0, colorList, 0, count);
      System.arraycopy(stateSpecs, 0, stateSpecList, 0, count);
      return new ColorStateList(stateSpecList, colorList);
    }
    // Any root tag other than selector is rejected, with the parser's position included in the
    // message.
    StringBuilder message = new StringBuilder();
    message.append(parser.getPositionDescription());
    message.append(": invalid color state list tag ");
    message.append(tagName);
    throw new XmlPullParserException(message.toString());
  }
}
