// Declarations only: stands for emoji2's MetadataRepoLoaderCallback wrapper.
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class LoaderCallback extends AppSupportUtils {
    public LoaderCallback(AppSupportUtils callback, ThreadPoolExecutor executor) {
        super(0);
    }
}
