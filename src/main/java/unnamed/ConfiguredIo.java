/*
 * A base I/O class that gives the config's parent to BaseIo and keeps the whole config for
 * subclasses.
 */
package unnamed;

public abstract class ConfiguredIo extends BaseIo {
   public final Config2 config;

   public ConfiguredIo(Config2 config) {
      super(config.parent);
      this.config = config;
   }
}
