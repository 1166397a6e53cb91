// Declarations only: stands for kotlinx.coroutines scheduling core support (fromList).
package unnamed;

import java.util.List;

public class CoreSupport {
    public static Object fromList(List list) {
        throw new UnsupportedOperationException();
    }
}
