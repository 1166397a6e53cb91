// Stand-in for the activity's own ActivityResultRegistry (androidx ComponentActivity's): launches
// a contract through the activity.
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class ResultDispatcher extends ResultRegistry {
    public final ActivityHost activity;

    public ResultDispatcher(ActivityHost activity) {
        this.activity = activity;
    }

    @Override
    public void onLaunch(int requestCode, ResultContract contract, Object input) {
        ResultBox synchronous = contract.getSynchronousResult(activity, input);
        if (synchronous != null) {
            new Handler(Looper.getMainLooper()).post(new DispatchTask(this, requestCode, synchronous, (byte) 0));
            return;
        }
        Intent intent = contract.createIntent(activity, input);
        if (ResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] permissions = intent.getStringArrayExtra(ResultContract.EXTRA_PERMISSIONS);
            if (permissions == null) permissions = new String[0];
            QueryRunner.requestPermissions(activity, permissions, requestCode);
        } else {
            // Options are always null here, while ComponentActivity's registry takes them from the
            // intent's extras and also starts intent-sender requests.
            activity.startActivityForResult(intent, requestCode, null);
        }
    }
}
