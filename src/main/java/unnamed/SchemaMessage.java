/*
 * Adapter over an AdapterSource, built entirely by AbstractAdapter.
 */
package unnamed;

public final class SchemaMessage extends AbstractAdapter {
    public SchemaMessage(AdapterSource adapterSource) {
        super(adapterSource);
    }
}
