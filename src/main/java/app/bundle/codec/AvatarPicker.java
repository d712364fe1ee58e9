/*
 * Lets a player choose an avatar per color from a dialog sheet holding a default image, previously
 * saved images, and an entry that opens the system image picker. A picked image is decoded and
 * saved as a PNG on a background thread. Its path is appended to the stored list for that color
 * and made current, and the activity and any open sheet are refreshed on the main thread. The
 * current choice lives in Settings under "KEY_AVATAR_PLAYER_" plus the color; setActivity must be
 * called before any dialog or gallery call.
 */
package app.bundle.codec;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import app.ui.dialog.ItemActionListener;
import app.ui.dialog.ScaleTypeSettings;
import app.ui.dialog.ScaleTypeSettings.ImageItem;
import app.ui.dialog.ThemeSettingsDialog;
import app.ads.game.checkers.shared.res.drawable.ScaledBitmapDrawable;
import app.shared.res.ThemeAttrs;
import app.shared.res.util.BitmapOptions;
import app.shared.res.util.BitmapUtil;
import app.shared.util.ResUtil;
import app.ads.TestMode;
import app.res.ids.DrawableIds;
import app.res.ids.StringIds;

import com.galnono.android.game.checkers.CheckerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles picking and saving of player avatars.
 */
public class AvatarPicker {

    /**
     * Holder defers creating the singleton until getInstance first touches it.
     */
    public static final class Holder {
        public static AvatarPicker INSTANCE = new AvatarPicker();
    }

    public static final AvatarPicker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Used for the dialog, the gallery request and avatar reloads, so it must be set before
     * showDialog.
     */
    public CheckerActivity activity;
    public ThemeSettingsDialog dialog;
    public ScaleTypeSettings sheet;

    public void setActivity(CheckerActivity activity) {
        this.activity = activity;
    }

    public void showDialog(int color) {
        buildDialog(color);
    }

    /**
     * data is the result of the gallery request started by startGallery; decoding and saving run
     * off the main thread.
     */
    public void onImagePicked(int color, Intent data) {
        new Thread(new AvatarSaveTask(data, color)).start();
    }

