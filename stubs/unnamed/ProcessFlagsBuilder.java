// Declarations only: stands for phenotype's process flags builder.
package unnamed;

public class ProcessFlagsBuilder {
    public Object context;
    public Object baseProvider;
    public Object settingsProvider;
    public Object configSource;
    public Object loadersProvider;
    public Object flagReader;
}
