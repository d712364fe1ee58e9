package app.ui.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * The current theme ("theme2_".."theme5_", or null for the first) and the listeners run when it
 * changes.
 */
public class ThemeManager {
    public static ThemeManager instance;
    public String theme;
    public List<Runnable> listeners = new ArrayList<>();

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Runs every listener, over a copy so that a listener may add or remove listeners.
     */
    public void setTheme(String theme) {
        this.theme = theme;
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
