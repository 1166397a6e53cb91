// Declarations only: stands for emoji2's MetadataRepoLoader (obfuscated name).
package unnamed;

public class vz {
    public final Object c = new Object();
    public Object e;
}
