// Declarations only: stands for kotlin's Unit.
package unnamed;

public class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
