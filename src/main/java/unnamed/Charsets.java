/*
 * Holds one UTF-8 Charset, looked up once when the class loads, for reuse.
 */
package unnamed;

import java.nio.charset.Charset;

// Shared charset constants.
public abstract class Charsets {

    public static final Charset utf8 = Charset.forName("UTF-8");
}