    public final void buildDialog(final int color) {
        List<ThemeSettingsDialog.TabItem> items = new ArrayList<>();
        sheet = new ScaleTypeSettings();
        sheet.setColumns(4);
        sheet.setTitle(ResUtil.getString(StringIds.checkers_customize));
        sheet.setBackgroundRes(DrawableIds.checkers_button_bg_yellow);
        populateSheet(sheet, color);
        items.add(sheet);

        dialog = new ThemeSettingsDialog(activity, items);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sheet = null;
                AvatarPicker.this.dialog = null;
            }
        });

        Point p = new Point();
        WindowManager wm = activity.getWindow().getWindowManager();
        wm.getDefaultDisplay().getSize(p);
        // The sheet takes 60% of the shorter screen side; a 1080x1920 display gives 648 pixels.
        int h = (int) (Math.min(p.y, p.x) * 0.6f);
        dialog.showAtHeight(h);
    }

    /**
     * The color is passed as the request code, so the activity result for this request carries the
     * color back.
     */
    public final void startGallery(int color) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, color);
    }

    /**
     * Returns the saved image at the color's stored path, or the default drawable when no path is
     * stored.
     */
    public Drawable loadAvatar(int color) {
        Settings store = Settings.getInstance();
        String path = store.getString("KEY_AVATAR_PLAYER_" + color);
        if (!TextUtils.isEmpty(path)) {
            return new ScaledBitmapDrawable(BitmapFactory.decodeFile(path), Integer.MAX_VALUE);
        }
        return ResUtil.getDrawable(DrawableIds.checkers_vs_people);
    }

    public boolean hasAvatar(int color) {
        return !TextUtils.isEmpty(Settings.getInstance().getString("KEY_AVATAR_PLAYER_" + color));
    }

    /**
     * Builds the sheet items in a fixed order that the listener relies on. Index 0 is the default
     * image and indexes 1 to n are the saved files. A final "new" entry follows only when fewer
     * than four items exist, that is, with at most two saved files. scaleTypes is filled in step
     * so each item keeps its matching scale type.
     */
    public final void populateSheet(final ScaleTypeSettings sheet, final int color) {
        final List<ImageItem> items = new ArrayList<>();
        List<ImageView.ScaleType> scaleTypes = new ArrayList<>();

        ImageItem defaultPiece = new ImageItem();
        defaultPiece.type = 0;
        defaultPiece.imageResId = DrawableIds.checkers_vs_people;
        defaultPiece.selectedDrawable = ResUtil.getDrawable(ThemeAttrs.drawableAttr);
        items.add(defaultPiece);
        scaleTypes.add(ImageView.ScaleType.CENTER_INSIDE);

        List<String> pathList = new ArrayList<>();
        pathList.addAll(Settings.getInstance().getAvatarFiles(color));
        for (String file : pathList) {
            ImageItem avatar = new ImageItem();
            avatar.type = 0;
            avatar.normalDrawable = new ScaledBitmapDrawable(BitmapFactory.decodeFile(file), Integer.MAX_VALUE);
            avatar.checked = true;
            avatar.selectedDrawable = ResUtil.getDrawable(ThemeAttrs.drawableAttr);
            items.add(avatar);
            scaleTypes.add(ImageView.ScaleType.FIT_CENTER);
        }

        // Offer a "new" entry while fewer than four items are shown.
        if (items.size() < 4) {
            ImageItem newItem = new ImageItem();
            newItem.type = 0;
            newItem.imageResId = DrawableIds.checkers_toolbar_new;
            scaleTypes.add(ImageView.ScaleType.CENTER_INSIDE);
            newItem.selectedDrawable = ResUtil.getDrawable(ThemeAttrs.drawableAttr);
            items.add(newItem);
        }

        sheet.setScaleTypes(scaleTypes);
        sheet.setItems(items);
        // The listener keeps these exact lists, so it must be replaced whenever the sheet is
        // repopulated, and calling populateSheet does that.
        sheet.setListener(new AvatarListener(items, color, sheet, pathList));
    }

    public class AvatarSaveTask implements Runnable {
        private final Intent data;
        private final int color;

        AvatarSaveTask(Intent data, int color) {
            this.data = data;
            this.color = color;
        }

        @Override
        public void run() {
            try {
                // A null bitmap ends the task without saving the file or changing any setting.
                Bitmap bmp = BitmapUtil.decodeUri(data.getData(), BitmapOptions.createOptions(100));
                if (bmp == null) {
                    return;
                }
                // Each file is named by the save time in milliseconds, inside the avatar
                // directory.
                String file = CheckersConstants.avatarDir + System.currentTimeMillis() + ".png";
                BitmapUtil.saveBitmap(bmp, file);

                List<String> list = new ArrayList<>();
                list.addAll(Settings.getInstance().getAvatarFiles(color));
                list.add(file);
                // The new file is appended to the color's list and immediately made its current
                // avatar.
                Settings.getInstance().setAvatarFiles(list, color);
                Settings.getInstance().setString("KEY_AVATAR_PLAYER_" + color, file);
                TestMode.runOnMainThread(new AfterSaveRunnable());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                TestMode.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        public class AfterSaveRunnable implements Runnable {
            @Override
            public void run() {
                activity.reloadAvatars();
                // The sheet is repopulated only while the dialog is still open; onDismiss sets
                // dialog back to null.
                if (dialog != null) {
                    populateSheet(sheet, color);
                    dialog.refreshCurrentTab();
                }
            }
        }
    }

    /**
     * Maps sheet positions back to actions using populateSheet's layout, where saved file i sits
     * at position i + 1.
     */
    public class AvatarListener implements ItemActionListener {
        private final List<ImageItem> items;
        private final int color;
        private final ScaleTypeSettings sheet;
        private final List<String> pathList;

        AvatarListener(List<ImageItem> items, int color, ScaleTypeSettings sheet, List<String> pathList) {
            this.items = items;
            this.color = color;
            this.sheet = sheet;
            this.pathList = pathList;
        }

        @Override
        public void onItemSelected(int location) {
            if (location < 0 || location >= items.size()) {
                return;
            }
            if (location == 0) {
                // Position 0 clears the stored choice, so loadAvatar falls back to the default
                // image.
                Settings.getInstance().removeKey("KEY_AVATAR_PLAYER_" + color);
                activity.reloadAvatars();
            } else if (location == items.size() - 1 && location == pathList.size() + 1) {
                // Both tests together pick out the "new" entry. With two saved files there are
                // four items, and position 3 is last and equals 2 + 1, so the gallery opens. With
                // three files there is no such entry: position 3 fails the 3 + 1 test and falls
                // through to the third file.
                startGallery(color);
            } else {
                String path = pathList.get(location - 1);
                Settings.getInstance().setString("KEY_AVATAR_PLAYER_" + color, path);
                activity.reloadAvatars();
            }
        }

        /**
         * Marks the item matching the current choice: position 0 when no avatar is stored, or the
         * saved file whose path equals the stored one; the "new" entry never matches.
         */
        @Override
        public boolean isItemUnlockable(int location) {
            if (location < 0 || location >= items.size()) {
                return false;
            }
            if (location == 0) {
                String current = Settings.getInstance().getString("KEY_AVATAR_PLAYER_" + color);
                return TextUtils.isEmpty(current);
            }
            location--;
            if (location < pathList.size()) {
                String current = Settings.getInstance().getString("KEY_AVATAR_PLAYER_" + color);
                return pathList.get(location).equals(current);
            }
            return false;
        }

        @Override
        public void onItemDeleteRequested(int location) {
            if (location < 0 || location >= items.size()) {
                return;
            }
            // Deleting any entry also clears the current choice, so the player reverts to the
            // default avatar.
            Settings.getInstance().removeKey("KEY_AVATAR_PLAYER_" + color);
            List<String> list = new ArrayList<>();
            list.addAll(Settings.getInstance().getAvatarFiles(color));
            // Position minus one gives the index in the stored list, matching the sheet's offset
            // for the default item.
            list.remove(location - 1);
            Settings.getInstance().setAvatarFiles(list, color);
            activity.reloadAvatars();
            TestMode.runOnMainThread(new AfterDeleteRunnable());
        }

        public class AfterDeleteRunnable implements Runnable {
            @Override
            public void run() {
                // Rebuilding the sheet also installs a new listener bound to the updated file
                // list.
                populateSheet(sheet, color);
                if (dialog != null) {
                    dialog.refreshCurrentTab();
                }
            }
        }
    }
}
