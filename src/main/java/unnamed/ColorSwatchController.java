/*
 * One final class serves three unrelated jobs picked by the constructor, and the same fields take
 * a different meaning in each. In the settings-screen form, context is the activity, container the
 * LinearLayout of swatches and state the CacheAction whose owner receives saved choices; chips
 * switch the mode and rebuildSwatches redraws the row. In the int-array form, context is the text,
 * container the root SuffixNode, state the current node, mode a text index whose value picks the
 * next child, and selectedColor a remaining length; descend and followSuffixLink move these along.
 * In the formatting form, state is the output StringBuilder that formatArgument appends to after
 * checking each value against its category. Methods cast the shared fields to their own job's
 * types, so each method belongs with instances built by the matching constructor.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.quadatix.positionrecorder.MapSettingsActivity;
import com.quadatix.positionrecorder.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Formattable;
import java.util.Formatter;
import java.util.HashMap;

/**
 * Trois usages partagent cette classe, selon {@link #variant} :
 * 0 = palette de pastilles de couleur sous la carte ;
 * 1 = arbre des suffixes sur un tableau d'entiers ;
 * 2 = formatage d'arguments dans un StringBuilder.
 */
public final class ColorSwatchController {
    /**
     * Number of solid swatches drawn; ColorPalettes.solidColours must hold at least this many
     * entries or rebuildSwatches fails with an index error.
     */
    private static final int PRESET_COUNT = 8;
    private static final int SOLID_POSITION = 1;

    /**
     * Set to 0, 1 or 2 by the three constructors and read only by toString, which prints the tree
     * in form 1.
     */
    public final byte variant;
    public int selectedGradient;
    public final Object context;
    public final Object container;
    public int mode; // 1 = solid, otherwise gradient
    public int selectedColor;
    /**
     * CacheAction in form 0, current SuffixNode in form 1 starting at the root, output
     * StringBuilder in form 2; non-final because the tree methods move it.
     */
    public Object state;

    /**
     * Adds one checkable filter chip per mode in the sequence and checks the chip whose mode
     * equals initialMode. It then registers the listener and draws the first row of swatches.
     */
    public ColorSwatchController(MapSettingsActivity activity, com.google.android.material.chip.ChipGroup chipGroup, LinearLayout colorFixedContainer,
                                 int initialMode, int initialColor, int initialGradient, CacheAction state) {
        this.variant = 0;
        this.context = activity;
        this.container = colorFixedContainer;
        this.state = state;
        this.mode = initialMode;
        this.selectedColor = initialColor;
        this.selectedGradient = initialGradient;
        int[] modes = ConstantsUtil.copySequence(5);
        for (int i = 0; i < modes.length; i++) {
            FilterChip chip = new FilterChip(activity);
            chip.setChipDrawable(ChipDrawableFactory.create(activity, 0, R.style.Widget_Material3_Chip_Filter));
            chip.setText(ConstantsUtil.getColourModeLabel(modes[i]));
            chip.setCheckable(true);
            // Chip ids are the index plus one, so they stay nonzero and map back to modes by
            // subtracting one.
            chip.setId(i + 1);
            chipGroup.addView(chip);
            // Only the chip for initialMode is checked; if no mode in the sequence matches, the
            // group starts with nothing checked.
            if (modes[i] == this.mode) chipGroup.check(i + 1);
        }
        // Registered after the loop, so the initial check above does not reach
        // ChipSelectionListener.
        chipGroup.setOnCheckedStateChangeListener(new ChipSelectionListener(this, modes, (byte) 8));
        rebuildSwatches();
    }

    /**
     * The root spans -1 to -1, so regionMatches never matches it; mode, selectedColor and
     * selectedGradient start at zero, so descend returns at once until selectedColor is set.
     */
    public ColorSwatchController(int[] text) {
        variant = 1;
        this.context = text;
        container = new SuffixNode(-1, -1);
        state = container;
    }

    /**
     * The context is null-checked before any field takes it; args and out are stored as given, and
     * out receives every later append.
     */
    public ColorSwatchController(MessageContext messageContext, Object[] args, StringBuilder out) {
        variant = 2;
        mode = 0;
        selectedColor = -1;
        Checks.checkNotNull(messageContext, "context");
        this.context = messageContext;
        selectedGradient = 0;
        this.container = args;
        this.state = out;
    }

    /**
     * Writes a placeholder in place of formatted text, for example [INVALID: format=%d,
     * type=java.lang.String, value=...], with the value part from TextFormatHelper.describe; value
     * must be non-null because its class is read.
     */
    public static void appendInvalid(StringBuilder builder, Object value, String pattern) {
        builder.append("[INVALID: format=");
        builder.append(pattern);
        builder.append(", type=");
        builder.append(value.getClass().getCanonicalName());
        builder.append(", value=");
        builder.append(TextFormatHelper.describe(value));
        builder.append("]");
    }

