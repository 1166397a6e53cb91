/*
 * Concrete adapter that only passes its source to AbstractAdapter.
 */
package unnamed;

public final class ResultAdapter extends AbstractAdapter {

    public ResultAdapter(AdapterSource source) {
        super(source);
    }
}
