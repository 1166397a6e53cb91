// Declarations only: stands for profileinstaller's DexProfileData.
package unnamed;

public class ProfileEntry {
}
