/*
 * Holds XML resource ids; remote_config_defaults fits RemoteConfig.setDefaults(int).
 */
package app.res;

public final class XmlResources {
   public static final int file_paths = 2131820545;
   public static final int remote_config_defaults = 2131820546;
}
