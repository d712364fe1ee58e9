package app.shared.view;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.ui.theme.ThemeManager;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps Resources so that a lookup of a colour, drawable or raw resource "name" answers
 * "<theme>name" where the current theme of ThemeManager has one.
 */
public class ResourcesHelper {
    public static Map<Resources, Resources> wrappers = new WeakHashMap<>();

    /**
     * Drops the wrappers made so far; each Resources gets a fresh one at its next wrap.
     */
    public static synchronized void init() {
        wrappers.clear();
    }

    /**
     * One wrapper per Resources, kept in step with its configuration. A wrapper is returned as it is.
     */
    public static synchronized Resources wrap(Resources res) {
        if (res instanceof ThemedResources) {
            return res;
        }
        Resources wrapper = wrappers.get(res);
        if (wrapper == null) {
            wrapper = new ThemedResources(res);
            wrappers.put(res, wrapper);
        } else if (!wrapper.getConfiguration().equals(res.getConfiguration())) {
            wrapper.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
        }
        return wrapper;
    }

    public static class ThemedResources extends Resources {

        public ThemedResources(Resources res) {
            super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        }

        /**
         * The id of "<theme>name" of the same type and package, or id itself when the theme is
         * null or has no such resource.
         */
        public int themedId(int id) {
            String theme = ThemeManager.getInstance().theme;
            if (theme == null) {
                return id;
            }
            try {
                int themed = getIdentifier(theme + getResourceEntryName(id), getResourceTypeName(id), getResourcePackageName(id));
                return themed != 0 ? themed : id;
            } catch (NotFoundException e) {
                return id;
            }
        }

        @Override
        public int getColor(int id, Theme theme) {
            return super.getColor(themedId(id), theme);
        }

        @Override
        public ColorStateList getColorStateList(int id, Theme theme) {
            return super.getColorStateList(themedId(id), theme);
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            return super.getDrawable(themedId(id), theme);
        }

        @Override
        public InputStream openRawResource(int id, TypedValue value) {
            return super.openRawResource(themedId(id), value);
        }
    }
}
