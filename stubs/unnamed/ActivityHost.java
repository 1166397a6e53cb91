// Stand-in for androidx.activity.ComponentActivity on top of the app's BaseActivity: the lifecycle
// registry, activity results and the back dispatcher.
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ActivityHost extends BaseActivity {
    /** Main-thread handler for work posted to the activity. */
    public final Handler dispatcher = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ResultDispatcher resultRegistry = new ResultDispatcher(this);
    private final BackDispatcher backDispatcher = new BackDispatcher(new Runnable() {
        @Override
        public void run() {
            superOnBackPressed();
        }
    });

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    /** Registers a contract and its callback; call before the activity is started. */
    public final ResultLauncher registerForResult(ResultCallback callback, ResultContract contract) {
        return resultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, contract, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent()
                .putExtra(ResultContract.EXTRA_PERMISSIONS, permissions)
                .putExtra(ResultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!resultRegistry.checkRecordWork(requestCode, RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultRegistry.checkRecordWork(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
