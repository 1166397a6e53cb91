/*
 * Base class for callable references that keep a kind byte, exposed through size(), alongside the
 * name, signature, owner and receiver held by the superclass. Equality compares those parts
 * directly. toString computes the reflected form on first use and then falls back to fixed text
 * for a constructor or a named function.
 */
package unnamed;

public abstract class ReflectiveCallable extends CallableRef implements CountedItem, ReflectedFunction, FunctionMarker {
    public final byte kind;
    public final int flags;

    public ReflectiveCallable(int i, Object obj, Class cls, String str, String str2, int i2) {
        // Bit 0 of the last argument becomes the superclass's boolean flag; other bits are
        // ignored.
        super(obj, cls, str, str2, (i2 & 1) == 1);
        this.kind = (byte) i;
        // Both constructors reach this one, so flags is always zero.
        this.flags = 0;
    }

    @Override // unnamed.CountedItem
    public final int size() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReflectiveCallable) {
            ReflectiveCallable reflectiveCallable = (ReflectiveCallable) obj;
            return this.name.equals(reflectiveCallable.name) && this.signature.equals(reflectiveCallable.signature) && this.flags == reflectiveCallable.flags && this.kind == reflectiveCallable.kind && GpxUtils.equalsNullable(this.receiver, reflectiveCallable.receiver) && getOwner().equals(reflectiveCallable.getOwner());
        } else if (obj instanceof ReflectiveCallable) {
            ReflectedFunction reflected = this.reflected;
            if (reflected == null) {
                computeReflected();
                reflected = this;
                this.reflected = this;
            }
            return obj.equals(reflected);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        getOwner();
        // Combines the owner, name and signature hashes with factor 31. Kind, flags and receiver
        // are left out, which stays consistent with equals because equal instances share all three
        // hashed parts.
        return this.signature.hashCode() + ((this.name.hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        ReflectedFunction reflected = this.reflected;
        // On first use, computeReflected runs and the field is set to this object, which selects
        // the fallback text below.
        if (reflected == null) {
            computeReflected();
            this.reflected = this;
            reflected = this;
        }
        // The name <init> is described as a constructor; any other name gives text like "function
        // foo (Kotlin reflection is not available)".
        return reflected != this ? reflected.toString() : "<init>".equals(this.name) ? "constructor (Kotlin reflection is not available)" : ConstantsUtil.concat3("function ", this.name, " (Kotlin reflection is not available)");
    }

    public ReflectiveCallable(int i, Class cls, String str, String str2, int i2) {
        // Uses the shared no-receiver marker as the receiver.
        this(i, NoReceiverMarker.INSTANCE, cls, str, str2, i2);
    }
}
