/*
 * Value object around an int. Equality, hashing and text depend only on that int, so two triggers
 * with the same value are interchangeable as map keys.
 */
package unnamed;

public final class ProfilingTrigger extends TriggerBase {
    public final int value;
    
    public ProfilingTrigger(final int value) {
        this.value = value;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o == this || (o instanceof ProfilingTrigger && this.value == ((ProfilingTrigger)o).value);
    }
    
    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps equal values hashing equally and distinct values hashing
        // distinctly.
        return this.value ^ 0xF4243;
    }
    
    @Override
    public final String toString() {
        return ConstantsUtil.appendIntAndString(new StringBuilder("ProfilingTrigger{trigger="), this.value, "}");
    }
}
