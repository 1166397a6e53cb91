/*
 * Writes a rollout assignment as four named fields in a fixed order: rolloutVariant, parameterKey
 * and parameterValue as objects, then templateVersion as a long. The descriptors are created once
 * in the static initializer and shared by every call through INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ObjectEncoder
{
    public static final RolloutAssignmentEncoder INSTANCE;
    public static final FieldDescriptor PARAMETER_KEY_KEY;
    public static final FieldDescriptor PARAMETER_VALUE_KEY;
    public static final FieldDescriptor ROLLOUT_VARIANT_KEY;
    public static final FieldDescriptor TEMPLATE_VERSION_KEY;
    
    static {
        INSTANCE = new RolloutAssignmentEncoder();
        ROLLOUT_VARIANT_KEY = FieldDescriptor.a("rolloutVariant");
        PARAMETER_KEY_KEY = FieldDescriptor.a("parameterKey");
        PARAMETER_VALUE_KEY = FieldDescriptor.a("parameterValue");
        TEMPLATE_VERSION_KEY = FieldDescriptor.a("templateVersion");
    }
    
    @Override
    public void encode(final Object value, final Object context) throws IOException {
        // value must be a RolloutRecordImpl and context a ValueWriter; anything else fails with
        // ClassCastException before any field is written.
        final RolloutRecord assignment = (RolloutRecord)value;
        final ValueWriter valueWriter = (ValueWriter)context;
        valueWriter.writeObject(RolloutAssignmentEncoder.ROLLOUT_VARIANT_KEY, ((RolloutRecordImpl)assignment).rolloutVariant);
        valueWriter.writeObject(RolloutAssignmentEncoder.PARAMETER_KEY_KEY, ((RolloutRecordImpl)assignment).parameterKey);
        valueWriter.writeObject(RolloutAssignmentEncoder.PARAMETER_VALUE_KEY, ((RolloutRecordImpl)assignment).parameterValue);
        valueWriter.writeLong(RolloutAssignmentEncoder.TEMPLATE_VERSION_KEY, ((RolloutRecordImpl)assignment).templateVersion);
    }
}
