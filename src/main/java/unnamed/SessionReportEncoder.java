/*
 * Serializes a session report field by field through a ValueWriter, with one FieldDescriptor per
 * field, each created once in the static initializer. encode casts its arguments to Report and
 * ValueWriter and reads every value through ReportData, so a Report that is not ReportData fails
 * with ClassCastException. Fields are written in a fixed order, from generator through
 * generatorType.
 */
package unnamed;

import java.io.IOException;

public final class SessionReportEncoder implements ObjectEncoder {
    public static final FieldDescriptor APP_KEY;
    public static final FieldDescriptor APP_QUALITY_SESSION_ID_KEY;
    /**
     * A shared instance; encode uses only static descriptors and its arguments, so one instance
     * can serve every call.
     */
    public static final SessionReportEncoder INSTANCE;
    public static final FieldDescriptor CRASHED_KEY;
    public static final FieldDescriptor DEVICE_KEY;
    public static final FieldDescriptor ENDED_AT_KEY;
    public static final FieldDescriptor EVENTS_KEY;
    public static final FieldDescriptor GENERATOR_KEY;
    public static final FieldDescriptor GENERATOR_TYPE_KEY;
    public static final FieldDescriptor IDENTIFIER_KEY;
    public static final FieldDescriptor OS_KEY;
    public static final FieldDescriptor STARTED_AT_KEY;
    public static final FieldDescriptor USER_KEY;

    static {
        INSTANCE = new SessionReportEncoder();
        GENERATOR_KEY = FieldDescriptor.of("generator");
        IDENTIFIER_KEY = FieldDescriptor.of("identifier");
        APP_QUALITY_SESSION_ID_KEY = FieldDescriptor.of("appQualitySessionId");
        STARTED_AT_KEY = FieldDescriptor.of("startedAt");
        ENDED_AT_KEY = FieldDescriptor.of("endedAt");
        CRASHED_KEY = FieldDescriptor.of("crashed");
        APP_KEY = FieldDescriptor.of("app");
        USER_KEY = FieldDescriptor.of("user");
        OS_KEY = FieldDescriptor.of("os");
        DEVICE_KEY = FieldDescriptor.of("device");
        EVENTS_KEY = FieldDescriptor.of("events");
        GENERATOR_TYPE_KEY = FieldDescriptor.of("generatorType");
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final Report report = (Report) o;
        final ValueWriter valueWriter = (ValueWriter) o2;
        valueWriter.writeObject(SessionReportEncoder.GENERATOR_KEY, (Object) ((ReportData) report).generator);
        // The identifier is written as UTF-8 bytes rather than as a string. A null identifier
        // throws NullPointerException at getBytes.
        valueWriter.writeObject(SessionReportEncoder.IDENTIFIER_KEY, (Object) ((ReportData) report).identifier.getBytes(Charsets.utf8));
        valueWriter.writeObject(SessionReportEncoder.APP_QUALITY_SESSION_ID_KEY, (Object) ((ReportData) report).appQualitySessionId);
        // startedAt goes through writeLong as a primitive, whereas endedAt on the next line is
        // passed to writeObject.
        valueWriter.writeLong(SessionReportEncoder.STARTED_AT_KEY, ((ReportData) report).startedAt);
        valueWriter.writeObject(SessionReportEncoder.ENDED_AT_KEY, (Object) ((ReportData) report).endedAt);
        valueWriter.writeBoolean(SessionReportEncoder.CRASHED_KEY, ((ReportData) report).crashed);
        valueWriter.writeObject(SessionReportEncoder.APP_KEY, (Object) ((ReportData) report).app);
        valueWriter.writeObject(SessionReportEncoder.USER_KEY, (Object) ((ReportData) report).user);
        valueWriter.writeObject(SessionReportEncoder.OS_KEY, (Object) ((ReportData) report).os);
        valueWriter.writeObject(SessionReportEncoder.DEVICE_KEY, (Object) ((ReportData) report).device);
        valueWriter.writeObject(SessionReportEncoder.EVENTS_KEY, (Object) ((ReportData) report).events);
        // generatorType is written last, as an int.
        valueWriter.writeInt(SessionReportEncoder.GENERATOR_TYPE_KEY, ((ReportData) report).generatorType);
    }
}
