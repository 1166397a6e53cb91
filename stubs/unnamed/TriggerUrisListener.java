// Declarations only: stands for the gms measurement ITriggerUrisCallback.
package unnamed;

public interface TriggerUrisListener {
}
