/*
 * Factory whose create returns a new object chosen by type: 0, 1 and 2 give the primary, secondary
 * and tertiary variants, and any other value gives the fallback variant.
 */
package unnamed;

public final class TypedFactory extends BaseIo {
    public final byte type;

    public TypedFactory(byte type) {
        super((byte) 3);
        this.type = type;
    }

    @Override
    public final Object create() {
        switch (this.type) {
            case 0:
                return new PrimaryVariant();
            case 1:
                return new SecondaryVariant();
            case 2:
                return new TertiaryVariant();
            default:
                return new FallbackVariant();
        }
    }
}
