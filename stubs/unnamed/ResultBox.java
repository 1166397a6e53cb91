// Stand-in for androidx.activity.result.contract.ActivityResultContract.SynchronousResult.
package unnamed;

public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
