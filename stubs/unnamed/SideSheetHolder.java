// Declarations only: stands for a Dagger instance factory holder (and material SideSheetBehavior reference holder).
package unnamed;

public class SideSheetHolder implements InstanceProvider {
    public Object behavior;
    public Object target;

    public SideSheetHolder(Object target, byte kind) {
        this.target = target;
    }

    @Override
    public Object get() {
        // Throws instead of returning target, unlike Dagger's InstanceFactory, whose get returns
        // the instance it holds.
        throw new UnsupportedOperationException();
    }
}
