package support.app;

import android.app.Application;

/**
 * The base of the game's Application; the game's own set-up is in its subclass.
 */
public class BaseApplication extends Application {
}
