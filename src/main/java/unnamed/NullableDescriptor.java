/*
 * Wraps a schema descriptor to mark it nullable. Nearly every query forwards to the wrapped
 * descriptor. The exceptions are the name and text, which gain a trailing "?", and isNullable,
 * which is always true. The set of element names is worked out once at construction and then
 * returned on every getNames call.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NullableDescriptor implements SchemaType, CollectionDescriptor {
    public final SchemaType delegate;
    public final String nullableName;
    public final Set names;

    public NullableDescriptor(SchemaType serialDescriptor) {
        // getClass() serves as a null check: a null descriptor throws here, before any field is
        // set.
        serialDescriptor.getClass();
        this.delegate = serialDescriptor;
        this.nullableName = serialDescriptor.getName() + "?";
        Set names;
        // A descriptor that already exposes its names has that set reused. Otherwise the names are
        // collected index by index, so elements "a", "b" and "a" yield the set {a, b}, with
        // duplicates collapsed.
        if (serialDescriptor instanceof CollectionDescriptor) {
            names = ((CollectionDescriptor) serialDescriptor).getNames();
        } else {
            HashSet<String> elementNames = new HashSet<>(serialDescriptor.getElementCount());
            int count = serialDescriptor.getElementCount();
            for (int index = 0; index < count; index++) {
                elementNames.add(serialDescriptor.getElementName(index));
            }
            names = elementNames;
        }
        this.names = names;
    }

    @Override
    public final int getElementIndex(String name) {
        // getClass() rejects a null name before the lookup is delegated.
        name.getClass();
        return this.delegate.getElementIndex(name);
    }

    @Override
    public final String getName() {
        return this.nullableName;
    }

    @Override
    public final SettingsHelper getKind() {
        return this.delegate.getKind();
    }

    @Override
    public final int getElementCount() {
        return this.delegate.getElementCount();
    }

    @Override
    public final String getElementName(int index) {
        return this.delegate.getElementName(index);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality depends only on the wrapped descriptors, so two separate wrappers around equal
        // descriptors compare equal.
        return (other instanceof NullableDescriptor) && GpxUtils.equalsNullable(this.delegate, ((NullableDescriptor) other).delegate);
    }

    @Override
    public final boolean isInline() {
        return this.delegate.isInline();
    }

    @Override
    public final Set getNames() {
        return this.names;
    }

    @Override
    public final boolean isNullable() {
        return true;
    }

    @Override
    public final int hashCode() {
        // Derived only from the wrapped descriptor's hash, matching equals. A wrapped hash of 7
        // gives 217.
        return this.delegate.hashCode() * 31;
    }

    @Override
    public final List getElementAnnotations(int index) {
        return this.delegate.getElementAnnotations(index);
    }

    @Override
    public final SchemaType getElementDescriptor(int index) {
        return this.delegate.getElementDescriptor(index);
    }

    @Override
    public final String toString() {
        return this.delegate + "?";
    }

    @Override
    public final List getAnnotations() {
        return this.delegate.getAnnotations();
    }
}
