/*
 * Provides a ThemeSettingsDialog tab whose page is an ImageGrid built from this object's public
 * fields. The setters store the items, column count, listener and scale types. createView passes
 * the tab itself, its title and the column count to a new grid and returns the grid's root view.
 * refresh forwards to that grid once it exists.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 显示方式设置
 */
public class ScaleTypeSettings extends ThemeSettingsDialog.TabItem {
    public ImageGrid view;
    public List<ImageItem> items;
    public ItemSelectionListener listener;
    public List<ImageView.ScaleType> scaleTypes;
    public int columns =3;

    public void setItems(List<ImageItem> items) {
        this.items = items;
    }

    /**
     * Takes effect through createView, which passes the value to the grid when the page is built.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setListener(ItemSelectionListener itemSelectionListener) {
        this.listener = itemSelectionListener;
    }

    public void setScaleTypes(List<ImageView.ScaleType> scaleTypes) {
        this.scaleTypes = scaleTypes;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        view = new ImageGrid(context, this, title, columns);
        return view.getRootView();
    }

    @Override
    public void refresh() {
        // view stays null until the pager first builds this page through createView, so a refresh
        // before then does nothing.
        if(view!=null) {
            view.refresh();
        }
    }

    /**
     * An option entry for the grid; extending ThemeOption also gives it colorRes and a position
     * that defaults to 0.
     */
    public static class ImageItem extends ThemeSettingsDialog.ThemeOption {
        public Drawable normalDrawable;
        public Drawable selectedDrawable;
        public boolean checked = false;
        public boolean dimmed = false;
        public int imageResId;
        public int scaleTypeIndex;
        public int type;
        /**
         * An unlock price shown over the image when badgeCount is above 0, and a play mark.
         */
        public int badgeCount;
        public int badgeIcon;
        public boolean showPlay;
        public int playIcon;
    }

}
