// Stand-in (declarations only) for the serialization library's map kind marker that the library
// class MapCodec tests descriptors against.
package unnamed;

public abstract class MapKeyMarker extends SettingsHelper {
}
