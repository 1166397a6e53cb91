/*
 * Single-method callback that takes an OutputBuffer and an int code and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ByteSink {
  void apply(OutputBuffer buffer, int code) throws IOException;
}
