/*
 * Fluent writer interface: each method writes one typed value under a field descriptor and returns
 * a ValueWriter so calls can be chained. Any of them may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
   ValueWriter writeObject(FieldDescriptor paramFieldDescriptor, Object paramObject) throws IOException;

   ValueWriter writeBoolean(FieldDescriptor paramFieldDescriptor, boolean paramBoolean) throws IOException;

   ValueWriter writeInt(FieldDescriptor paramFieldDescriptor, int paramInt) throws IOException;

   ValueWriter writeLong(FieldDescriptor paramFieldDescriptor, long paramLong) throws IOException;

   ValueWriter writeDouble(FieldDescriptor paramFieldDescriptor, double paramDouble) throws IOException;
}
