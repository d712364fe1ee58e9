/*
 * Runs the real CheckerActivity under Robolectric on a fixed 360×640 dp xhdpi screen and drives it
 * through GameScreen helpers. Each test gets its screen from newGame, wonGame or start, acts by
 * clicks or by lifecycle steps on screen.controller, and reads the front dialog through
 * GameScreen.dialog(). The Settings singleton keeps its values from one test to the next, so setUp
 * puts back the values these tests depend on. Shadows of the package manager, connectivity manager
 * and sound pool decide what the activity finds and record what it starts or plays. Idle and sleep
 * loops give posted and background work time to finish before a test asserts.
 */
package com.galnono.android.game.checkers;

import static com.galnono.android.game.checkers.GameScreen.dialog;
import static com.galnono.android.game.checkers.GameScreen.findText;
import static com.galnono.android.game.checkers.GameScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import app.bundle.codec.Settings;
import app.bundle.codec.SoundPlayer;
import app.res.ids.RawIds;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.NoNetworkDialog;
import app.ui.dialog.PolicyDialog;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.StatisticsDialog;

import com.galnono.ad.AdManager;
import com.galnono.ad.PlayAdapter;
import com.galnono.ad.adproxy.AdProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The activity's other jobs through the real CheckerActivity: the resume dialog after a long
 * pause, the result dialog's buttons, the store link, the no-network notice, the policy dialog,
 * ad events that finish what the activity left pending, and the sounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenJobsTest {
    // White takes the red man on 6 from 10, is crowned on 1, and red has no piece left.
    @Before
    public void setUp() {
        // Rule and play-as are set back to 0 before each test because the singleton keeps its
        // values, and the result-dialog test stores play-as 1 through its "Black" choice.
        Settings.getInstance().setRule(0);
        Settings.getInstance().setPlayAs(0);
    }

    /**
     * True only for a showing SettingsDialog whose view tree holds "Expert"; the tests read this
     * as the level choice that starts a new game.
     */
    private static boolean levelDialogShows() {
        return dialog() instanceof SettingsDialog && dialog().isShowing()
                && findText(dialog().getWindow().getDecorView(), "Expert") != null;
    }

    /** Stops the screen, lets more than the 300 s of checkers_Show_Resume_Dlg_Time pass and comes back. */
    private static void comeBackAfterALongPause(GameScreen screen) {
        screen.controller.pause().stop();
        // The backdated time is written after stop and before restart, so the resume reads 301 s,
        // one second past the 300 s limit.
        Settings.getInstance().setGamePauseTime(System.currentTimeMillis() - 301 * 1000L);
        screen.controller.restart().resume();
        // Half a second of idle lets the dialog posted on resume appear before the caller looks
        // for it.
        idle(500);
    }

    @Test
    public void aLongPauseOffersTheResumedGameOrANewOne() {
        GameScreen screen = GameScreen.newGame("Easy");
        comeBackAfterALongPause(screen);
        assertNotNull(findText(dialog().getWindow().getDecorView(), "Resume game"));
        // The game clock must not advance while the resume dialog is open: three idle seconds
        // leave playTime as it was.
        int time = screen.game.playTime;
        idle(3000);
        assertEquals(time, screen.game.playTime);
        screen.click("Resume game");
        idle(3000);
        // After resuming, three idle seconds must add at least 2 to playTime, which leaves one
        // tick of slack.
        assertTrue(screen.game.playTime >= time + 2);

        // The same screen is paused a second time so the other button can be tested; "New game"
        // must lead to the level choice.
        comeBackAfterALongPause(screen);
        screen.click("New game");
        assertTrue(levelDialogShows());
    }

    @Test
    public void theResultDialogLeadsToStatisticsShareNewGameAndPlayAs() throws Exception {
        GameScreen screen = GameScreen.wonGame();
        CustomDialog result = (CustomDialog) dialog();
        result.bottomLeftIcon.performClick();
        assertTrue(dialog() instanceof StatisticsDialog && dialog().isShowing());
        // The dismiss is needed because each later button is clicked through the saved result
        // reference while dialog() returns whatever dialog is in front.
        dialog().dismiss();

        result.bottomRightIcon.performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent carrying the fixed text.
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play Checkers with me!", share.getStringExtra(Intent.EXTRA_TEXT));

        result.confirmButton.performClick();
        idle(500);
        assertTrue(levelDialogShows());
        assertFalse(result.isShowing());

        // Play-as: the side is chosen, then the level.
        screen.activity.showGameResult();
        result = (CustomDialog) dialog();
        result.bottomCenterIcon.performClick();
        idle(500);
        screen.click("Black");
        assertEquals(1, Settings.getInstance().getPlayAs());
        assertTrue(levelDialogShows());
        assertFalse(result.isShowing());
    }

    @Test
    public void recommendOpensTheStoreOnlyWhenAStoreAppCanOpenIt() {
        GameScreen screen = GameScreen.start();
        assertEquals(View.GONE, screen.activity.recommendButton.getVisibility());
        // No store app resolves the market Uri yet, so the button is hidden; a fresh activity is
        // started below once one does.
        screen.controller.pause().stop().destroy();

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + screen.activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // The shadow package manager now resolves the market Uri to a made-up store activity, and
        // the restarted screen shows the button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        screen = GameScreen.start();
        assertEquals(View.VISIBLE, screen.activity.recommendButton.getVisibility());
        screen.activity.recommendButton.performClick();
        Intent opened = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(market.getData(), opened.getData());
    }

    @Test
    public void withoutNetworkADueNoticeComesBeforeTheStart() {
        // checkers_start_network_dlg_time: 24 hours after the first start.
        Settings.getInstance().setMoreGameStartTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        // The first start lies 25 h back, one hour past the 24 h limit, and the null active
        // network means the device reports no connection.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        GameScreen screen = GameScreen.start();
        assertTrue(dialog() instanceof NoNetworkDialog && dialog().isShowing());
        screen.click("Continue");
        assertTrue(levelDialogShows());
    }

    @Test
    public void thePolicyDialogClosesTheAppOrIsAcceptedForGood() {
        // The activity is built directly because the policy dialog is expected to appear before
        // any game; 2 s of idle let it show.
        ActivityController<CheckerActivity> declined = Robolectric.buildActivity(CheckerActivity.class).setup();
        idle(2000);
        assertTrue(dialog() instanceof PolicyDialog);
        new GameScreen().click("Decline");
        assertTrue(declined.get().isFinishing());
        // Declining finishes the activity and leaves the flag unset, which is why the second build
        // below shows the dialog again.
        assertFalse(Settings.getInstance().isPolicyDlgShown());

        ActivityController<CheckerActivity> accepted = Robolectric.buildActivity(CheckerActivity.class).setup();
        idle(2000);
        assertTrue(dialog() instanceof PolicyDialog);
        new GameScreen().click("Agree");
        assertFalse(dialog().isShowing());
        assertFalse(accepted.get().isFinishing());
        assertTrue(Settings.getInstance().isPolicyDlgShown());
    }

    @Test
    public void closedAdsPlayTheRewardedHintApplyTheUndoAndStartThePendingGame() {
        // The listeners of earlier tests' screens outlive them in the ad singleton.
        AdManager.getInstance().mListeners.clear();
        GameScreen screen = GameScreen.newGame("Easy");
        AdManager ads = AdManager.getInstance();
        // The proxy held by the adapter is passed as the source of each simulated ad event below.
        AdProxy proxy = ((PlayAdapter) ads.mAdapter).mGoogleProxy;

        // A hint ad closed without its reward cancels the hint: no move, and the hint button,
        // off while the hint computes as its click leaves it, comes back.
        screen.activity.setHintEnabled(false);
        screen.activity.computeAiMove();
        // Only onAdClosed is sent, without onRewarded before it.
        ads.onAdClosed(proxy, 0, 3004);
        // The loop runs at most 100 rounds of 100 ms idle plus 20 ms real sleep, so work on other
        // threads can finish too.
        for (int i = 0; i < 100 && !screen.activity.hintButton.isEnabled(); i++) {
            idle(100);
            GameScreen.sleep(20);
        }
        assertTrue(screen.activity.hintButton.isEnabled());
        assertEquals(0, NativeCheckGames.getUndoStepsCount());

        // With the reward the hint's move is played, and the CPU replies.
        screen.activity.computeAiMove();
        // This time onRewarded comes before onAdClosed; awaitPlies(2) waits for the hint move and
        // the CPU reply, which gives the undo count of 2.
        ads.onRewarded(proxy, 0, 3004);
        ads.onAdClosed(proxy, 0, 3004);
        GameScreen.awaitPlies(2);
        screen.await();
        assertEquals(2, NativeCheckGames.getUndoStepsCount());

        // An undo that waited for its ad.
        screen.activity.pendingUndoSteps = 2;
        // Closing with these arguments takes back both plies that are pending and sets the pending
        // count back to 0.
        ads.onAdClosed(proxy, 1, 3006);
        idle(1000);
        assertEquals(0, NativeCheckGames.getUndoStepsCount());
        assertEquals(0, screen.activity.pendingUndoSteps);

        // A new game that waited for its ad.
        screen.activity.pendingLevel = 3;
        screen.activity.pendingLevelName = "Hard";
        // The pending level and name become the new game's level and the text of levelText once
        // the close arrives.
        ads.onAdClosed(proxy, 1, 3001);
        screen.await();
        assertEquals(3, screen.game.level);
        assertEquals("Hard", screen.activity.levelText.getText().toString());
    }

    @Test
    public void soundsPlayForMoveCaptureCrowningAndWinOnlyWhenSoundIsOn() throws Exception {
        // The shadow SoundPool records every resource played, so the assertions can ask for each
        // sound by its raw id.
        ShadowSoundPool sounds = shadowOf(SoundPlayer.getInstance().soundPool);
        Settings.getInstance().setEnableSound(false);
        GameScreen screen = GameScreen.newGame("Two players - Offline");
        // The history is cleared after setup so that only the two moves below count.
        sounds.clearPlayed();
        screen.move(22, 18);
        assertFalse(sounds.wasResourcePlayed(RawIds.checkers_click_move3));
        Settings.getInstance().setEnableSound(true);
        screen.move(9, 13);
        assertTrue(sounds.wasResourcePlayed(RawIds.checkers_click_move3));
        // The screen is destroyed before wonGame, which builds a screen of its own; its ending
        // capture, crowning and win must each play its sound.
        screen.controller.pause().stop().destroy();

        GameScreen.wonGame();
        assertTrue(sounds.wasResourcePlayed(RawIds.checkers_clear_capture3));
        assertTrue(sounds.wasResourcePlayed(RawIds.checkers_king4));
        assertTrue(sounds.wasResourcePlayed(RawIds.checkers_win1));
    }
}
