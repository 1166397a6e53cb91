// Declarations only: stands for core's FontsContractCompat.FontInfo.
package unnamed;

import android.net.Uri;

public class FontFetchResult {
    public int resultCode;
    public Uri uri;
}
