// Declarations only: stands for Dagger's Provider/Factory interface.
package unnamed;

public interface InstanceProvider {
    Object get();
}
