// Declarations only: stands for osmdroid's tile source as the tile pre-cache sees it.
package unnamed;

public interface ImageSource {
}
