/*
 * Holds three named int constants with consecutive values, 2131820544 through 2131820546.
 */
package app.res.ids;

public final class XmlIds {
    public static final int checkers_remote_config_defaults = 2131820544;
    public static final int file_paths = 2131820545;
    public static final int remote_config_defaults = 2131820546;
}
