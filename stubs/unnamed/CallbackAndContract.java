// Stand-in for androidx.activity.result.ActivityResultRegistry.CallbackAndContract.
package unnamed;

public final class CallbackAndContract {
    public final ResultCallback callback;
    public final ResultContract contract;

    public CallbackAndContract(ResultCallback callback, ResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
