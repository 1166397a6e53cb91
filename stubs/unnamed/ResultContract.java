// Stand-in for the androidx.activity.result.contract contracts this app uses:
// kind 2 = RequestPermission (input: one permission name, output: Boolean granted),
// any other kind = StartActivityForResult (input: an Intent, output: a PendingResult).
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ResultContract {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    public final byte kind;

    public ResultContract(byte kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Context context, Object input) {
        switch (kind) {
            case 2:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[]{(String) input});
            default:
                return (Intent) input;
        }
    }

    /** A result known without launching anything, or null. */
    public final ResultBox getSynchronousResult(Context context, Object input) {
        switch (kind) {
            case 2:
                if (QueryRunner.checkPermission(context, (String) input) == PackageManager.PERMISSION_GRANTED) {
                    return new ResultBox(Boolean.TRUE);
                }
                return null;
            default:
                return null;
        }
    }

    public final Object parseResult(Intent data, int resultCode) {
        switch (kind) {
            case 2: {
                if (data == null || resultCode != Activity.RESULT_OK) return Boolean.FALSE;
                int[] grants = data.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
                if (grants != null) {
                    for (int grant : grants) {
                        if (grant == PackageManager.PERMISSION_GRANTED) return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
            default:
                return new PendingResult(resultCode, data);
        }
    }
}
