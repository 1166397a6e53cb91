/*
 * Constant int arrays named by letter, with sizes from one to eleven, plus seven empty arrays.
 * Each non-empty array lists its values in ascending order.
 */
package unnamed;

public abstract class StyleableIds {
   public static final int[] ATTRS_GROUP_B = new int[]{2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755};
   public static final int[] ATTRS_GROUP_D = new int[]{2130968764, 2130968785, 2130968786, 2130968787, 2130969669, 2130969713, 2130969714};
   public static final int[] ATTRS_GROUP_H = new int[]{2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153};
   /**
    * In arrays I, O, P and V, smaller values come before the larger ones. Some values recur across
    * arrays, such as 16844159 and 2130969374, which appear in both O and P.
    */
   public static final int[] ATTRS_GROUP_I = new int[]{16843296, 16843916, 2130969021, 2130969708, 2130969709, 2130969710, 2130969711};
   public static final int[] ATTRS_GROUP_O = new int[]{16843958, 16844144, 16844159, 2130969165, 2130969374};
   public static final int[] ATTRS_GROUP_P = new int[]{16842804, 16844159, 2130969374};
   /**
    * The run skips 2130968950, so this array holds ten values rather than eleven.
    */
   public static final int[] ATTRS_GROUP_S = new int[]{2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955};
   public static final int[] ATTRS_PAIR_E = new int[]{2130968682, 2130968683};
   public static final int[] ATTRS_PAIR_G = new int[]{2130969207, 2130969375};
   public static final int[] ATTRS_PAIR_M = new int[]{2130969672, 2130969683};
   public static final int[] ATTRS_PAIR_N = new int[]{2130968977, 2130969757};
   public static final int[] ATTRS_PAIR_Q = new int[]{2130969494, 2130969995};
   /**
    * Its single value is also the first entry of ATTRS_PAIR_E.
    */
   public static final int[] ATTRS_SINGLE_F = new int[]{2130968682};
   public static final int[] ATTRS_SINGLE_R = new int[]{2130968691};
   public static final int[] ATTRS_TRIPLE_L = new int[]{2130968735, 2130969647, 2130969994};
   /**
    * Shares 16842804 with ATTRS_GROUP_P.
    */
   public static final int[] ATTRS_TRIPLE_V = new int[]{16842804, 2130969045, 2130969046};
   /**
    * Each of these seven zero-length arrays is a separate instance, so identity comparisons
    * between them are false.
    */
   public static final int[] EMPTY_ARRAY_A = new int[0];
   public static final int[] EMPTY_ARRAY_C = new int[0];
   public static final int[] EMPTY_ARRAY_J = new int[0];
   public static final int[] EMPTY_ARRAY_K = new int[0];
   public static final int[] EMPTY_ARRAY_T = new int[0];
   public static final int[] EMPTY_ARRAY_U = new int[0];
   public static final int[] EMPTY_ARRAY_W = new int[0];
}
