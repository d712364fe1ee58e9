/*
 * Opens the settings, theme, avatar and background features from their buttons or callbacks on a
 * real CheckerActivity, then checks what each stored in the Settings singleton, changed on the
 * activity or started as an intent. open() clicks a button, idles and hands back the front dialog.
 * picked() and file() fake a gallery choice: file() writes a one-colour PNG and picked() registers
 * a content Uri whose cursor and input stream the shadow content resolver serves.
 * importBackground() sends such a Uri to onActivityResult and waits until loadingDialog is
 * cleared. setUp puts back rule and play-as because two of the tests change them.
 */
package com.galnono.android.game.checkers;

import static com.galnono.android.game.checkers.GameScreen.click;
import static com.galnono.android.game.checkers.GameScreen.dialog;
import static com.galnono.android.game.checkers.GameScreen.find;
import static com.galnono.android.game.checkers.GameScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import app.ads.game.checkers.shared.res.drawable.ScaledBitmapDrawable;
import app.bundle.codec.CheckersConstants;
import app.bundle.codec.Settings;
import app.res.ids.ColorIds;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;
import app.ui.dialog.RateDialog;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.StatisticsDialog;

import com.galnono.android.game.library.ui.fooclasses.BadgeTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.function.Supplier;

/**
 * The activity's settings, theme, avatar and background jobs through the real CheckerActivity,
 * each from its button or callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    @Before
    public void setUp() {
        // The rule and play-as tests step on from 0, so each test must start from that value.
        Settings.getInstance().setRule(0);
        Settings.getInstance().setPlayAs(0);
    }

    /** Clicks button and answers the dialog that it opens. */
    static Dialog open(View button) {
        button.performClick();
        // 100 ms of idle lets the dialog opened by the click show before dialog() reads the front
        // one.
        idle(100);
        return dialog();
    }

    @Test
    public void switchesAreStoredAndHighlightingReachesTheBoard() {
        GameScreen screen = GameScreen.newGame("Easy");
        Dialog dialog = open(screen.activity.settingButton);
        // One click each must turn sound and animation off, so both start out on.
        click(dialog, "Sound");
        click(dialog, "Animation");
        assertFalse(Settings.getInstance().isEnableSound());
        assertFalse(Settings.getInstance().isEnableAnimation());
        assertTrue(screen.game.selectableCells.length > 0);
        click(dialog, "Highlight movable pieces");
        assertFalse(Settings.getInstance().isHighlightMoveablePieces());
        // Turning highlighting off empties selectableCells to null; turning it back on gives the 4
        // cells that can move in the opening position.
        assertNull(screen.game.selectableCells);
        click(dialog, "Highlight movable pieces");
        assertEquals(4, screen.game.selectableCells.length);
        // Without animation a move stands on the board at once.
        dialog.dismiss();
        screen.touch(22);
        // With animation off the move stands at once: square 18 is read at index 17, so the array
        // is zero-based against the touched numbers.
        screen.touch(18);
        assertFalse(screen.game.animating);
        assertEquals(3, screen.game.pieces[17]);
    }

    @Test
    public void aRuleChangeDeletesTheSaveAndTheNextGameUsesIt() {
        GameScreen screen = GameScreen.newGame("Easy");
        String[] names = { "English", "Brazilian", "General" };
        // Pass r clicks names[(r+2)%3], picks names[r] in the dialog that opens and expects rule
        // (r+1)%3; for r=0 that is General, then English, then rule 1.
        for (int rule = 0; rule < 3; rule++) {
            // Stopping writes the save file, and the test checks it is there before the rule
            // change must delete it.
            screen.controller.pause().stop();
            File save = new File(screen.activity.savedGamePath);
            assertTrue(save.exists());
            screen.controller.restart().resume();
            Dialog dialog = open(screen.activity.settingButton);
            click(dialog, names[(rule + 2) % 3]);
            click(dialog(), names[rule]);
            assertEquals((rule + 1) % 3, Settings.getInstance().getRule());
            assertFalse(save.exists());
            assertEquals("The setting takes effect in the next game.", ShadowToast.getTextOfLatestToast());
            assertNotNull(find(dialog.getWindow().getDecorView(), names[rule], false));
            dialog.dismiss();
            screen.activity.newGameButton.performClick();
            screen.click("Easy");
            screen.await();
            // The new rule is only read by the next game, so the game started here must carry it.
            assertEquals((rule + 1) % 3, screen.game.rule);
        }
    }

    @Test
    public void playAsIsStoredAndTheNextGameUsesIt() {
        GameScreen screen = GameScreen.newGame("Easy");
        // The fourth name lets i+1 wrap: pass 0 goes White→Black (1), pass 1 Black→Random (2),
        // pass 2 Random→White (0).
        String[] names = { "White", "Black", "Random", "White" };
        int[] colors = { 1, -1, 0 };
        for (int i = 0; i < 3; i++) {
            Dialog dialog = open(screen.activity.settingButton);
            click(dialog, names[i]);
            click(dialog(), names[i + 1]);
            assertEquals((i + 1) % 3, Settings.getInstance().getPlayAs());
            assertNotNull(find(dialog.getWindow().getDecorView(), names[i + 1], false));
            assertEquals("The setting takes effect in the next game.", ShadowToast.getTextOfLatestToast());
            dialog.dismiss();
            screen.activity.newGameButton.performClick();
            screen.click("Easy");
            screen.await();
            // A colour of -1 accepts any side for the Random pass; otherwise Black must give
            // myColor 1 and White myColor 0.
            assertTrue(colors[i] == -1 || colors[i] == screen.game.myColor);
        }
    }

    @Test
    public void statisticsShowEveryLevelAndResetClearsThemAll() {
        GameScreen screen = GameScreen.newGame("Easy");
        for (int level = 1; level <= 4; level++) {
            // Each level from 1 to 4 gets a win count equal to its number, so the Expert tab,
            // index 3, must show "4" on its first line.
            Settings.getInstance().setWinTimes(0, level, level);
            Settings.getInstance().setLoseTimes(2, level, level);
            Settings.getInstance().setMinTime(1, level, 60);
        }
        click(open(screen.activity.settingButton), "View");
        StatisticsDialog dialog = (StatisticsDialog) dialog();
        assertEquals("Expert", dialog.tabs.get(3).title);
        assertEquals("4", dialog.tabs.get(3).lines.get(0).value);
        click(dialog, "Reset");
        // Reset asks for confirmation; after OK every counter of all four levels, total times
        // included, reads 0 and a reopened tab shows "0".
        screen.click("OK");
        assertFalse(dialog.isShowing());
        for (int level = 1; level <= 4; level++) {
            assertEquals(0, Settings.getInstance().getWinTimes(0, level));
            assertEquals(0, Settings.getInstance().getLoseTimes(2, level));
            assertEquals(0, Settings.getInstance().getMinTime(1, level));
            assertEquals(0, Settings.getInstance().getTotalTimes(0, level));
        }
        click(open(screen.activity.settingButton), "View");
        assertEquals("0", ((StatisticsDialog) dialog()).tabs.get(3).lines.get(0).value);
    }

    @Test
    public void supportUsRatesFiveStarsInTheStoreAndFewerByAShare() {
        GameScreen screen = GameScreen.newGame("Easy");
        Dialog dialog = open(screen.activity.settingButton);
        click(dialog, "Support us");
        Dialog rate = dialog();
        assertTrue(rate instanceof RateDialog);
        // Five stars open the store listing of this package, store 5 and count one rate click, and
        // the dialog closes.
        rate.findViewById(ViewIds.iv_star5).performClick();
        Intent store = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.activity.getPackageName(), store.getDataString());
        assertEquals(5, Settings.getInstance().getInt("KEY_STAR", 0));
        assertEquals(1, Settings.getInstance().getRateClickTimes());
        assertFalse(rate.isShowing());

        click(dialog, "Support us");
        // Three stars share a link ending in this package id instead; KEY_STAR becomes 3 while the
        // rate click count stays 1, so only the store path counts it.
        dialog().findViewById(ViewIds.iv_star3).performClick();
        Intent share = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + screen.activity.getPackageName()));
        assertEquals(3, Settings.getInstance().getInt("KEY_STAR", 0));
        assertEquals(1, Settings.getInstance().getRateClickTimes());
    }

    @Test
    public void moreGamesWithItsDotADayAfterTheFirstStartWhenThereAreNewGames() {
        GameScreen screen = GameScreen.newGame("Easy");
        assertEquals(View.GONE, screen.activity.settingDot.getVisibility());
        Dialog dialog = open(screen.activity.settingButton);
        assertNull(find(dialog.getWindow().getDecorView(), "More games", true));
        dialog.dismiss();
        screen.controller.pause().stop().destroy();

        // A day later the remote config names more games than the player has seen.
        Settings.getInstance().setMoreGameStartTime(System.currentTimeMillis() - 86400000L);
        Settings.getInstance().setGameNum(5);
        screen = GameScreen.start();
        assertEquals(View.VISIBLE, screen.activity.settingDot.getVisibility());
        dialog = open(screen.activity.settingButton);
        BadgeTextView more = (BadgeTextView) find(dialog.getWindow().getDecorView(), "More games", false);
        assertTrue(more.showDot);
        click(dialog, "More games");
        assertEquals("market://details?id=" + screen.activity.getPackageName(),
                shadowOf(screen.activity).getNextStartedActivity().getDataString());
        assertFalse(more.showDot);
        assertEquals(View.GONE, screen.activity.settingDot.getVisibility());
        // Opening the entry starts the store, clears both dots and raises the stored game number
        // from 5 to 6.
        assertEquals(6, Settings.getInstance().getGameNum());
    }

    @Test
    public void eachThemeSetsItsBackgroundAndColoursAndIsLoggedOnClose() {
        GameScreen screen = GameScreen.newGame("Easy");
        // The three arrays are indexed by theme − 1; for example, Theme:3 must give background 1,
        // cell colour 0xFF1B5E20 and text colour 0xFFF1F8E9.
        int[] backgrounds = { 36, 35, 1, 7, 26 };
        int[] cells = { 0xFF8B5A2B, 0xFF37474F, 0xFF1B5E20, 0xFF4A148C, 0xFF0D47A1 };
        int[] texts = { 0xFFFFFFFF, 0xFFE0F7FA, 0xFFF1F8E9, 0xFFF3E5F5, 0xFFE3F2FD };
        Dialog dialog = open(screen.activity.themeButton);
        // Going from 5 down to 1 makes each click a change from the theme picked before.
        for (int theme = 5; theme >= 1; theme--) {
            click(dialog, "Theme:" + theme);
            assertEquals(theme, Settings.getInstance().getThemeId());
            assertEquals(backgrounds[theme - 1], Settings.getInstance().getBackground());
            assertEquals(backgrounds[theme - 1], screen.activity.background.backgroundType);
            assertEquals(cells[theme - 1], screen.activity.board.blackCellColor);
            assertEquals(texts[theme - 1], screen.activity.levelText.getCurrentTextColor());
        }
        click(dialog, "Theme:2");
        dialog.dismiss();
        idle(100);
        boolean logged = false;
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The event is looked for only after dismiss and idle, and it must name theme2, the
            // last theme picked.
            logged |= event.msg.equals("event Menu_Theme_Select Bundle[{themeName=theme2}]");
        }
        assertTrue(logged);
    }

    @Test
    public void nightModeMasksTheScreenLaterDialogsAndTheNextStart() {
        GameScreen screen = GameScreen.newGame("Easy");
        int mask = ResUtil.getColor(ColorIds.night_mode_mask);
        screen.activity.findViewById(ViewIds.menu_night).performClick();
        assertTrue(Settings.getInstance().isNightMode());
        // The mask colour goes on nightView at once and also on the background layer of a
        // SettingsDialog opened later.
        assertEquals(mask, ((ColorDrawable) screen.activity.nightView.getBackground()).getColor());
        SettingsDialog dialog = (SettingsDialog) open(screen.activity.settingButton);
        assertEquals(mask, ((ColorDrawable) dialog.backgroundLayer.getBackground()).getColor());
        dialog.dismiss();
        screen.controller.pause().stop().destroy();
        screen = GameScreen.start();
        // The setting outlives destroy and a new start; turning it off sets the colour to 0, and
        // dialogs opened later get no background layer at all.
        assertEquals(mask, ((ColorDrawable) screen.activity.nightView.getBackground()).getColor());
        screen.activity.findViewById(ViewIds.menu_night).performClick();
        assertFalse(Settings.getInstance().isNightMode());
        assertEquals(0, ((ColorDrawable) screen.activity.nightView.getBackground()).getColor());
        assertNull(((SettingsDialog) open(screen.activity.settingButton)).backgroundLayer);
    }

    /** A content Uri that serves file as mime, as a gallery hands on a picked file. */
    static Uri picked(final File file, String mime) {
        Uri uri = Uri.parse("content://picker/" + file.getName());
        RoboCursor cursor = new RoboCursor();
        // Queries on the Uri return a single row with the mime type and the file's real length.
        cursor.setColumnNames(Arrays.asList("mime_type", "_size"));
        cursor.setResults(new Object[][] { { mime, file.length() } });
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(uri, cursor);
        // Each open gets a new FileInputStream, so the Uri can be read more than once;
        // Supplier.get cannot throw checked exceptions, so the open failure is wrapped.
        resolver.registerInputStreamSupplier(uri, new Supplier<InputStream>() {
            public InputStream get() {
                try {
                    return new FileInputStream(file);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return uri;
    }

    static File file(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A 200×100 bitmap in one colour lets a test read any pixel back, such as (1,1), to find
        // the picked colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void aPickedAvatarIsKeptShownAndDeletedAndTheRivalsOnlyForTwoPlayers() throws Exception {
        GameScreen screen = GameScreen.newGame("Easy");
        Dialog picker = open(screen.activity.myIcon);
        click(picker, "Customize:2");
        IntentForResult request = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The request code 60001 is the one the own icon uses; the rival's picker later asks with
        // 60002.
        assertEquals(60001, request.requestCode);
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked(file("me.png", Color.RED), "image/png")));
        // Loading runs off the main looper, so the loop waits at most 100 rounds of 20 ms sleep
        // plus 20 ms idle for the scaled drawable.
        for (int i = 0; i < 100 && !(screen.activity.myIcon.getDrawable() instanceof ScaledBitmapDrawable); i++) {
            GameScreen.sleep(20);
            idle(20);
        }
        // The copied file's path is stored both in the avatar list and under the player key, and
        // the file itself must exist.
        String saved = Settings.getInstance().getAvatarFiles(60001).get(0);
        assertTrue(new File(saved).exists());
        assertEquals(saved, Settings.getInstance().getString("KEY_AVATAR_PLAYER_60001"));
        assertTrue(screen.activity.myIcon.getDrawable() instanceof ScaledBitmapDrawable);
        // The picker lists the default, the new avatar and a "new" entry; the avatar in use can be deleted.
        assertNotNull(find(picker.getWindow().getDecorView(), "Customize:3", true));
        View delete = ((View) find(picker.getWindow().getDecorView(), "Customize:2", true).getParent()).findViewById(ViewIds.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting the avatar in use empties the list and puts back an icon that is not a
        // ScaledBitmapDrawable.
        delete.performClick();
        idle(100);
        assertTrue(Settings.getInstance().getAvatarFiles(60001).isEmpty());
        assertFalse(screen.activity.myIcon.getDrawable() instanceof ScaledBitmapDrawable);
        picker.dismiss();

        // Against the CPU the rival keeps its icon; two players may pick one.
        screen.activity.rivalIcon.performClick();
        idle(100);
        // Against the CPU a click on the rival icon opens nothing, so the picker dismissed before
        // is still what dialog() returns.
        assertSame(picker, dialog());
        screen.activity.newGameButton.performClick();
        screen.click("Two players - Offline");
        click(open(screen.activity.rivalIcon), "Customize:2");
        assertEquals(60002, shadowOf(screen.activity).getNextStartedActivityForResult().requestCode);
    }

    /** Hands uri to the activity as the background picker's result and waits for the import. */
    static void importBackground(GameScreen screen, Uri uri) {
        // The result is delivered directly with request code 801, as the background picker's
        // result would be.
        screen.activity.onActivityResult(801, Activity.RESULT_OK, new Intent().setData(uri));
        // The loop sleeps and idles at least once before it checks, then goes on while
        // loadingDialog is non-null.
        do {
            GameScreen.sleep(20);
            idle(20);
        } while (screen.activity.loadingDialog != null);
    }

    @Test
    public void aPickedImageOrShortVideoBecomesTheBackgroundAndOtherFilesAreRefused() throws Exception {
        GameScreen screen = GameScreen.start();
        File image = file("bg.png", Color.BLUE);
        importBackground(screen, picked(image, "image/png"));
        assertEquals(99999, Settings.getInstance().getBackground());
        assertEquals(99999, screen.activity.background.backgroundType);
        // The bitmap is the decoded picture, so its pixel has the blue that file() painted.
        assertEquals(Color.BLUE, screen.activity.background.backgroundBitmap.getPixel(1, 1));

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        GameScreen.write(video, new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
        importBackground(screen, picked(video, "video/mp4"));
        assertEquals(99998, Settings.getInstance().getBackground());
        // The stored video is 8 bytes long, the whole clip that was written.
        assertEquals(8, new File(CheckersConstants.videoDir).length());
        assertEquals(View.VISIBLE, screen.activity.findViewById(ViewIds.video_view).getVisibility());

        // The PNG is refused because its reported mime type is application/pdf; the file's content
        // is not what decides.
        importBackground(screen, picked(image, "application/pdf"));
        assertEquals("Unsupported file format.", ShadowToast.getTextOfLatestToast());
        RandomAccessFile large = new RandomAccessFile(video, "rw");
        // 10,485,761 is one byte more than 10 × 1024 × 1024, the smallest size over the 10.0 MB
        // limit.
        large.setLength(10485761);
        large.close();
        importBackground(screen, picked(video, "video/mp4"));
        assertEquals("The file is too large (limit 10.0 MB).", ShadowToast.getTextOfLatestToast());
        // A refused import leaves the earlier video background and its 8-byte file as they were.
        assertEquals(99998, Settings.getInstance().getBackground());
        assertEquals(8, new File(CheckersConstants.videoDir).length());
    }
}
