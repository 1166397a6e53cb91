// Declarations only: stands for core's FontResourcesParserCompat.FontFamilyFilesResourceEntry.
package unnamed;

public class FamilyEntry {
}