    /**
     * Clearing the container first makes each call replace the row instead of adding to it; the
     * selected swatch is the one whose colour or index matches the current fields.
     */
    public void rebuildSwatches() {
        ((LinearLayout) container).removeAllViews();
        if (mode == SOLID_POSITION) {
            for (int i = 0; i < PRESET_COUNT; i++) {
                int couleur = ColorPalettes.solidColours[i];
                GradientDrawable rond = new GradientDrawable();
                rond.setShape(GradientDrawable.OVAL);
                rond.setColor(couleur);
                // A width of 30dp against the fixed 30dp height from addSwatch makes each oval a
                // circle; the click dispatcher carries the colour value with kind 0.
                addSwatch(rond, toPixels(30), couleur == selectedColor, new ClickDispatcher(this, couleur, (byte) 0));
            }
        } else {
            for (int i = 0; i < 5; i++) {
                // Five gradient bands, so ColorPalettes.gradientColours needs at least five colour
                // arrays; each band runs left to right.
                GradientDrawable bande = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, ColorPalettes.gradientColours[i]);
                bande.setCornerRadius(toPixels(15));
                // 52dp wide and 30dp tall with a 15dp corner radius, half the height, so the ends
                // are fully rounded; the dispatcher carries the band index with kind 1.
                addSwatch(bande, toPixels(52), i == selectedGradient, new ClickDispatcher(this, i, (byte) 1));
            }
        }
    }

    public void setSelection(int newMode, int newColor, int newGradient) {
        // Unchanged input returns here, skipping both the rebuild and the settings save.
        if (newMode == mode && newColor == selectedColor && newGradient == selectedGradient) return;
        mode = newMode;
        selectedColor = newColor;
        selectedGradient = newGradient;
        rebuildSwatches();
        // Valid only for form 0, where state holds the CacheAction whose owner is the settings
        // activity.
        CacheAction action = (CacheAction) state;
        MapSettingsActivity activity = (MapSettingsActivity) action.owner;
        activity.trackColourMode = mode;
        activity.trackColour = selectedColor;
        activity.trackGradient = selectedGradient;
        // The activity fields are written before saveSettings, so the save sees the new mode,
        // colour and gradient.
        activity.saveSettings(true);
    }

    public void addSwatch(GradientDrawable shape, int width, boolean selected,
                          android.view.View.OnClickListener clickListener) {
        MapSettingsActivity activity = (MapSettingsActivity) context;

        android.view.View swatch = new android.view.View(activity);
        // Selected swatches get a 4dp outline in the theme's primary text colour, others a 1dp
        // outline in a fixed colour.
        int strokeWidth = selected ? toPixels(4) : toPixels(1);
        int strokeColor = selected
                ? activity.getColor(R.color.text_primary)
                : 0x66888888;
        shape.setStroke(strokeWidth, strokeColor);
        swatch.setBackground(shape);

        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(width, toPixels(30));
        // Every swatch is 30dp tall with an 8dp gap after it; the caller decides only the width.
        chipParams.setMarginEnd(toPixels(8));
        swatch.setLayoutParams(chipParams);
        swatch.setOnClickListener(clickListener);

        ((LinearLayout) container).addView(swatch);
    }

    public int toPixels(int dp) {
        MapSettingsActivity activity = (MapSettingsActivity) context;
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: with density 2.75, 30dp gives 82.5 and becomes 83.
        return Math.round(dp * density);
    }

    // Moves the active node down while the remaining length spans whole edges.
    public void descend() {
        // A zero length means the position sits on the node itself, so nothing is looked up.
        if (this.selectedColor != 0) {
            HashMap children = ((SuffixNode) state).children;
            int[] text = (int[]) this.context;
            // The child edge is chosen by the text value at index mode; that child must exist.
            SuffixNode node = (SuffixNode) children.get(text[mode]);
            while (true) {
                // Edge ends are inclusive: start 2 and end 4 span three values.
                int edgeLength = node.end - node.start + 1;
                int remaining = this.selectedColor;
                // The remaining length ends inside this edge, so the current node stays the parent
                // of that edge.
                if (edgeLength > remaining) {
                    return;
                }
                // Steps over the whole edge: with mode 3, an edge of length 3 and a length of 5,
                // mode becomes 6, state moves to this node and the length drops to 2.
                int next = mode += edgeLength;
                state = node;
                if ((this.selectedColor = remaining - edgeLength) > 0) {
                    // The next edge is picked by the value at the new index only while some length
                    // remains.
                    node = (SuffixNode) node.children.get(text[next]);
                }
            }
        }
    }

    public void followSuffixLink() {
        // A suffix link jumps straight to the linked node; without one the position restarts at
        // the root.
        SuffixNode link = ((SuffixNode) state).suffixLink;
        if (link != null) {
            state = link;
        } else {
            state = container;
            // Restarting at the root drops the length by one when it is positive, and moves mode
            // forward by one only when selectedGradient is positive.
            int length = this.selectedColor;
            if (length > 0) {
                length--;
                this.selectedColor = length;
            }
            if (selectedGradient > 0) {
                mode++;
            }
        }
        // The new position may span whole edges, so descend walks down again before the caller
        // continues.
        descend();
    }

    /**
     * The category check first decides whether value may be formatted at all. Then spec.ordinal
     * picks a direct append for plain flags, or falls through to String.format with a pattern
     * rebuilt from the flags.
     */
    public void formatArgument(Object value, FormatSpec spec, FormatFlags flags) {
        StringBuilder out = (StringBuilder) this.state;
        int category = spec.category;
        String pattern = spec.pattern;
        int categoryIndex = ConstantsUtil.toZeroBased(category);
        // Index 0 skips the type check entirely.
        if (categoryIndex != 0) {
            boolean accepted;
            if (categoryIndex == 1) {
                accepted = value instanceof Boolean;
            } else if (categoryIndex == 2) {
                if (value instanceof Character) {
                    accepted = true;
                } else if (value instanceof Integer || value instanceof Byte || value instanceof Short) {
                    // Whole numbers count as characters only inside the code point range 0 to
                    // 0x10FFFF, so 0x110000 is rejected and printed as a placeholder.
                    accepted = Character.isValidCodePoint(((Number) value).intValue());
                } else {
                    accepted = false;
                }
            } else if (categoryIndex == 3) {
                accepted = value instanceof Integer || value instanceof Long || value instanceof Byte
                        || value instanceof Short || value instanceof BigInteger;
            } else if (categoryIndex == 4) {
                accepted = value instanceof Double || value instanceof Float || value instanceof BigDecimal;
            } else {
                throw null;
            }
            // A rejected value is written as the placeholder, and no formatting is attempted.
            if (!accepted) {
                appendInvalid(out, value, pattern);
                return;
            }
        }
        switch (spec.ordinal()) {
            case 0:
                if (value instanceof Formattable) {
                    Formattable formattable = (Formattable) value;
                    int bits = flags.flags;
                    // Only the bits 0x20, 0x80 and 0x02 reach the Formattable; any other flag bit
                    // is dropped here.
                    int formatFlags = bits & 0xa2;
                    // For bits 0xa0 the mapped value is 1 | 2 = 3.
                    if (formatFlags != 0) {
                        // left-justify = 1, upper case = 2, alternate = 4
                        formatFlags = ((bits & 0x20) == 0 ? 0 : 1) | ((bits & 0x80) != 0 ? 2 : 0) | ((bits & 2) == 0 ? 0 : 4);
                    }
                    // The buffer length is saved so that a failing formatTo can have its partial
                    // output cut away.
                    int length = out.length();
                    Formatter formatter = new Formatter(out, TextFormatHelper.LOCALE);
                    try {
                        formattable.formatTo(formatter, formatFlags, flags.width, flags.precision);
                    } catch (RuntimeException e) {
                        // Partial output is removed, and an error text built from the exception
                        // takes its place.
                        out.setLength(length);
                        try {
                            Appendable appendable = formatter.out();
                            String message;
                            try {
                                message = e.toString();
                            } catch (RuntimeException toStringError) {
                                // If the exception's own toString throws, its simple class name is
                                // used as the message.
                                message = toStringError.getClass().getSimpleName();
                            }
                            // formatter.out() is the same StringBuilder, so this append writes to
                            // out; the IOException catch is there only because Appendable.append
                            // declares it.
                            appendable.append(TextFormatHelper.formatError(formattable, message));
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
                // Other values with default flags go through TextFormatHelper.describe; anything
                // else falls through to String.format below.
                if (flags.isDefault()) {
                    out.append(TextFormatHelper.describe(value));
                    return;
                }
                break;
            case 1:
            case 3:
                if (flags.isDefault()) {
                    // With default flags, the value's plain string form is appended directly.
                    out.append(value);
                    return;
                }
                break;
            case 2:
                if (flags.isDefault()) {
                    if (value instanceof Character) {
                        out.append(value);
                        return;
                    }
                    int codePoint = ((Number) value).intValue();
                    // Values below 0x10000 fit in one char; larger ones such as 0x1F600 need the
                    // surrogate pair from toChars.
                    if (codePoint >>> 16 == 0) {
                        out.append((char) codePoint);
                        return;
                    }
                    out.append(Character.toChars(codePoint));
                    return;
                }
                break;
            case 5: {
                // only the upper-case flag is allowed for the fast hex path
                FormatFlags hexFlags;
                // hexFlags stays the incoming object only for default flags, or for the upper-case
                // bit alone with width and precision at -1. In other cases it becomes DEFAULT or a
                // reduced copy for the equals test below.
                if (!flags.isDefault()) {
                    int bits = flags.flags;
                    int upper = bits & 0x80;
                    if (upper == 0) {
                        hexFlags = FormatFlags.DEFAULT;
                    } else if (upper != bits || flags.width != -1 || flags.precision != -1) {
                        hexFlags = new FormatFlags(upper, -1, -1);
                    } else {
                        hexFlags = flags;
                    }
                } else {
                    hexFlags = flags;
                }
                if (hexFlags.equals(flags)) {
                    Number number = (Number) value;
                    boolean upperCase = flags.isUpperCase();
                    long longValue = number.longValue();
                    if (number instanceof Long) {
                        TextFormatHelper.appendHex(out, longValue, upperCase);
                        return;
                    }
                    if (number instanceof Integer) {
                        // Masking keeps negative values to their own width: an Integer -1 prints
                        // as ffffffff, not sixteen f digits, and the Byte and Short masks give ff
                        // and ffff.
                        TextFormatHelper.appendHex(out, longValue & 0xffffffffL, upperCase);
                        return;
                    }
                    if (number instanceof Byte) {
                        TextFormatHelper.appendHex(out, longValue & 0xffL, upperCase);
                        return;
                    }
                    if (number instanceof Short) {
                        TextFormatHelper.appendHex(out, longValue & 0xffffL, upperCase);
                        return;
                    }
                    if (number instanceof BigInteger) {
                        // BigInteger keeps its sign in base 16, so -255 prints as -ff.
                        String hex = ((BigInteger) number).toString(16);
                        out.append(upperCase ? hex.toUpperCase(TextFormatHelper.LOCALE) : hex);
                        return;
                    }
                    Assertions.fail("unsupported number type: ".concat(String.valueOf(number.getClass())));
                    return;
                }
                break;
            }
            default:
                break;
        }
        // Non-default flags rebuild the pattern as % plus the flags plus the conversion character,
        // replacing spec.pattern.
        if (!flags.isDefault()) {
            int conversion = spec.conversion;
            // Clearing bit 0x20 turns a lower-case conversion letter into upper case, for example
            // x (0x78) into X (0x58).
            int adjusted = flags.isUpperCase() ? conversion & 0xffdf : conversion;
            StringBuilder builder = new StringBuilder("%");
            flags.appendTo(builder);
            pattern = builder.append((char) adjusted).toString();
        }
        // With default flags, the pattern from spec is used as is.
        out.append(String.format(TextFormatHelper.LOCALE, pattern, value));
    }

    /**
     * Writes one Graphviz DOT edge line per child, depth first, labelled with the child's slice of
     * the text.
     */
    public void appendEdges(SuffixNode node, StringBuilder builder) {
        for (SuffixNode child : (Collection<SuffixNode>) node.children.values()) {
            builder.append("  ");
            builder.append(node);
            builder.append(" -> ");
            builder.append(child);
            builder.append(" [label=\"");
            int[] text = (int[]) this.context;
            int start = child.start;
            int end = child.end + 1;
            // The inclusive end becomes exclusive and is clipped to the text length, so an end
            // past the text still yields a slice.
            builder.append(Arrays.toString(Arrays.copyOfRange(text, start, Math.min(text.length, end))));
            builder.append("\"]\n");
            appendEdges(child, builder);
        }
    }

    /**
     * Negative starts, as on the root, never match. Both inclusive ends are clipped to the last
     * index of the text before the lengths are compared.
     */
    public boolean regionMatches(int start, int end, int otherStart, int otherEnd) {
        if (start >= 0 && otherStart >= 0) {
            int[] text = (int[]) this.context;
            int length = text.length;
            int min = Math.min(length - 1, end);
            // In a text of length 5, start 0 and end 1 against 3 and 4 compares two values each.
            // With end 10, which clips to 4, start 1 against 3 and 4 differs in length and fails.
            if (min - start == Math.min(length - 1, otherEnd) - otherStart) {
                for (int k = start; k <= min; k++) {
                    if (text[k] != text[otherStart + k - start]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Only the tree form has custom text, the DOT digraph of all edges; the other forms use
        // Object.toString.
        switch (variant) {
            case 1: {
                StringBuilder builder = new StringBuilder("digraph {\n");
                appendEdges((SuffixNode) container, builder);
                return builder.append("}").toString();
            }
            default:
                return super.toString();
        }
    }
}
