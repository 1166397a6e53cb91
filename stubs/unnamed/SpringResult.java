// Declarations only: stands for dynamicanimation's SpringForce MassState.
package unnamed;

public class SpringResult {
    public float value;
    public float velocity;
}
