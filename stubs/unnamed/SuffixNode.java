// Declarations only: stands for an unidentified library suffix-tree node.
package unnamed;

import java.util.HashMap;

public class SuffixNode {
    public final HashMap children = new HashMap();
    public SuffixNode suffixLink;
    public int start;
    public int end;

    public SuffixNode(int start, int end) {
    }
}
