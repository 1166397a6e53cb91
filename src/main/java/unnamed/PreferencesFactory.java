/*
 * Lazy factory whose invoke result depends on the mode byte. In mode 0 it returns the DataStore
 * file for the config's name with the ".preferences_pb" suffix. In any other mode it returns the
 * private SharedPreferences with the given name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Fabrique : fichier DataStore des préférences (mode 0) ou SharedPreferences.
 */
public final class PreferencesFactory extends AbstractLazy
    implements ValueFactory2 {

  public final byte mode;
  public final Context context;
  /**
   * Must be a DataStoreConfig in mode 0 and a String otherwise; any other type makes invoke throw
   * ClassCastException.
   */
  public final Object name;

  public PreferencesFactory(Context ctx, Object nameHolder, byte mode) {
    super(0);
    this.mode = mode;
    this.context = ctx;
    this.name = nameHolder;
  }

  @Override
  public final Object invoke() {
    switch (mode) {
    case 0:
      DataStoreConfig cfg = (DataStoreConfig) name;
      return DataStores.dataStoreFile(context, cfg.name.concat(".preferences_pb"));

    default:
      SharedPreferences sp = context.getSharedPreferences((String) name, Context.MODE_PRIVATE);
      return sp;
    }
  }
}
