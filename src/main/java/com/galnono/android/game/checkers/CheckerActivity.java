/*
 * Runs a checkers game screen in which the player faces the native engine in NativeCheckGames or a
 * second local player, and surrounds that play with dialogs, ads, a game clock and win effects.
 * Start-up runs onCreate, then checkNetworkAndStart after an optional intro delay, then
 * restoreSavedGame, which either reloads the board and GameState that onStop saved or opens the
 * level dialog. A picked level goes through showNewGameAd into applyNewGame. The shared flag
 * timerRunning decides whether the once-a-second timerTick advances the game clock, so most
 * dialogs and full-screen ads clear it and their dismiss or no-ad paths set it again. The ad
 * helpers try once, and when nothing is loaded they show a loading dialog and call themselves
 * again 2 s later with firstInvoke false, while hint moves are computed on an AsyncTask thread
 * that waits on moveLock.
 */
package com.galnono.android.game.checkers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.shared.res.ViewIds;
import app.shared.res.LayoutRes;
import app.res.ids.RawIds;
import app.res.ids.StringIds;
import app.bundle.codec.AppUtils;
import app.bundle.codec.AvatarPicker;
import app.bundle.codec.BinaryBundle;
import app.bundle.codec.CheckersAdConfig;
import app.bundle.codec.CheckersConstants;
import app.bundle.codec.CheckersProduct;
import app.bundle.codec.GameState;
import app.bundle.codec.RemoteConfig;
import app.bundle.codec.Settings;
import app.bundle.codec.SoundPlayer;
import app.bundle.codec.ThemeDialog;
import app.shared.res.AppHolder;
import app.ui.activity.BaseActivity;
import app.ui.dialog.ButtonItem;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.CustomViewItem;
import app.ui.dialog.DividerItem;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NoNetworkDialog;
import app.ui.dialog.PolicyDialog;
import app.ui.dialog.RateDialog;
import app.ui.dialog.SettingItem;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.StatisticsDialog;
import app.ui.dialog.StatisticsDialog.StatisticsLine;
import app.ui.dialog.StatisticsDialog.StatisticsTab;
import app.ui.dialog.SwitchItem;
import app.ui.dialog.TextItem;
import app.ui.effect.MediaImporter;
import app.ui.effect.StarEffect;
import app.shared.view.ResourcesHelper;
import app.ui.theme.ThemeManager;
import app.shared.view.ViewInflater;
import app.shared.res.util.BitmapOptions;
import app.ui.util.LocaleUtil;
import app.shared.util.ResUtil;

import com.galnono.ad.adproxy.AdProxyListener;
import com.galnono.ad.nativeAd.NativeAdStyle;
import com.galnono.android.game.library.background.BGVideoView;
import com.galnono.android.game.library.background.GameBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CheckerActivity extends BaseActivity {
	
	static {
		// Registers the five background ids that applyTheme writes for theme ids 1 to 5 (36, 35,
		// 1, 7 and 26), each with a full image and a thumbnail drawable, before any instance
		// exists.
		GameBackground.registerBackgroundResource(36, new int[] { DrawableIds.lib2_bg_36, DrawableIds.lib2_bg_36_thumbnail });
		GameBackground.registerBackgroundResource(35, new int[] { DrawableIds.lib2_bg_35, DrawableIds.lib2_bg_35_thumbnail });
		GameBackground.registerBackgroundResource(1, new int[] { DrawableIds.lib2_bg_01, DrawableIds.lib2_bg_01_thumbnail });
		GameBackground.registerBackgroundResource(7, new int[] { DrawableIds.lib2_bg_07, DrawableIds.lib2_bg_07_thumbnail });
		GameBackground.registerBackgroundResource(26, new int[] { DrawableIds.lib2_bg_26, DrawableIds.lib2_bg_26_thumbnail });
	}

	/**
	 * Ad source lists passed unchanged to showComposeAd: the container-based banner and native
	 * calls use adSources, while the full-screen calls in showInterstitialAd, showResumeAd and
	 * showGameOverAd use adSources2.
	 */
	public static int[] adSources = { 3, 2 };
	public static int[] adSources2 = { 0, 1 };

	public CheckerActivity() {
		// created but never posted
		new Runnable() {

			@Override
			public void run() {
				tryUndoWithAd(false);
			}
		};
	}

	/**
	 * Every resource lookup made through this activity goes through ResourcesHelper.wrap,
	 * including the raw opening-book streams that copyRawToFiles opens.
	 */
	@Override
	public Resources getResources() {
		return ResourcesHelper.wrap(super.getResources());
	}

	/**
	 * Built at field initialisation with the rule stored in Settings, so it exists before onCreate
	 * attaches it to this activity and binds it to the board view.
	 */
	public GameState gameState = new GameState(Settings.getInstance().getRule());

	public CheckersBoard board;

	public TextView levelText = null;
	public TextView timeText = null;
	public TextView undoText = null;
	public TextView hintText = null;
	public TextView thinkingText = null;

	public Handler handler = new Handler();
	public ImageView newGameButton;
	public ImageView themeButton;
	public ImageView recommendButton;
	public ImageView settingButton;
	public View hintButton;
	public View undoButton;
	public View nightView;

	public ImageView hintIcon;
	public ImageView undoIcon;
	public ImageView endButton;

	public LinearLayout contentContainer;
	public FrameLayout animationLayer;
	public LinearLayout vsContainer;
	public FrameLayout levelRow;
	public LinearLayout undoRow;

	public FrameLayout adBannerLayout = null;
	/**
	 * Gate for the game clock: timerTick adds to gameState.playTime only while this is true and a
	 * game is in progress. Dialogs and ads set it false when they open, and their dismiss or no-ad
	 * paths set it true again.
	 */
	public boolean timerRunning = false;

	public MediaImporter backgroundHelper;
	public GameBackground background;

	/**
	 * Set when the start-up ad is shown in onCreate; onResume and restoreSavedGame then leave the
	 * clock stopped instead of starting it.
	 */
	public boolean startAdShown = false;
	public boolean introDone = false;

	public RemoteConfig gameConfig = null;
	public CheckersAdConfig adManager = null;
	public ThemeDialog themeDialog;

	/**
	 * Level choice waiting to be applied: the level dialog sets pendingLevel (1 to 4, or 100 for
	 * two players) and its display name, and applyNewGame consumes them and resets pendingLevel to
	 * -1.
	 */
	public String pendingLevelName;
	public int pendingLevel = -1;
	/**
	 * Undo steps held back while an undo ad is pending: undoRunnable stores 2 for a computer game
	 * or 1 for two players when tryUndoWithAd returns true.
	 */
	public int pendingUndoSteps = 0;

	/**
	 * The computeAiMove worker blocks on this until openMoveLock or cancelMoveHint opens it, or 60
	 * s pass. moveCancelled then tells the worker to drop the computed move and only refresh the
	 * UI.
	 */
	public ConditionVariable moveLock = new ConditionVariable();
	public boolean moveCancelled = false;
	/**
	 * Stops showResumeDialog from stacking a second copy while one is open; the dialog's dismiss
	 * listener clears it.
	 */
	public boolean resumeDialogShowing = false;

	/**
	 * Builds a fresh style for each of the three native ad ids, reading colours and the button
	 * drawable from resources each time, so the refreshUiRunnable call after a theme change picks
	 * up the new theme's values.
	 */
	public final void applyNativeAdStyles() {
		int[] adIds = { 3000, 3003, 3005 };
		for (int i = 0; i < 3; i++) {
			NativeAdStyle style = new NativeAdStyle();
			style.primaryTextColor = ResUtil.getColor(ColorIds.native_ad_txt_color);
			style.secondaryTextColor = style.primaryTextColor;
			style.buttonBackgroundDrawable = ResUtil.getDrawable(DrawableIds.checkers_ad_button_bg02);
			style.buttonTextColor = ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color);
			CheckersAdConfig.getInstance().setNativeAdStyle(2, adIds[i], style);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen size is read first because it selects both the layout and the requested
		// orientation, which are set before super.onCreate, and it is used again further down for
		// the margin tuning.
		Display dis = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    Point size = new Point();
	    dis.getSize(size);
	    AvatarPicker.getInstance().setActivity(this);
	    
	    int layoutId = LayoutRes.checkers_main;
	    // Tablets get the landscape layout when width exceeds height and keep a free orientation;
	    // phones use the portrait layout and are locked to sensor portrait.
	    if (AppUtils.isTablet(this)) {
		    Log.e("EEE", "use table layout, size:(" + size.x + "x" + size.y + ")");
			if (size.x > size.y) {
				layoutId = LayoutRes.checkers_main_table_land;
			} else {
				layoutId = LayoutRes.checkers_main_table;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			Log.e("EEE", "use phone layout");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		super.onCreate(savedInstanceState);

		View main = ViewInflater.from(this).inflate(layoutId, null);
		setContentView(main);

		this.gameConfig = new RemoteConfig();
		this.adManager = CheckersAdConfig.getInstance();
		adManager.setActivity(this);
		adManager.addAdProxyListener(this.adListener);

		int versionCode = Settings.getInstance().getVersionCode();

		// Any stored version code other than 18 is overwritten with 18.
		boolean isVersionUpgrading = versionCode != 18;
		if (isVersionUpgrading) {
			Settings.getInstance().setVersionCode(18);
		}

		// Raises the ad show probability at most once per 86400000 ms (24 h): with the last raise
		// at T, a start at T+10 h does nothing, while a start at T+25 h raises it and stores T+25
		// h as the new time.
		long lastTime = Settings.getInstance().getLastAddAdProbTime();
		long nowTime = System.currentTimeMillis();
		if (nowTime - lastTime >= 86400000) {
			Settings.getInstance().setLastAddAdProbTime(nowTime);
			adManager.increaseShowProbability();
		}

		applyNativeAdStyles();

		// gameState is attached to this activity before it is bound to the board view with the
		// current rule; later calls such as refreshBoardUi and undo read through it.
		this.board = (CheckersBoard) findViewById(ViewIds.board);
		gameState.attach(this);
		gameState.bindBoard(board, Settings.getInstance().getRule());

		SoundPlayer.getInstance();

		this.settingButton = (ImageView) findViewById(ViewIds.menu_setting);
		settingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSettingsDialog();
			}
		});

		this.undoButton = findViewById(ViewIds.game_undo);
		this.undoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons stay disabled until the undo is applied. undoRunnable re-enables
				// them once it is the player's turn.
				CheckerActivity.this.setUndoEnabled(false);
				CheckerActivity.this.setHintEnabled(false);
				// Removing any queued undoRunnable before posting means rapid taps still queue
				// only one undo run.
				CheckerActivity.this.handler.removeCallbacks(undoRunnable);
				CheckerActivity.this.handler.post(undoRunnable);

			}
		});

		this.newGameButton = (ImageView) findViewById(ViewIds.menu_new);
		this.newGameButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLevelDialog(true);
			}
		});

		this.themeButton = (ImageView) findViewById(ViewIds.menu_theme);
		this.themeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showThemeDialog();
			}
		});

		this.endButton = (ImageView) findViewById(ViewIds.menu_end);
		this.endButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ending a game only makes sense while one is in progress, so taps before the
				// first move or after the result are ignored.
				if (CheckerActivity.this.gameState.gameOver || !CheckerActivity.this.gameState.gameStarted) {
					return;
				}
				showEndGameDialog();
			}
		});

		this.recommendButton = (ImageView) findViewById(ViewIds.menu_recommend);
		
		if (AppUtils.isRecommendAvailable(this)) {
			this.recommendButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.openStore(CheckerActivity.this);
					CheckersProduct.getInstance().logEvent("Click_Recomm", null);
				}
			});
		} else {
			this.recommendButton.setVisibility(View.GONE);
		}

		findViewById(ViewIds.menu_night).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored night-mode flag and repaints the mask view, where colour 0
				// makes it fully transparent.
				boolean val = !Settings.getInstance().isNightMode();
				Settings.getInstance().setNightMode(val);
				CheckerActivity.this.nightView.setBackgroundColor(val ? ResUtil.getColor(ColorIds.night_mode_mask) : 0);
			}
		});

		// Sets the image and video folders for backgrounds with 36 as the default id before the
		// background view applies any id.
		GameBackground.setBackgroundSources(CheckersConstants.bgImagePath,
				CheckersConstants.videoDir, 36);
		this.background = (GameBackground) findViewById(ViewIds.v_background);
		this.background.setVideoView((BGVideoView) findViewById(ViewIds.video_view));
		this.backgroundHelper = new MediaImporter(this.background, CheckersConstants.bgImagePath, 
				CheckersConstants.videoDir);
		
		// Runs only when no numeric theme id has been stored yet but an older string theme exists.
		// It maps "theme2_" to "theme5_" onto ids 2 to 5 and anything else onto 1, then calls
		// applyTheme(false), which also writes the matching background id. For example, "theme3_"
		// becomes id 3, which stores background 1 and theme "theme3_".
		if (!Settings.getInstance().hasKey("KEY_THEME_ID") && Settings.getInstance().getTheme() != null) {
			String oldTheme = Settings.getInstance().getTheme();
			if ("theme2_".equals(oldTheme)) {
				Settings.getInstance().setThemeId(2);
			} else if ("theme3_".equals(oldTheme)) {
				Settings.getInstance().setThemeId(3);
			} else if ("theme4_".equals(oldTheme)) {
				Settings.getInstance().setThemeId(4);
			} else if ("theme5_".equals(oldTheme)) {
				Settings.getInstance().setThemeId(5);
			} else {
				Settings.getInstance().setThemeId(1);
			}
			applyTheme(false);
		}
		
		// applyBackground returns the id it actually applied; when that differs from the stored
		// id, the returned one is saved so the next start asks for it directly.
		int bgId = Settings.getInstance().getBackground();
		int ret =this.background.applyBackground(bgId);
		if (bgId != ret) {
			Settings.getInstance().setBackground(ret);
		}

		
		// Theme changes rerun refreshUiRunnable; onPause removes this listener once the activity
		// is finishing.
		ThemeManager.getInstance().addListener(this.refreshUiRunnable);

		this.board.register();

		this.animationLayer = (FrameLayout) findViewById(ViewIds.animation);
		this.contentContainer = (LinearLayout) findViewById(ViewIds.content_container);
		this.vsContainer = (LinearLayout) findViewById(ViewIds.vs_container);
		this.levelRow = (FrameLayout) findViewById(ViewIds.level_row);
		this.undoRow = (LinearLayout) findViewById(ViewIds.undo_row);
		// Tunes vertical margins for screens whose long and short sides are close. With diff =
		// |height - width|, the code acts only when diff - 240dp < 70dp, so hmargin = 70dp - (diff
		// - 240dp) is positive and x = hmargin / 3. In dp terms, diff 280 gives hmargin 30 and x
		// 10, which is below 12, so the container top margin is 88 - 10 = 78 and the undo margin
		// is 22 - 10 = 12. Diff 200 gives hmargin 110, which falls in the last branch: top margin
		// 65 and undo margin 1. Tablets in landscape keep the layout's own margins.
		if (AppUtils.isTablet(this) && size.x >= size.y) { // landscape, ignore
			
		} else {
		    int diff = Math.abs(size.y - size.x);
			if (diff - BitmapOptions.dpToPx(240) < BitmapOptions.dpToPx(70)) {
				int container_margin_top = 0;
				int hmargin = BitmapOptions.dpToPx(70) - (diff - BitmapOptions.dpToPx(240));
				int x = hmargin /3;
				if (x < BitmapOptions.dpToPx(12)) {
					container_margin_top = BitmapOptions.dpToPx(88) - x;
				} else if (hmargin <  BitmapOptions.dpToPx(72)) {
					container_margin_top = BitmapOptions.dpToPx(72);
				} else if (hmargin < BitmapOptions.dpToPx(84)) {
					container_margin_top = BitmapOptions.dpToPx(68);
				} else {
					container_margin_top = BitmapOptions.dpToPx(65);
				}
				// The margins are written only when the parent's LayoutParams type matches, since
				// other layouts would not have these fields.
				if (container_margin_top > 0 && contentContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
					lp.topMargin = container_margin_top;
					contentContainer.setLayoutParams(lp);
				}
				
				int undo_margin = 0;
				if (x< BitmapOptions.dpToPx(12)) {
					undo_margin = BitmapOptions.dpToPx(22) - x;
				} else if (hmargin <  BitmapOptions.dpToPx(72)) {
					undo_margin = BitmapOptions.dpToPx(8);
				} else if (hmargin < BitmapOptions.dpToPx(84)) {
					undo_margin = BitmapOptions.dpToPx(4);
				} else {
					undo_margin = BitmapOptions.dpToPx(1);
				}
				
				if (undo_margin > 0 && levelRow.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) levelRow.getLayoutParams();
					lp.bottomMargin = undo_margin;
					levelRow.setLayoutParams(lp);
				}
				
				if (undo_margin > 0 && undoRow.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) undoRow.getLayoutParams();
					lp.topMargin = undo_margin;
					undoRow.setLayoutParams(lp);
				}
			}
		}
		
		this.adBannerLayout = (FrameLayout) findViewById(ViewIds.ad_banner);

		this.levelText = (TextView) findViewById(ViewIds.text_level);
		this.thinkingText = (TextView) findViewById(ViewIds.text_thinking);
		this.timeText = (TextView) findViewById(ViewIds.text_time);
		this.undoText = (TextView) findViewById(ViewIds.tv_undo);
		this.myPieceView = (ImageView) findViewById(ViewIds.my_piece);
		this.rivalPieceView = (ImageView) findViewById(ViewIds.rival_piece);
		this.myIcon = (ImageView) findViewById(ViewIds.my_icon);
		this.rivalIcon = (ImageView) findViewById(ViewIds.rival_icon);
		this.nightView = findViewById(ViewIds.night_view);
		this.nightView.setBackgroundColor(Settings.getInstance().isNightMode() ? ResUtil.getColor(ColorIds.night_mode_mask) : 0);
		this.myIconHint = (ImageView) findViewById(ViewIds.my_icon_hint);
		this.rivalIconHint = (ImageView) findViewById(ViewIds.rival_icon_hint);
		this.myIconHint.setVisibility(View.GONE);
		this.rivalIconHint.setVisibility(View.GONE);

		this.hintIcon = (ImageView) findViewById(ViewIds.iv_hint);
		this.hintText = (TextView) findViewById(ViewIds.tv_hint);
		this.undoIcon = (ImageView) findViewById(ViewIds.iv_undo);

    	this.settingDot = (ImageView) findViewById(ViewIds.menu_setting_dot);
    	// The dot on the settings button appears only when a day has passed since the stored start
    	// time and the remote config lists more games than the stored count. isPromptDue stores
    	// the start time on its first call.
    	this.settingDot.setVisibility(isPromptDue() && hasNewGames() ? View.VISIBLE : View.GONE);

		this.hintButton = findViewById(ViewIds.game_hint);

		this.hintButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons stay disabled while the hint runs; showHintAd(true) starts
				// computing the engine move right away.
				CheckerActivity.this.setHintEnabled(false);
				CheckerActivity.this.setUndoEnabled(false);
				CheckerActivity.this.showHintAd(true);
			}
		});

		myIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AvatarPicker.getInstance().showDialog(60001);
			}
		});
		
		rivalIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rival avatar can be changed only in two-player games; against the computer
				// the icon stays fixed.
				if (!CheckerActivity.this.gameState.vsCpu) {
					AvatarPicker.getInstance().showDialog(60002);
				}
			}
		});

		// Copies the two opening books from raw resources into the files folder so the native
		// engine can open them by path; generalOpenPath and englishOpenPath point at these copies,
		// and getRulePath picks one per rule.
		copyRawToFiles(RawIds.checkers_general_open, "general_open");
		copyRawToFiles(RawIds.checkers_english_open, "english_open");

		rivalIcon.setImageResource(DrawableIds.checkers_vs_cpu);

		// Custom avatars are loaded once here and again in reloadAvatars; a null drawable makes
		// refreshBoardUi fall back to the default icon.
		if (AvatarPicker.getInstance().hasAvatar(60001)) {
			myIconDrawable = AvatarPicker.getInstance().loadAvatar(60001);
		} else {
			myIconDrawable = null;
		}
		if (AvatarPicker.getInstance().hasAvatar(60002)) {
			rivalIconDrawable = AvatarPicker.getInstance().loadAvatar(60002);
		} else {
			rivalIconDrawable = null;
		}

		// Pushes the remote engine tuning into NativeCheckGames before any saved game is loaded or
		// a new one is started.
		syncNativeParams();

		generalOpenPath = this.getFilesDir().getAbsolutePath() + "/general_open";
		englishOpenPath = this.getFilesDir().getAbsolutePath() + "/english_open";

		// Undo and hint start disabled; refreshBoardUi enables them once a game has been restored
		// or started.
		setUndoEnabled(false);
		setHintEnabled(false);

		this.startAdShown = false;
		this.introDone = false;
		// The start-up ad at source 4 is shown only if it is already loaded; when it shows, the
		// clock stays off.
		if (CheckersAdConfig.getInstance().isAdLoaded(4, 3007) && CheckersAdConfig.getInstance().showAd(4, 3007)) {
			this.startAdShown = true;
			this.timerRunning = false;
		}

		// A positive start-up time shows the start background for that many milliseconds and then
		// calls checkNetworkAndStart; zero or less starts at once. introDone records that the
		// intro has finished either way.
		long startupTime = gameConfig.getStartupTime();
		if (startupTime > 0) {
			animationLayer.setBackgroundResource(DrawableIds.checkers_start_bg);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					introDone = true;
					animationLayer.setBackground(null);
					checkNetworkAndStart();
				}
			}, startupTime);
		} else {
			this.introDone = true;
			checkNetworkAndStart();
		}

	}


	@Override
	public void onPause() {
		super.onPause();

		// Stopping the tick chain here and restarting it in onResume keeps the clock from counting
		// while the screen is hidden.
		timerRunning = false;
		this.handler.removeCallbacks(this.timerTick);
		this.adManager.onPause();
		// Shared listeners and the remote config are released only when the activity is really
		// finishing, not on an ordinary pause.
		if (isFinishing()) {
			ThemeManager.getInstance().removeListener(refreshUiRunnable);
			RemoteConfig config = gameConfig;
			if (config != null) {
				config.release();
			}
			adManager.removeAdProxyListener(adListener);
		}

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The banner is shown only when source 3 or source 2 already has the 3000 ad loaded.
		boolean adLoaded = this.adManager.isAdLoaded(3, 3000);
		boolean adLoaded2 = this.adManager.isAdLoaded(2, 3000);

		if (adLoaded || adLoaded2) {
			this.adManager.showComposeAd(adBannerLayout, adSources, 3000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	
		try {
			// Reloads the stored play time and which of the three minute milestones were already
			// recorded; if reading fails, the fields keep their current values.
			this.previousSeconds = Settings.getInstance().getPlayTime();
			this.milestone1Reached = Settings.getInstance().isSendTime(1);
			this.milestone2Reached = Settings.getInstance().isSendTime(2);
			this.milestone3Reached = Settings.getInstance().isSendTime(3);
		} catch (Exception ignore) {
			
		}
		
		// Removing before posting keeps a single chain of timerTick callbacks, each of which
		// reposts itself.
		this.handler.removeCallbacks(this.timerTick);
		this.handler.post(this.timerTick);
		try {
			this.adManager.onResume();
			// Offers the resume dialog when the config gives a positive number of seconds, a game
			// is in progress and the pause stored by onStop is older than that. With 60 s
			// configured, a pause at T and a resume at T+90 s gives 90000 > 60000, so the dialog
			// opens and keeps the clock stopped; a resume at T+30 s just restarts the clock.
			int showResumeTime = gameConfig.getShowResumeDlgTime();
			if (showResumeTime > 0 && !this.gameState.gameOver && this.gameState.gameStarted) {
				long lastPauseTime = Settings.getInstance().getGamePauseTime();
				long now = System.currentTimeMillis();
				if (lastPauseTime > 0 && now - lastPauseTime > showResumeTime * 1000) {
					showResumeDialog();
				} else {
					this.timerRunning = true;
				}
			} else {
				this.timerRunning = true;
			}
			// A shown start-up ad overrides every branch above and keeps the clock stopped.
			if (this.startAdShown) {
				this.timerRunning = false;
			}
		} catch (Throwable t) {
			this.timerRunning = true;
		}
	
	}

	@Override
	public void onStop() {
		super.onStop();

		// The pause time is recorded only for a game in progress; onResume compares against it to
		// decide on the resume dialog.
		if (!this.gameState.gameOver && this.gameState.gameStarted) {
			long now = System.currentTimeMillis();
			Settings.getInstance().setGamePauseTime(now);
		}

		// Folds this session's seconds into the total and resets the session count so the next
		// onResume starts fresh from the stored total.
		this.previousSeconds += elapsedSeconds;
		this.elapsedSeconds = 0;
		if (isFinishing()) {
			this.pendingLevel = -1;
		}
		
		Settings.getInstance().setPlayTime(this.previousSeconds);

		// savedGamePath is set only in restoreSavedGame, so a stop before start-up reached it
		// saves nothing.
		if (AppUtils.isEmpty(savedGamePath))
			return;

		try {
			// The native engine writes the board to savedGamePath; only if that succeeds is
			// GameState written to the sibling ".info" file, and restoreSavedGame needs both. On
			// any exception the board file is deleted, so the next start opens the level dialog
			// instead of loading it.
			if (NativeCheckGames.saveGame(savedGamePath.getBytes("UTF-8"))) {
				BinaryBundle bb = new BinaryBundle();
				this.gameState.saveState(bb);
				AppUtils.writeFile(savedGamePath + ".info", bb.toByteArray());
			}
		} catch (Exception e) {
			try {
				new File(savedGamePath).delete();
			} catch (Throwable t) {

			}
		}
	}

	public int elapsedSeconds = 0;
	public int previousSeconds = 0;

	public boolean milestone1Reached = false;
	public boolean milestone2Reached = false;
	public boolean milestone3Reached = false;

	/**
	 * Runs once a second through its own postDelayed. elapsedSeconds counts every tick, even while
	 * timerRunning is false, and together with previousSeconds marks 1, 2 and 3 minutes of total
	 * use in Settings. Because of the else-if, at most one milestone is set per tick: with
	 * previousSeconds 200, the first three ticks set milestones 1, 2 and 3 in turn.
	 */
	public Runnable timerTick = new Runnable() {

		@Override
		public void run() {
			CheckerActivity.this.elapsedSeconds++;
			try {
				int totalTime = CheckerActivity.this.previousSeconds + CheckerActivity.this.elapsedSeconds;
				if (totalTime > 1 * 60 && !CheckerActivity.this.milestone1Reached) {
					CheckerActivity.this.milestone1Reached = true;
					Settings.getInstance().setSendTime(1, true);
				} else if (previousSeconds + elapsedSeconds > 2 * 60 && !milestone2Reached) {
					milestone2Reached = true;
					Settings.getInstance().setSendTime(2, true);
				} else if (previousSeconds + elapsedSeconds > 3 * 60 && !milestone3Reached) {
					milestone3Reached = true;
					Settings.getInstance().setSendTime(3, true);
				}
				// The per-game clock advances only while timerRunning is set and a game is in
				// progress, and it is shown through formatTime.
				if (timerRunning && gameState.gameStarted && !gameState.gameOver) {
					gameState.playTime++;
					timeText.setText(formatTime(gameState.playTime));
				}
			} catch (Exception e) {
				
			}
			
			// Reposting outside the try means an exception inside never ends the chain.
			CheckerActivity.this.handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for the two avatar request codes go to AvatarPicker; request 801 imports a
		// picked background image or video.
		if ((requestCode == 60001 || requestCode == 60002)
				&& resultCode == RESULT_OK && data != null) {
			AvatarPicker.getInstance().onImagePicked(requestCode, data);
		} else if (requestCode == 801 && resultCode == RESULT_OK && data != null) {

			// The loading dialog shows at once and the theme dialog closes. importMedia then gets
			// three callbacks: the first stores background 99999, the second stores 99998, each
			// redrawing the background, and the third hides loading and tries an interstitial,
			// which restarts the clock if no ad shows.
			showLoadingDelayed(0);
			if (themeDialog != null && themeDialog.isShowing()) {
				themeDialog.dismiss();
			}

			backgroundHelper.importMedia(data, new Runnable() {

				@Override
				public void run() {
					Settings.getInstance().setBackground(99999);
					refreshBackground();
				}
			}, new Runnable() {

				@Override
				public void run() {
					Settings.getInstance().setBackground(99998);
					refreshBackground();
				}
			}, new Runnable() {

				@Override
				public void run() {
					hideLoading();
					showInterstitialAd(false);
				}
			} ,Settings.getInstance().getBackground());
		}
	}

	/**
	 * All four line builders read counts for the rule currently stored in Settings, so the
	 * statistics dialog shows only that rule's figures.
	 */
	public final StatisticsLine getWinLine(int level) {
		int winTimes = Settings.getInstance().getWinTimes(Settings.getInstance().getRule(), level);
		return new StatisticsDialog.StatisticsLine(ResUtil.getString(StringIds.checkers_wins), "" + winTimes);
	}

	public final StatisticsLine getDrawLine(int level) {
		int times = Settings.getInstance().getDrawTimes(Settings.getInstance().getRule(), level);
		return new StatisticsDialog.StatisticsLine(ResUtil.getString(StringIds.checkers_draws), "" + times);
	}

	public final StatisticsLine getLoseLine(int level) {
		int times = Settings.getInstance().getLoseTimes(Settings.getInstance().getRule(), level);
		return new StatisticsDialog.StatisticsLine(ResUtil.getString(StringIds.checkers_lose), "" + times);
	}

	public final StatisticsLine getAvgTimeLine(int level) {
		int avgTime = Settings.getInstance().getAvgTime(Settings.getInstance().getRule(), level);
		return new StatisticsDialog.StatisticsLine(ResUtil.getString(StringIds.checkers_avg_time), formatTime(avgTime));
	}

	/**
	 * Builds one tab per computer level 1 to 4, each with win, draw, loss and average-time lines;
	 * two-player games have no tab. The reset button asks for confirmation and then clears
	 * counters for every rule.
	 */
	public void showStatisticsDialog() {
		List<StatisticsTab> tabs = new ArrayList<StatisticsDialog.StatisticsTab>();
		StatisticsTab tab = new StatisticsDialog.StatisticsTab();
		tab.backgroundRes = DrawableIds.checkers_button_bg_green;
		tab.title = ResUtil.getString(StringIds.checkers_level_easy);
		tab.lines = new ArrayList<StatisticsDialog.StatisticsLine>();
		tab.lines.add(getWinLine(1));
		tab.lines.add(getDrawLine(1));
		tab.lines.add(getLoseLine(1));
		tab.lines.add(getAvgTimeLine(1));

		StatisticsTab tab2 = new StatisticsDialog.StatisticsTab();
		tab2.backgroundRes = DrawableIds.checkers_button_bg_yellow;
		tab2.title = ResUtil.getString(StringIds.checkers_level_normal);
		tab2.lines = new ArrayList<StatisticsDialog.StatisticsLine>();
		tab2.lines.add(getWinLine(2));
		tab2.lines.add(getDrawLine(2));
		tab2.lines.add(getLoseLine(2));
		tab2.lines.add(getAvgTimeLine(2));

		StatisticsTab tab3 = new StatisticsDialog.StatisticsTab();
		tab3.backgroundRes = DrawableIds.checkers_button_bg_blue;
		tab3.title = ResUtil.getString(StringIds.checkers_level_hard);
		tab3.lines = new ArrayList<StatisticsDialog.StatisticsLine>();
		tab3.lines.add(getWinLine(3));
		tab3.lines.add(getDrawLine(3));
		tab3.lines.add(getLoseLine(3));
		tab3.lines.add(getAvgTimeLine(3));

		StatisticsTab tab4 = new StatisticsDialog.StatisticsTab();
		tab4.backgroundRes = DrawableIds.checkers_button_bg_green;
		tab4.title = ResUtil.getString(StringIds.checkers_level_expert);
		tab4.lines = new ArrayList<StatisticsDialog.StatisticsLine>();
		tab4.lines.add(getWinLine(4));
		tab4.lines.add(getDrawLine(4));
		tab4.lines.add(getLoseLine(4));
		tab4.lines.add(getAvgTimeLine(4));

		tabs.add(tab);
		tabs.add(tab2);
		tabs.add(tab3);
		tabs.add(tab4);

		final StatisticsDialog dialog = new StatisticsDialog(this, tabs, ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color), 
				ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
		dialog.addButton(ResUtil.getString(StringIds.checkers_reset), -1, ResUtil.getColor(ColorIds.reset_text_color), true, 
				new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final CustomDialog dlg = new CustomDialog(dialog.getContext(), ResUtil.getString(StringIds.checkers_reset) + "?",
								0);
						dlg.setConfirmButton(StringIds.checkers_ok, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								dlg.dismiss();
								CheckerActivity.this.clearStatistics();
							}
						});
						dlg.setCancelButton(StringIds.checkers_cancel, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});

						dlg.setTextColor(ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
						dlg.show();
						
					}
				});
		dialog.setTitleAndValueColors(ResUtil.getColor(ColorIds.window_text_color), ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
		dialog.setButtonTextSize(16);
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		// The pager fits the four lines of a tab, each 48dp high on wide tablets and 32dp
		// elsewhere.
		dialog.setPagerHeight(BitmapOptions.dpToPx(AppUtils.isTablet(this) && AppUtils.isWideDisplay(this) ? 48 : 32) * 4);
		dialog.setWindowFlagMode(true);
		dialog.setSecondButtonVisible(false);
		dialog.showAtHeight(-1);

		
	}

	/**
	 * Called on start up
	 */
	public final void restoreSavedGame() {
		// Restores the board file at files/checkers_/tmp_saved_game together with its ".info"
		// GameState. A missing file, a failed native load or any exception while reading leads to
		// the level dialog. On success the labels and board UI are refreshed, the clock starts
		// unless the start-up ad is showing, a finished game shows its result, and a computer game
		// whose turn it is resumes the engine.
		try {
			savedGamePath = this.getFilesDir().getAbsolutePath() + "/checkers_/tmp_saved_game";
			File savedGameFile = new File(savedGamePath);
			File dir = savedGameFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!savedGameFile.exists()) {
				showLevelDialog(false);
			} else {
				try {
				BinaryBundle bb = BinaryBundle.parse(AppUtils.readFile(savedGamePath + ".info"));
				gameState.restoreState(bb);
				
				String openBookName = getRulePath(gameState.rule);
				// loadGame receives the rule, side to move and player colour restored from the
				// ".info" file, plus the board file and the opening book for that rule, all as
				// UTF-8 bytes.
				if (!NativeCheckGames.loadGame(gameState.rule, gameState.getCurrentTurn(), gameState.myColor, savedGamePath.getBytes("UTF-8"),
						openBookName.getBytes("UTF-8"))) {
					showLevelDialog(false);
				} else {
					gameState.refreshStats();
					levelText.setText(getLevelName(gameState.level));
					timeText.setText(formatTime(gameState.playTime));
					refreshBoardUi();
					
					if (!startAdShown) {
						this.timerRunning = true;
					}
					if (gameState.gameOver) {
						showGameResult();
					} else if (!gameState.isMyTurn() && gameState.vsCpu) {
						gameState.resumeAiTurn();
					}
					board.invalidate();
				}
				} catch (Exception e) {
					showLevelDialog(false);
				}
			}
		} catch (Exception e) {
			
		}
		// Runs 300 ms later whichever branch ran above, and shows the agreement only on the "play"
		// channel until it has been accepted; cancelling it finishes the activity.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (AppUtils.isChannelEnabled("play") && !Settings.getInstance().isPolicyDlgShown()) {
					showUserAgreement();
				}
			}
		}, 300);
	}

	/**
	 * The dot clears once the remote game count stops exceeding the stored one; the more-games
	 * button stores the remote count when it is clicked.
	 */
	public boolean hasNewGames() {
		int lastGameNum = Settings.getInstance().getGameNum();
		return gameConfig.getGameNum() > lastGameNum;
	}

	public ImageView myIcon = null;
	public ImageView rivalIcon = null;

	public ImageView myIconHint = null;

	public ImageView rivalIconHint = null;
	
	public ImageView myPieceView = null;
	public ImageView rivalPieceView = null;
	public ImageView settingDot;
	
	/**
	 * Redraws turn and player state. myColor 0 gives the player white pieces and the rival red. A
	 * custom avatar replaces the default icon and skips the turn highlight filter. Against the
	 * computer, hint is enabled only on the player's turn. While a game runs, undo is enabled and
	 * end is enabled only once the engine reports at least 10 undo steps (9 leaves it disabled);
	 * otherwise undo, end and both turn markers are off.
	 */
	public void refreshBoardUi() {
		boolean customMyAvatar = AvatarPicker.getInstance().hasAvatar(60001);
		boolean customRivalAvatar = AvatarPicker.getInstance().hasAvatar(60002);
		if (this.gameState.myColor == 0) {
			this.myPieceView.setImageResource(DrawableIds.checkers_chess1_white);
			this.rivalPieceView.setImageResource(DrawableIds.checkers_chess1_red);
		} else {
			this.myPieceView.setImageResource(DrawableIds.checkers_chess1_red);
			this.rivalPieceView.setImageResource(DrawableIds.checkers_chess1_white);
		}

		if (customMyAvatar && myIconDrawable != null) {
			this.myIcon.setImageDrawable(myIconDrawable);
		} else {
			this.myIcon.setImageResource(DrawableIds.checkers_vs_people);
		}

		if (this.gameState.vsCpu) {
			this.rivalIcon.setImageResource(DrawableIds.checkers_vs_cpu);
			setHintEnabled(this.gameState.isMyTurn());
			customRivalAvatar = false;
		} else {
			if (customRivalAvatar && rivalIconDrawable != null) {
				this.rivalIcon.setImageDrawable(rivalIconDrawable);
			} else {
				this.rivalIcon.setImageResource(DrawableIds.checkers_vs_people);
			}
			setHintEnabled(false);
		}

		if (this.gameState.gameStarted && !this.gameState.gameOver) {
			setEndEnabled(NativeCheckGames.getUndoStepsCount() >= 10);
			setUndoEnabled(true);
			if (customMyAvatar) {
				myIcon.setColorFilter(0);
			} else {
				myIcon.setColorFilter(this.gameState.isMyTurn() ? 
						ResUtil.getColor(ColorIds.player_select_color) : 0);
			}
			if (customRivalAvatar) {
				rivalIcon.setColorFilter(0);
			} else {
				rivalIcon.setColorFilter(this.gameState.isMyTurn() ? 
						0 : ResUtil.getColor(ColorIds.player_select_color));
			}
			
			this.myIconHint.setVisibility(this.gameState.isMyTurn() ? View.VISIBLE : View.GONE);
			this.rivalIconHint.setVisibility(this.gameState.isMyTurn() ? View.GONE : View.VISIBLE);
		} else {
			myIcon.setColorFilter(0);
			rivalIcon.setColorFilter(0);
			this.myIconHint.setVisibility(View.GONE);
			this.rivalIconHint.setVisibility(View.GONE);
			setUndoEnabled(false);
			setEndEnabled(false);
		}
	}

	public LoadingDialog loadingDialog = null;
	public String savedGamePath;

	/**
	 * Any previous loading dialog is dismissed before a new one is made, so loadingDialog refers
	 * to at most one live dialog; exceptions while showing are ignored.
	 */
	public Runnable showLoadingRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loadingDialog = new LoadingDialog(CheckerActivity.this, ResUtil.getDrawable(DrawableIds.checkers_loading));
				loadingDialog.setWindowFlagMode(false);
				loadingDialog.show();
			} catch (Exception e) {
				
			}
		}
	};

	public void showUserAgreement() {
		// Cancel finishes the activity, and only Confirm records acceptance, so the agreement
		// comes back on each start until accepted; outside touches cannot close it.
		final PolicyDialog agreement = new PolicyDialog(this);
		agreement.setCancel(ResUtil.getString(StringIds.user_agreement_cancel), new OnClickListener() {

			@Override
			public void onClick(View v) {
				agreement.dismiss();
				CheckerActivity.this.finish();
			}
		});
		agreement.setConfirm(ResUtil.getString(StringIds.user_agreement_ok), new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.getInstance().setPolicyDlgShown(true);
				agreement.dismiss();
			}
		});
		agreement.setCanceledOnTouchOutside(false);
		agreement.setTextColor(ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
		agreement.setConfirmBackground(DrawableIds.checkers_btn_click_blue_selector);
		agreement.show();
	}

	/**
	 * Called on start up; may show a no-network notice before restoring the game
	 */
	public final void checkNetworkAndStart() {

		// The config hour count controls the no-network notice: -1 turns it off, zero or less
		// shows it on every offline start, and a positive value waits that long after the first
		// start. With 24 and a first start at T0, an offline start at T0+10 h skips it and one at
		// T0+30 h shows it.
		long networkDlgHours = this.gameConfig.getStartNetworkDlgTime();
		// Shares its stored start time with isPromptDue; whichever runs first records the current
		// time.
		long firstStartTime = Settings.getInstance().getMoreGameStartTime();
		long now = System.currentTimeMillis();
		if (firstStartTime == 0) {
			Settings.getInstance().setMoreGameStartTime(now);
			firstStartTime = now;
		}

		boolean showDlg = networkDlgHours != -1
				&& (networkDlgHours <= 0 || (now - firstStartTime >= networkDlgHours * 3600L * 1000L));
		if (!showDlg) {
			restoreSavedGame();
			return;
		}

		if (!AppUtils.isNetworkConnected(this)) {
			try {
				final NoNetworkDialog dialog = new NoNetworkDialog(this, ResUtil.getString(StringIds.checkers_no_network_feature), ResUtil
						.getString(StringIds.checkers_button_continue));
				dialog.setConfirmListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// The game restores from the dismiss listener, so it continues however the notice
				// is closed, and a failure while building it restores directly.
				dialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						restoreSavedGame();

					}
				});
				dialog.show();
				final long skipShowTime = gameConfig.getNetworkDlgSkipButtonTime();
				// With a positive skip time, the notice cannot be cancelled or confirmed until
				// that many milliseconds pass.
				if (skipShowTime > 0) {
					dialog.setCancelable(false);
					dialog.setConfirmEnabled(false);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.setCancelable(true);
							dialog.setConfirmEnabled(true);
						}
					}, skipShowTime);
				} 
				CheckersProduct.getInstance().logEvent("no_network", null);
			} catch (Exception e) {
				restoreSavedGame();
			}
		} else {
			restoreSavedGame();
		}
	}

	public void showThemeDialog() {
		// One theme dialog is reused, but its dismiss listener is set again on every open.
		if (themeDialog == null) {
			themeDialog = new ThemeDialog(this);
		}
		themeDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				themeDialog.dialog.unregisterThemeListener();

				// The logged theme name strips the trailing underscore, or uses "default" when
				// none is stored: "theme3_" is logged as "theme3".
				String theme = Settings.getInstance().getTheme();
				if (theme == null || theme.length() == 0) {
					theme = "default";
				} else if (theme.endsWith("_")) {
					theme = theme.substring(0, theme.length() - 1);
				}

				Bundle params = new Bundle();
				params.putString("themeName", theme);
				CheckersProduct.getInstance().logEvent("Menu_Theme_Select", params);
				// When the theme dialog has a refresh pending, the interstitial path decides when
				// the clock restarts; otherwise it restarts here.
				if (themeDialog.isPendingRefresh()) {
					showInterstitialAd(false);
				} else {
					timerRunning = true;
				}
			}
		});
		timerRunning = false;
		themeDialog.show();
	}

	public Runnable showThinkingTextRunnable = new Runnable() {

		@Override
		public void run() {
			thinkingText.setVisibility(View.VISIBLE);
		}
	};

	public void scheduleThinkingText() {
		// The thinking label appears only if the engine is still working after 1.5 s;
		// hideThinkingText cancels the pending show.
		handler.postDelayed(showThinkingTextRunnable, 1500);
	}

	/**
	 * The hide runs on the handler's thread after removing any pending show, so a late show cannot
	 * override it.
	 */
	public void hideThinkingText() {
		handler.removeCallbacks(showThinkingTextRunnable);
		handler.post(new Runnable() {

			@Override
			public void run() {
				thinkingText.setVisibility(View.INVISIBLE);
			}
		});
	}

	public Runnable applyNewGameRunnable = new Runnable() {

		@Override
		public void run() {
			applyNewGame();
		}
	};

	public final void applyNewGame() {
		handler.removeCallbacks(applyNewGameRunnable);
		// While the computer is to move in a running game, the new game waits and retries every
		// 200 ms until it is the player's turn, so init does not run during a computer turn.
		if (gameState.gameStarted && !gameState.gameOver && gameState.vsCpu && !gameState.isMyTurn()) {
			handler.postDelayed(applyNewGameRunnable, 200);
			return;
		}
		
		int ruleType = Settings.getInstance().getRule();
		String openBookName = getRulePath(ruleType);
		// The last argument is false only for two-player games (level 100); the opening book
		// follows the rule currently stored.
		this.gameState.init(ruleType, this.pendingLevel, openBookName, this.pendingLevel != 100);
		levelText.setText(this.pendingLevelName);
		// savedGamePath is assigned in restoreSavedGame; before start-up has run there is no save
		// to delete yet. Deleting the file keeps the old game from coming back on the next start.
		if (savedGamePath != null)
			new File(savedGamePath).delete();
		// The new game clock starts at once, and clearing pendingLevel marks the pending choice as
		// applied.
		this.timerRunning = true;
		refreshBoardUi();
		pendingLevel = -1;
	}

	public Drawable myIconDrawable = null;
	public Drawable rivalIconDrawable = null;

	/**
	 * Reloads both custom avatars, keeping null when none is set, and redraws on the handler so
	 * the icons update after the picker finishes.
	 */
	public void reloadAvatars() {
		if (AvatarPicker.getInstance().hasAvatar(60001)) {
			myIconDrawable = AvatarPicker.getInstance().loadAvatar(60001);
		} else {
			myIconDrawable = null;
		}
		if (AvatarPicker.getInstance().hasAvatar(60002)) {
			rivalIconDrawable = AvatarPicker.getInstance().loadAvatar(60002);
		} else {
			rivalIconDrawable = null;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				refreshBoardUi();
			}
		});
	}

	/**
	 * Stops every running animation on the overlay before removing its views; it does nothing when
	 * no victory effect is showing.
	 */
	public void clearVictoryEffects() {
		if (victoryShowing) {
			victoryShowing = false;
			for (int i = 0; i < animationLayer.getChildCount(); i++) {
				View view = animationLayer.getChildAt(i);
				if (view != null) {
					view.clearAnimation();
				}
			}
			animationLayer.removeAllViews();
		}
	}

	/**
	 * Opens the lock and flags the cancel, so the waiting worker drops the move and only refreshes
	 * the board UI.
	 */
	public void cancelMoveHint() {
		moveLock.open();
		moveCancelled = true;
	}

	public void openMoveLock() {
		moveLock.open();
	}

	public boolean victoryShowing = false;

	/**
	 * Runs on the handler. With animations off, the result dialog shows at once; if the effect is
	 * already showing, a second call only clears it. Otherwise it plays the win sound, then chains
	 * the rotating light, the icon growing in, the star burst, the icon shrinking away, and
	 * finally clears the layer and shows the result.
	 */
	public void showVictory() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!Settings.getInstance().isEnableAnimation()) {
					showGameResult();
					return;
				}

				if (victoryShowing) {
					clearVictoryEffects();
					return;
				}
				victoryShowing = true;

				SoundPlayer.getInstance().play(SoundPlayer.SoundEffect.WIN);
				showVictoryLight();
				addVictoryIcon(new Runnable() {
					
					@Override
					public void run() {
						playStarAnimation(new Runnable() {
							
							@Override
							public void run() {
								removeVictoryIcon(new Runnable() {
									
									@Override
									public void run() {
										clearVictoryEffects();
										showGameResult();			
									}
								});
								
							}
						});
					}
				});

			}
		});

	}

	public final void playStarAnimation(final Runnable callback) {
		// The star effect is sized to the overlay, starts at its centre, and is drawn by a
		// full-size view added to the layer.
		final StarEffect star = new StarEffect();
		star.init(this, animationLayer.getWidth(), animationLayer.getHeight());
		// A one-element array lets the inner runnable refer to the view it belongs to.
		final View[] starView = new View[1];
		starView[0] = new View(this) {
			public boolean bFinished = false;
			public Runnable checkFinishRunnable = new Runnable() {

				@Override
				public void run() {
					starView[0].invalidate();
				}
			};

			@Override
			public void onDraw(Canvas canvas) {
				// Once the effect finishes, the callback runs only once, since bFinished guards
				// against further draws.
				if (star.isFinished()) {
					if (!bFinished && callback != null) {
						bFinished = true;
						callback.run();
					}
					return;
				}
				long st = System.currentTimeMillis();
				star.draw(canvas);
				// Redraws about every 10 ms: a draw that takes 4 ms schedules the next one 6 ms
				// later, and one over 10 ms schedules it at once.
				long delt = System.currentTimeMillis() - st;
				if (delt > 10) {
					delt = 0;
				} else {
					delt = 10 - delt;
				}
				animationLayer.postDelayed(checkFinishRunnable, delt);
			}
		};

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		animationLayer.addView(starView[0], lp);
		star.start(animationLayer.getWidth() / 2, animationLayer.getHeight() / 2);
		starView[0].invalidate();
	}
	
	public final void removeVictoryIcon(final Runnable callback) {
		View temp = null;
		// Looks for the child tagged "victorIconView" that addVictoryIcon added; on an empty layer
		// temp stays null and the callback runs at once.
		for (int i = 0; i < animationLayer.getChildCount(); i++) {
			temp = animationLayer.getChildAt(i);
			Object tag = temp.getTag();
			if (tag instanceof String && "victorIconView".equalsIgnoreCase((String)tag)) {
				break;
			}
		}
		
		if (temp == null) {
			callback.run();
			return;
		}
		
		final ImageView iconView = (ImageView) temp;
		iconView.setImageResource(DrawableIds.checkers_victory);
		Drawable drawable = iconView.getDrawable();
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		final int pivotX = intrinsicWidth / 2;
		final int pivotY = intrinsicHeight / 2;
		
		// The icon grows to 1.6 times over 80 ms and then shrinks to nothing over 300 ms about its
		// centre; the callback runs when the shrink ends.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f, pivotX, pivotY);
		scale.setInterpolator(new AccelerateInterpolator());
		scale.setDuration(80);
		
		scale.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iconView.clearAnimation();
				ScaleAnimation scale = new ScaleAnimation(1.6f, 0.0f, 1.6f, 0.0f, pivotX, pivotY);

				scale.setInterpolator(new AccelerateInterpolator());
				scale.setDuration(300);
				iconView.setAnimation(scale);
				scale.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (callback != null) {
							callback.run();
						}
					}
				});
				scale.start();
			}
		});
		iconView.setAnimation(scale);
		scale.start();
				
	}
	
	public final void addVictoryIcon(final Runnable callback) {
		// The tag lets removeVictoryIcon find this view again among the overlay's children.
		final ImageView iconView = new ImageView(CheckerActivity.this);
		iconView.setTag("victorIconView");
		
		iconView.setImageResource(DrawableIds.checkers_victory);
		Drawable drawable = iconView.getDrawable();
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		
		// Centres the icon at its natural size: on a layer 1000 px wide with an icon 400 px wide,
		// the left margin is (1000 - 400) / 2 = 300.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(intrinsicWidth, intrinsicHeight);
		lp.leftMargin = (animationLayer.getWidth() - intrinsicWidth) / 2;
		lp.topMargin = (animationLayer.getHeight() - intrinsicHeight) / 2;
		
		animationLayer.addView(iconView, lp);
		
		final int pivotX = intrinsicWidth / 2;
		final int pivotY = intrinsicHeight / 2;
		
		// The icon grows from nothing to 1.6 times over 300 ms, then settles back to full size
		// over 80 ms before the callback runs.
		ScaleAnimation scale = new ScaleAnimation(0.0f, 1.6f, 0.0f, 1.6f, pivotX, pivotY);
		scale.setInterpolator(new AccelerateInterpolator());
		scale.setDuration(300);
		
		scale.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iconView.clearAnimation();
				
				ScaleAnimation scale = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f, pivotX, pivotY);
				scale.setInterpolator(new AccelerateInterpolator());
				scale.setDuration(80);
				iconView.setAnimation(scale);
				scale.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (callback != null) {
							callback.run();
						}
					}
				});
				scale.start();
			}
		});
		iconView.setAnimation(scale);
		scale.start();
	}

	public final void showVictoryLight() {
		ImageView lightView = new ImageView(CheckerActivity.this);
		lightView.setImageResource(DrawableIds.checkers_victory_light);

		int parentWidth = animationLayer.getWidth();
		int parentHeight = animationLayer.getHeight();
		// The light is a square whose side is the larger overlay dimension, centred with a
		// negative margin. On a 1080 x 1920 layer the side is 1920 and the left margin is (1080 -
		// 1920) / 2 = -420, so the rotation covers the whole screen.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(parentWidth, parentHeight);
		if (parentWidth < parentHeight) {
			lp.leftMargin = (parentWidth - parentHeight) / 2;
			lp.topMargin = 0;

			lp.width = parentHeight;
			lp.height = parentHeight;

		} else {
			lp.leftMargin = 0;
			lp.topMargin = (parentHeight - parentWidth) / 2;
			lp.width = parentWidth;
			lp.height = parentWidth;
		}

		animationLayer.addView(lightView, lp);

		RotateAnimation r = new RotateAnimation(0, 360f, lp.width / 2, lp.height / 2);

		r.setInterpolator(new LinearInterpolator());
		r.setDuration(600);
		// Spins once every 600 ms with no end; clearVictoryEffects stops it when the overlay is
		// cleared.
		r.setRepeatCount(Animation.INFINITE);
		r.setRepeatMode(Animation.RESTART);
		r.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		lightView.setAnimation(r);
		r.start();
	}

	/**
	 * Returns true when an ad was shown, or when the first call is still waiting for one to load.
	 * undoRunnable reads true as "undo later" and stores the step count in pendingUndoSteps
	 * instead of undoing now.
	 */
	public final boolean tryUndoWithAd(boolean firstInvoke) {
		// Ads are considered only when they are enabled and either source's probability for id
		// 3006 is non-zero; otherwise a Click_Undo event with adShown 0 is logged and false is
		// returned, so undoRunnable undoes at once.
		try {
			float undoProb = this.adManager.getCurrentProbability(1, 3006);
			float undoProbCN = this.adManager.getCurrentProbability(0, 3006);
			boolean shouldShow = CheckersAdConfig.getInstance().isAdEnabled() && (!AppUtils.isZeroProbability(undoProb) || !AppUtils.isZeroProbability(undoProbCN));
			if (shouldShow ) {
				boolean fLoaded = this.adManager.isAdLoaded(1, 3006);
				boolean vLoaded = this.adManager.isAdLoaded(0, 3006);
				boolean shown = false;
				boolean shouldShowAd = fLoaded
						|| vLoaded;
				if (shouldShowAd) {
					shown = this.adManager.showComposeAd(new int[] { 1, 0 }, 3006);
				}
				Bundle params = new Bundle();
				params.putString("adShown", shown ? "1" : "0");
				CheckersProduct.getInstance().logEvent("Click_Undo", params);

				// On a first call with nothing loaded, a loading dialog shows and the method calls
				// itself again 2 s later with firstInvoke false; returning true tells undoRunnable
				// to hold the steps.
				if (firstInvoke && !shouldShowAd) {
					handler.post(showLoadingRunnable);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							tryUndoWithAd(false);
						}
					}, 2000);
					return true;
				}
				// On a later call where no ad showed, the held steps are applied here and the
				// counter is cleared; the buttons come back only on the player's turn or in
				// two-player mode.
				if (!firstInvoke && !shown && pendingUndoSteps > 0) {
					gameState.undo(pendingUndoSteps);
					if (gameState.isMyTurn() || !gameState.vsCpu) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								setHintEnabled(true);
								setUndoEnabled(true);
							}
						});
					}
					pendingUndoSteps = 0;
				}
				return shown;
			}
			Bundle params = new Bundle();
			params.putString("adShown", "0");
			CheckersProduct.getInstance().logEvent("Click_Undo", params);
		} catch (Exception exception) {
		}
		return false;
	}

	public final void showHintAd(boolean firstInvoke) {
    	// Without a usable hint ad, the move is computed and the lock is opened straight away, so
    	// the engine's move is played as soon as it is found.
    	float prob = this.adManager.getCurrentProbability(1, 3004);
    	float probCN = this.adManager.getCurrentProbability(0, 3004);
    	boolean shouldShow = CheckersAdConfig.getInstance().isAdEnabled() && (!AppUtils.isZeroProbability(prob) || !AppUtils.isZeroProbability(probCN)) ;
    	if (!shouldShow) {
			try {
				Bundle params = new Bundle();
				params.putString("adShown", "0");
				CheckersProduct.getInstance().logEvent("Click_Hint", params);
			} catch (Exception e) {
				
			}
			
			computeAiMove();
			openMoveLock();
    		return;
    	}

    	boolean fLoaded = this.adManager.isAdLoaded(1, 3004);
    	boolean vLoaded = this.adManager.isAdLoaded(0, 3004);
    	// The first call starts the engine at once; its worker then waits on moveLock until one of
    	// the branches below, or 60 s, releases it.
    	if (firstInvoke) {
    		computeAiMove();
    	}
    	boolean shown = false;
    	boolean shouldShowAd = fLoaded
				|| vLoaded;
    	if (shouldShowAd) {
    		shown = this.adManager.showComposeAd(new int[] { 1, 0 }, 3004);
    	}
    	
		try {
			Bundle params = new Bundle();
			params.putString("adShown", shown ? "1" : "0");
			CheckersProduct.getInstance().logEvent("Click_Hint", params);
		} catch (Exception e) {
			
		} 
    	
    	// With nothing loaded on the first call, it retries after a 2 s loading dialog; when no ad
    	// shows, the lock opens so the computed move is played; when the retry does show an ad,
    	// another computation is started.
    	if (firstInvoke && !shouldShowAd) {
    		handler.post(showLoadingRunnable);
    		handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hideLoading();
					showHintAd(false);
				}
			}, 2000);
    	} else if (!shown) {
    		openMoveLock();
    	} else if (!firstInvoke && shown) {
    		computeAiMove();
    	}
	}

	public final void showInterstitialAd(boolean firstInvoke) {
		float prob = this.adManager.getCurrentProbability(1, 3002);
		float probCN = this.adManager.getCurrentProbability(0, 3002);
		if (CheckersAdConfig.getInstance().isAdEnabled() && (!AppUtils.isZeroProbability(prob) || !AppUtils.isZeroProbability(probCN))) {
			// An interstitial is shown if either source has one loaded. When none shows, or none
			// loads after the retry, the clock restarts; when one shows, the clock is left stopped
			// here.
			if (this.adManager.isOneAdLoaded(new int[] { 1, 0 }, 3002)) {
				boolean shown = this.adManager.showComposeAd(adSources2, 3002);
				if (!shown) {
					timerRunning = true;
				}
				if (!firstInvoke) {
					logAdWait(3002, shown, true);
				}
			} else if (firstInvoke) {
				handler.post(showLoadingRunnable);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hideLoading();
						showInterstitialAd(false);
					}
				}, 2000);
			} else {
				logAdWait(3002, false, false);
				timerRunning = true;
			}
			return;
		}
		timerRunning = true;
	}

	/**
	 * Works like showInterstitialAd for id 3001, except that pendingLevel is cleared before
	 * showing so no level choice is applied afterwards.
	 */
	public final void showResumeAd(boolean firstInvoke) {
		float prob = this.adManager.getCurrentProbability(1, 3001);
		float probCN = this.adManager.getCurrentProbability(0, 3001);
		if (CheckersAdConfig.getInstance().isAdEnabled() && (!AppUtils.isZeroProbability(prob) || !AppUtils.isZeroProbability(probCN))) {
			boolean fLoaded = this.adManager.isAdLoaded(1, 3001);
			boolean vLoaded = this.adManager.isAdLoaded(0, 3001);
			if (!fLoaded && !vLoaded) {
				if (firstInvoke) {
					handler.post(showLoadingRunnable);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							showResumeAd(false);
						}
					}, 2000);
				} else {
					timerRunning = true;
					logAdWait(3001, false, false);
				}
			} else {
				pendingLevel = -1;
				boolean shown = this.adManager.showComposeAd(adSources2, 3001);
				if (!shown) {
					timerRunning = true;
				}
				if (!firstInvoke) {
					logAdWait(3001, shown, true);
				}
			}
			return;
		}
		timerRunning = true;
	}

	/**
	 * Unlike the other helpers, this never touches the clock. A loaded ad shows 300 ms after the
	 * first call, or at once on the retry.
	 */
	public final void showGameOverAd(final boolean firstInvoke) {
		float prob = this.adManager.getCurrentProbability(1, 3001);
		float probCN = this.adManager.getCurrentProbability(0, 3001);
		if (CheckersAdConfig.getInstance().isAdEnabled() && (!AppUtils.isZeroProbability(prob) || !AppUtils.isZeroProbability(probCN))) {
			boolean fLoaded = this.adManager.isAdLoaded(1, 3001);
			boolean vLoaded = this.adManager.isAdLoaded(0, 3001);
			if (!fLoaded && !vLoaded) {
				if (firstInvoke) {
					handler.post(showLoadingRunnable);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							showGameOverAd(false);
						}
					}, 2000);
				} else {
					logAdWait(3001, false, false);
				}
			} else {
				pendingLevel = -1;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						boolean shown = CheckerActivity.this.adManager.showComposeAd(adSources2, 3001);
						if (!firstInvoke) {
							logAdWait(3001, shown, true);
						}
					}
				}, firstInvoke ? 300L : 0L);
			}
		}
	}

	/**
	 * Returns true when it has taken over starting the game, either by scheduling the ad or by
	 * scheduling its own retry; callers run applyNewGame only on false. When the config puts the
	 * ad before the result, it returns false at once and logs "AdOnEnd" only on a first call.
	 */
	public final boolean showNewGameAd(final boolean firstInvoke) {
		if (!gameConfig.isNewAdBeforeResult()) {
			if (this.adManager.isOneAdLoaded(new int[] { 1, 0 }, 3001)) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// If the ad does not show, the new game starts here; if it does,
						// pendingLevel is left set for whatever runs after the ad.
						boolean shown = CheckerActivity.this.adManager.showComposeAd(new int[] { 1, 0 }, 3001);
						if (shown) {
							Bundle params = new Bundle();
							params.putString("adShown", "1");
							CheckersProduct.getInstance().logEvent("Click_New", params);
						} else {
							Bundle params = new Bundle();
							params.putString("adShown", "0");
							params.putString("adNoShownReason", CheckerActivity.this.adManager.getNoAdShownReason(true));
							CheckersProduct.getInstance().logEvent("Click_New", params);
							applyNewGame();
						}
						if (!firstInvoke) {
							logAdWait(3001, shown, true);
						}
					}
				}, firstInvoke ? 300L : 20L);
				return true;
			}
			if (firstInvoke) {
				handler.post(showLoadingRunnable);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hideLoading();
						showNewGameAd(false);
					}
				}, 2000);
				return true;
			}
			Bundle params = new Bundle();
			params.putString("adShown", "0");
			params.putString("adNoShownReason", this.adManager.getNoAdShownReason(false));
			CheckersProduct.getInstance().logEvent("Click_New", params);
			logAdWait(3001, false, false);
			return false;
		}
		if (firstInvoke) {
			Bundle params = new Bundle();
			params.putString("adShown", "0");
			params.putString("adNoShownReason", "AdOnEnd");
			CheckersProduct.getInstance().logEvent("Click_New", params);
		}
		return false;
	}

	/**
	 * Does nothing outside a running game. Against the computer it waits for the player's turn,
	 * polling every 100 ms, and then takes back two steps, the player's move and the computer's
	 * reply; in two-player mode it takes back one. When tryUndoWithAd returns true, the count is
	 * held in pendingUndoSteps instead.
	 */
	public Runnable undoRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (CheckerActivity.this.gameState.gameOver || !CheckerActivity.this.gameState.gameStarted) {
				return;
			}
			
			if (CheckerActivity.this.gameState.vsCpu) {
				if (CheckerActivity.this.gameState.isMyTurn()) {
					if (!tryUndoWithAd(false)) {
						pendingUndoSteps = 0;
						CheckerActivity.this.gameState.undo(2);
						if (gameState.isMyTurn() || !gameState.vsCpu) {
							setHintEnabled(true);
							setUndoEnabled(true);
						}
					} else {
						pendingUndoSteps = 2;
					}
				} else {
					handler.postDelayed(this, 100);
				}
			} else {
				if (!tryUndoWithAd(false)) {
					pendingUndoSteps = 0;
					CheckerActivity.this.gameState.undo(1);
					if (gameState.isMyTurn() || !gameState.vsCpu) {
						setHintEnabled(true);
						setUndoEnabled(true);
					}
				} else {
					pendingUndoSteps = 1;
				}
				
			}

		}
	};

	/**
	 * Returns early when the button already has the requested state. Otherwise it sets the state
	 * and dims the label and icon to 40% alpha when disabled.
	 */
	public void setHintEnabled(boolean val) {
		if (hintButton.isEnabled() && val || !hintButton.isEnabled() && !val) {
			return;
		}
		hintButton.setEnabled(val);
		hintText.setAlpha(val ? 1.0f : 0.4f);
		hintIcon.setAlpha(!val ? 0.4f : 1.0f);
	}

	public String generalOpenPath;

	public String englishOpenPath;

	/**
	 * computeAiMove calls this before the engine starts and its worker calls hideLoading when the
	 * engine returns, so a move found within 1.5 s never shows the dialog.
	 */
	public void scheduleLoadingDialog() {
		handler.postDelayed(showLoadingRunnable, 1500);
	}

	public void showLoadingDelayed(long delay) {
		handler.postDelayed(showLoadingRunnable, delay);
	}

	/**
	 * Cancels a pending show and dismisses on the handler's thread, which is why the computeAiMove
	 * worker can call it from its own thread.
	 */
	public void hideLoading() {
		handler.removeCallbacks(showLoadingRunnable);
		handler.post(new Runnable() {

			@Override
			public void run() {
				LoadingDialog dialog = CheckerActivity.this.loadingDialog;
				if (dialog != null) {
					try {
						dialog.dismiss();
						CheckerActivity.this.loadingDialog = null;
					} catch (Throwable t) {
					}
				}
			}
		});
	}

	/**
	 * Same early return and 40% dimming as setHintEnabled, applied to the undo button, text and
	 * icon.
	 */
	public void setUndoEnabled(boolean val) {
		if (undoButton.isEnabled() && val || !undoButton.isEnabled() && !val) {
			return;
		}
		undoButton.setEnabled(val);
		undoText.setAlpha(val ? 1.0f : 0.4f);
		undoIcon.setAlpha(!val ? 0.4f : 1.0f);
	}

	/**
	 * The end button has no separate label, so only the button itself is dimmed.
	 */
	public void setEndEnabled(boolean val) {
		if (endButton.isEnabled() && val || !endButton.isEnabled() && !val) {
			return;
		}
		endButton.setEnabled(val);
		endButton.setAlpha(val ? 1.0f : 0.4f);
	}

	public void showSettingsDialog() {
		// A one-element array lets the item listeners mark a change; on dismiss, any change leads
		// to an interstitial attempt, which restarts the clock if no ad shows, and no change
		// restarts the clock directly.
		final boolean[] changed = new boolean[] { false };

		List<SettingItem> items = new ArrayList<SettingItem>();
		final int checkers_settings_txt_color = ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color);
		int name_color = ResUtil.getColor(ColorIds.button_name_color);

		SwitchItem soundItem = new SwitchItem(ResUtil.getString(StringIds.checkers_sound));
		soundItem.setText(ResUtil.getString(StringIds.checkers_on), ResUtil.getString(StringIds.checkers_off), checkers_settings_txt_color);
		soundItem.setThumbResource(DrawableIds.checkers_switch_bg);
		soundItem.setChecked(Settings.getInstance().isEnableSound());
		soundItem.setCheckListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Settings.getInstance().setEnableSound(isChecked);
				changed[0] = true;
			}
		});
		soundItem.setTextColor(name_color);

		SwitchItem animationItem = new SwitchItem(ResUtil.getString(StringIds.checkers_animation));
		animationItem.setText(ResUtil.getString(StringIds.checkers_on), ResUtil.getString(StringIds.checkers_off), checkers_settings_txt_color);
		animationItem.setThumbResource(DrawableIds.checkers_switch_bg);
		animationItem.setChecked(Settings.getInstance().isEnableAnimation());
		animationItem.setCheckListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Settings.getInstance().setEnableAnimation(isChecked);
				changed[0] = true;
			}
		});
		animationItem.setTextColor(name_color);

		final ButtonItem ruleButton = new ButtonItem(ResUtil.getString(StringIds.checkers_rule));
		ruleButton.setBackgroundRes(DrawableIds.checkers_btn_click_yellow_selector);
		int rule = Settings.getInstance().getRule();
		String val = ResUtil.getString(StringIds.checkers_rule_general);
		// Rule ids as stored in Settings: 0 general, 1 English, 2 Brazilian; any other value is
		// shown as general.
		if (rule == 1) {
			val = ResUtil.getString(StringIds.checkers_rule_english);
		} else if (rule == 2) {
			val = ResUtil.getString(StringIds.checkers_rule_brazil);
		}
		ruleButton.setText(val);
		ruleButton.setButtonTextColor(checkers_settings_txt_color);
		ruleButton.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<SettingItem> items = new ArrayList<SettingItem>();
				final String rule1 = ResUtil.getString(StringIds.checkers_rule_general);
				final String rule2 = ResUtil.getString(StringIds.checkers_rule_english);
				final String rule3 = ResUtil.getString(StringIds.checkers_rule_brazil);
				ButtonItem levelRule1 = new ButtonItem(rule1);
				levelRule1.setHideName(true);

				ButtonItem levelRule2 = new ButtonItem(rule2);
				levelRule2.setHideName(true);

				ButtonItem levelRule3 = new ButtonItem(rule3);
				levelRule3.setHideName(true);

				levelRule1.setText(rule1);
				levelRule1.setButtonTextColor(checkers_settings_txt_color);
				levelRule1.setBackgroundRes(DrawableIds.checkers_btn_click_green_selector);

				levelRule2.setText(rule2);
				levelRule2.setButtonTextColor(checkers_settings_txt_color);
				levelRule2.setBackgroundRes(DrawableIds.checkers_btn_click_yellow_selector);

				levelRule3.setText(rule3);
				levelRule3.setButtonTextColor(checkers_settings_txt_color);
				levelRule3.setBackgroundRes(DrawableIds.checkers_btn_click_blue_selector);

				items.add(levelRule1);
				items.add(levelRule2);
				items.add(levelRule3);
				final SettingsDialog dialog = new SettingsDialog(CheckerActivity.this, items);
				
				levelRule1.setClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Changing the rule deletes the saved board so it is not restored under
						// the new rule. The game on screen continues, and the toast says the
						// choice applies from the next game, whose rule applyNewGame reads from
						// Settings.
						if (savedGamePath != null)
							new File(savedGamePath).delete();
						ruleButton.setText(rule1);
						Settings.getInstance().setRule(0);
						dialog.dismiss();
						AppUtils.showToast(StringIds.checkers_setting_take_effect, Toast.LENGTH_LONG);
						changed[0] = true;
					}
				});

				levelRule2.setClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (savedGamePath != null)
							new File(savedGamePath).delete();
						ruleButton.setText(rule2);
						Settings.getInstance().setRule(1);
						dialog.dismiss();
						AppUtils.showToast(StringIds.checkers_setting_take_effect, Toast.LENGTH_LONG);
						changed[0] = true;
					}
				});

				levelRule3.setClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (savedGamePath != null)
							new File(savedGamePath).delete();
						ruleButton.setText(rule3);
						Settings.getInstance().setRule(2);
						dialog.dismiss();
						AppUtils.showToast(StringIds.checkers_setting_take_effect, Toast.LENGTH_LONG);
						changed[0] = true;
					}
				});

				dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
				dialog.setWindowFlagMode(true);
				dialog.show();
			}
		});
		ruleButton.setTextColor(name_color);

		final ButtonItem playAsButton = new ButtonItem(ResUtil.getString(StringIds.checkers_play_as));
		int bgRes;
		// Play-as values: 0 white, 1 black, and anything else random, each with its own button
		// colour; the callback repeats this mapping to update the button after a choice.
		int playAs = Settings.getInstance().getPlayAs();
		if (playAs == 0) {
			val = ResUtil.getString(StringIds.checkers_white);
			bgRes = DrawableIds.checkers_btn_click_green_selector;
		} else if (playAs == 1) {
			val = ResUtil.getString(StringIds.checkers_black);
			bgRes = DrawableIds.checkers_btn_click_yellow_selector;
		} else {
			val = ResUtil.getString(StringIds.checkers_random);
			bgRes = DrawableIds.checkers_btn_click_red_selector;
		}
		playAsButton.setText(val);
		playAsButton.setButtonTextColor(checkers_settings_txt_color);
		playAsButton.setBackgroundRes(bgRes);
		playAsButton.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPlayAsDialog(new Runnable() {

					@Override
					public void run() {
						String val;
						int bgRes;
						
						int playAs = Settings.getInstance().getPlayAs();
						if (playAs == 0) {
							val = ResUtil.getString(StringIds.checkers_white);
							bgRes = DrawableIds.checkers_btn_click_green_selector;
						} else if (playAs == 1) {
							val = ResUtil.getString(StringIds.checkers_black);
							bgRes = DrawableIds.checkers_btn_click_yellow_selector;
						} else {
							val = ResUtil.getString(StringIds.checkers_random);
							bgRes = DrawableIds.checkers_btn_click_red_selector;
						}

						playAsButton.setText(val);
						playAsButton.setButtonTextColor(checkers_settings_txt_color);
						playAsButton.setBackgroundRes(bgRes);
						AppUtils.showToast(StringIds.checkers_setting_take_effect, Toast.LENGTH_LONG);
						changed[0] = true;
					}
				});
				
			}
		});
		playAsButton.setTextColor(name_color);

		ButtonItem statisticsButton = new ButtonItem(ResUtil.getString(StringIds.checkers_stat));
		statisticsButton.setBackgroundRes(DrawableIds.checkers_btn_click_blue_selector);
		statisticsButton.setText(ResUtil.getString(StringIds.checkers_view));
		statisticsButton.setButtonTextColor(checkers_settings_txt_color);
		statisticsButton.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showStatisticsDialog();
			}
		});
		statisticsButton.setTextColor(name_color);

		SettingItem lastLineItem = new DividerItem(DrawableIds.checkers_line_input);
		lastLineItem.setMarginTop(BitmapOptions.dpToPx(24));

		SettingItem textItem = new TextItem(ResUtil.getString(StringIds.checkers_app_rate_hint));
		textItem.setMarginTop(BitmapOptions.dpToPx(16));
		textItem.setTextColor(ResUtil.getColor(ColorIds.window_text_color));

		ButtonItem rateUsButton = new ButtonItem(ResUtil.getString(StringIds.checkers_support_us));
		rateUsButton.setText(ResUtil.getString(StringIds.checkers_support_us));
		rateUsButton.setButtonTextColor(checkers_settings_txt_color);
		rateUsButton.setHideName(true);
		rateUsButton.setBackgroundRes(DrawableIds.checkers_btn_click_yellow_selector);
		rateUsButton.setMarginTop(BitmapOptions.dpToPx(16));
		rateUsButton.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateDialog();
			}
		});
		
		final ButtonItem moreGameButton = new ButtonItem(ResUtil.getString(StringIds.checkers_more_game));
		moreGameButton.setText(ResUtil.getString(StringIds.checkers_more_game));
		moreGameButton.setButtonTextColor(checkers_settings_txt_color);
		moreGameButton.setHideName(true);
		moreGameButton.setBackgroundRes(DrawableIds.checkers_btn_click_blue_selector);
		moreGameButton.setMarginTop(BitmapOptions.dpToPx(8));
		moreGameButton.setBadgeIcon(ResUtil.getBitmap(DrawableIds.checkers_dot), BitmapOptions.dpToPx(8), BitmapOptions.dpToPx(8),
				BitmapOptions.dpToPx(16));
		if (hasNewGames()) {
			moreGameButton.setShowDot(true);
		}
		moreGameButton.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.getInstance().setGameNum(gameConfig.getGameNum());
				AppUtils.openStore(CheckerActivity.this);
				if (settingDot != null) {
					settingDot.setVisibility(View.GONE);
				}
				moreGameButton.setShowDot(false);
			}
		});
		
		SwitchItem autoHighlightItem = new SwitchItem(ResUtil.getString(StringIds.lib_auto_high_light));
		autoHighlightItem.setText(ResUtil.getString(StringIds.checkers_on), ResUtil.getString(StringIds.checkers_off),
				checkers_settings_txt_color);
		autoHighlightItem.setThumbResource(DrawableIds.checkers_switch_bg);
		autoHighlightItem.setChecked(Settings.getInstance().isHighlightMoveablePieces());
		autoHighlightItem.setCheckListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Settings.getInstance().setHighlightMoveablePieces(isChecked);
				// Recomputes the movable-piece highlights and redraws at once, so the switch takes
				// effect on the current board.
				gameState.refreshMoves();
				board.invalidate();
				changed[0] = true;
			}
		});
		autoHighlightItem.setTextColor(name_color);

		items.add(soundItem);
		items.add(animationItem);
		items.add(ruleButton);
		items.add(playAsButton);
		items.add(statisticsButton);
		items.add(autoHighlightItem);
		items.add(lastLineItem);
		items.add(textItem);
		items.add(rateUsButton);
		// The more-games entry appears only after the one-day wait that isPromptDue enforces.
		if (isPromptDue()) {
			items.add(moreGameButton);
		}
		// The native ad row is added only if the ad was actually placed into its frame, so a
		// failed show leaves no empty row.
		boolean adLoaded = this.adManager.isOneAdLoaded(new int[] { 2, 3 }, 3005);
		
		if (adLoaded) {
			CustomViewItem adItem = new CustomViewItem(this, BitmapOptions.dpToPx(56));
			adItem.setMarginTop(BitmapOptions.dpToPx(24));
			if (this.adManager.showComposeAd(adItem.frame, adSources, 3005)) {
				items.add(adItem);
			}
		}

		final SettingsDialog dialog = new SettingsDialog(this, items);
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (changed[0]) {
					showInterstitialAd(false);
				} else {
					timerRunning = true;
				}
			}
		});
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		timerRunning = false;
		dialog.show();

	}

	/**
	 * Stores 0, 1 or 2 for white, black or random, deleting the saved board first so the old game
	 * is not restored, then dismisses and runs the optional callback.
	 */
	public void showPlayAsDialog(final Runnable callback) {
		int textColor = ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color);
		List<SettingItem> items = new ArrayList<SettingItem>();
		String white = ResUtil.getString(StringIds.checkers_white);
		String black = ResUtil.getString(StringIds.checkers_black);
		String random = ResUtil.getString(StringIds.checkers_random);
		ButtonItem whiteItem = new ButtonItem(white);
		whiteItem.setHideName(true);
		ButtonItem blackItem = new ButtonItem(black);
		blackItem.setHideName(true);
		ButtonItem randomItem = new ButtonItem(random);
		randomItem.setHideName(true);
		whiteItem.setText(white);
		whiteItem.setButtonTextColor(textColor);
		whiteItem.setBackgroundRes(DrawableIds.checkers_btn_click_green_selector);
		blackItem.setText(black);
		blackItem.setButtonTextColor(textColor);
		blackItem.setBackgroundRes(DrawableIds.checkers_btn_click_yellow_selector);
		randomItem.setText(random);
		randomItem.setButtonTextColor(textColor);
		randomItem.setBackgroundRes(DrawableIds.checkers_btn_click_red_selector);
		items.add(whiteItem);
		items.add(blackItem);
		items.add(randomItem);
		final SettingsDialog dialog = new SettingsDialog(this, items);
		whiteItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (savedGamePath != null)
					new File(savedGamePath).delete();
				Settings.getInstance().setPlayAs(0);
				dialog.dismiss();
				if (callback != null) {
					callback.run();
				}
			}
		});
		blackItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (savedGamePath != null)
					new File(savedGamePath).delete();
				Settings.getInstance().setPlayAs(1);
				dialog.dismiss();
				if (callback != null) {
					callback.run();
				}
			}
		});
		randomItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (savedGamePath != null)
					new File(savedGamePath).delete();
				Settings.getInstance().setPlayAs(2);
				dialog.dismiss();
				if (callback != null) {
					callback.run();
				}
			}
		});
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		dialog.setWindowFlagMode(true);
		dialog.show();
	}

	public void showLevelDialog(boolean fromUser) {
		List<SettingItem> items = new ArrayList<SettingItem>();
		final String easy = ResUtil.getString(StringIds.checkers_level_easy);
		final String normal = ResUtil.getString(StringIds.checkers_level_normal);
		final String hard = ResUtil.getString(StringIds.checkers_level_hard);
		final String expert = ResUtil.getString(StringIds.checkers_level_expert);
		String twoPlayer = ResUtil.getString(StringIds.checkers_two_player) + " - " + ResUtil.getString(StringIds.checkers_Offline);
		int textColor = ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color);
		ButtonItem easyItem = new ButtonItem(easy);
		easyItem.setHideName(true);
		ButtonItem normalItem = new ButtonItem(normal);
		normalItem.setHideName(true);
		ButtonItem hardItem = new ButtonItem(hard);
		hardItem.setHideName(true);
		ButtonItem expertItem = new ButtonItem(expert);
		expertItem.setHideName(true);
		ButtonItem twoPlayerItem = new ButtonItem(twoPlayer);
		twoPlayerItem.setHideName(true);
		easyItem.setText(easy);
		easyItem.setButtonTextColor(textColor);
		easyItem.setBackgroundRes(DrawableIds.checkers_btn_click_green_selector);
		normalItem.setText(normal);
		normalItem.setButtonTextColor(textColor);
		normalItem.setBackgroundRes(DrawableIds.checkers_btn_click_yellow_selector);
		hardItem.setText(hard);
		hardItem.setButtonTextColor(textColor);
		hardItem.setBackgroundRes(DrawableIds.checkers_btn_click_red_selector);
		expertItem.setText(expert);
		expertItem.setButtonTextColor(textColor);
		expertItem.setBackgroundRes(DrawableIds.checkers_btn_click_blue_selector);
		twoPlayerItem.setText(twoPlayer);
		twoPlayerItem.setButtonTextColor(textColor);
		twoPlayerItem.setBackgroundRes(DrawableIds.checkers_btn_click_gray_selector);
		items.add(easyItem);
		items.add(normalItem);
		items.add(hardItem);
		items.add(expertItem);
		items.add(twoPlayerItem);
		// Like the settings dialog, the native ad row is added only when source 2 or 3 has the
		// 3003 ad loaded and it was placed into the frame.
		boolean adLoaded = this.adManager.isAdLoaded(2, 3003);
		boolean adLoaded2 = this.adManager.isAdLoaded(3, 3003);
		if (adLoaded || adLoaded2) {
			CustomViewItem adItem = new CustomViewItem(this, BitmapOptions.dpToPx(56));
			adItem.setMarginTop(BitmapOptions.dpToPx(24));
			if (this.adManager.showComposeAd(adItem.frame, adSources, 3003)) {
				items.add(adItem);
			}
		}
		final SettingsDialog dialog = new SettingsDialog(this, items);
		easyItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each level button stores its level and label, closes the dialog, and starts the
				// game directly unless showNewGameAd has taken over.
				pendingLevel = 1;
				pendingLevelName = easy;
				dialog.dismiss();
				if (!showNewGameAd(false)) {
					applyNewGame();
				}
			}
		});
		normalItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingLevel = 2;
				pendingLevelName = normal;
				dialog.dismiss();
				if (!showNewGameAd(false)) {
					applyNewGame();
				}
			}
		});
		hardItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingLevel = 3;
				pendingLevelName = hard;
				dialog.dismiss();
				if (!showNewGameAd(false)) {
					applyNewGame();
				}
			}
		});
		expertItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingLevel = 4;
				pendingLevelName = expert;
				dialog.dismiss();
				if (!showNewGameAd(false)) {
					applyNewGame();
				}
			}
		});
		twoPlayerItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingLevel = 100;
				pendingLevelName = ResUtil.getString(StringIds.checkers_two_player);
				dialog.dismiss();
				if (!showNewGameAd(false)) {
					applyNewGame();
				}
			}
		});
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				timerRunning = true;
			}
		});
		timerRunning = false;
		// Before any game has started, the dialog cannot be dismissed by an outside touch or the
		// back button, so a level must be chosen.
		if (!gameState.gameStarted && !gameState.gameOver) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setBackPressBlocked(true);
		}
		dialog.show();
		// Opening the level dialog discards any saved board; while savedGamePath is still null,
		// new File throws and the catch ignores it.
		try {
			new File(savedGamePath).delete();
		} catch (Exception e) {
		}
	}

	public void showResumeDialog() {
		if (resumeDialogShowing) {
			return;
		}
		List<SettingItem> items = new ArrayList<SettingItem>();
		String newGame = ResUtil.getString(StringIds.checkers_new_game);
		String resumeGame = ResUtil.getString(StringIds.checkers_resume_game);
		int textColor = ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color);
		ButtonItem newGameItem = new ButtonItem(newGame);
		newGameItem.setHideName(true);
		ButtonItem resumeItem = new ButtonItem(resumeGame);
		resumeItem.setHideName(true);
		newGameItem.setText(newGame);
		newGameItem.setButtonTextColor(textColor);
		newGameItem.setBackgroundRes(DrawableIds.checkers_btn_click_blue_selector);
		resumeItem.setText(resumeGame);
		resumeItem.setButtonTextColor(textColor);
		resumeItem.setBackgroundRes(DrawableIds.checkers_btn_click_gray_selector);
		items.add(newGameItem);
		items.add(resumeItem);
		if (this.adManager.isOneAdLoaded(new int[] { 2, 3 }, 3003)) {
			CustomViewItem adItem = new CustomViewItem(this, BitmapOptions.dpToPx(56));
			adItem.setMarginTop(BitmapOptions.dpToPx(24));
			if (this.adManager.showComposeAd(adItem.frame, adSources, 3003)) {
				items.add(adItem);
			}
		}
		final SettingsDialog dialog = new SettingsDialog(this, items);
		newGameItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLevelDialog(true);
				// The level dialog opens first, and this dialog is dismissed 200 ms later.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 200);
			}
		});
		resumeItem.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resuming clears any pending level and tries a resume ad, which restarts the
				// clock if no ad shows.
				dialog.dismiss();
				pendingLevel = -1;
				showResumeAd(true);
			}
		});
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		dialog.setCanceledOnTouchOutside(false);
		// Dismissal clears the showing flag and the stored pause time, so onResume will not offer
		// this dialog again until the next onStop records a new pause.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				resumeDialogShowing = false;
				Settings.getInstance().setGamePauseTime(0L);
			}
		});
		dialog.setBackPressBlocked(true);
		timerRunning = false;
		resumeDialogShowing = true;
		dialog.show();
	}

	public void showGameResult() {
		refreshBoardUi();
		int result = gameState.result;
		String title;
		// Picks the title from result and colour: 3 is a draw; against the computer, 1 is a win
		// and anything else a loss. In two-player games, result 1 with myColor 0, or result 2 with
		// myColor 1, reads as a white win, and anything else as a black win; result 2 with myColor
		// 0 gives a black win.
		if (result == 3) {
			title = ResUtil.getString(StringIds.checkers_game_draw);
		} else if (gameState.vsCpu) {
			title = result == 1 ? ResUtil.getString(StringIds.checkers_win_title) : ResUtil.getString(StringIds.checkers_lose_hint);
		} else if (result != 1 || gameState.myColor != 0) {
			if (gameState.result != 2 || gameState.myColor != 1) {
				title = ResUtil.getString(StringIds.checkers_black_win);
			} else {
				title = ResUtil.getString(StringIds.checkers_white_win);
			}
		} else {
			title = ResUtil.getString(StringIds.checkers_white_win);
		}
		final CustomDialog dialog = new CustomDialog(this, title, LayoutRes.checkers_game_win_items);
		TextView levelValue = (TextView) dialog.findViewById(ViewIds.level_value);
		TextView timeValue = (TextView) dialog.findViewById(ViewIds.time_value);
		levelValue.setText(getLevelName(gameState.level));
		timeValue.setText(formatTime(gameState.playTime));
		Drawable[] drawables = new Drawable[3];
		drawables[0] = ResUtil.getDrawable(DrawableIds.checkers_toolbar_statistics);
		// The middle bottom button shows the stored play-as choice: red piece for 1, white for 0,
		// the random icon otherwise. Tapping it opens the play-as dialog and then the level
		// dialog.
		int playAs = Settings.getInstance().getPlayAs();
		if (playAs == 1) {
			drawables[1] = ResUtil.getDrawable(DrawableIds.checkers_chess1_red);
		} else if (playAs == 0) {
			drawables[1] = ResUtil.getDrawable(DrawableIds.checkers_chess1_white);
		} else {
			drawables[1] = ResUtil.getDrawable(DrawableIds.checkers_toolbar_random);
		}
		drawables[2] = ResUtil.getDrawable(DrawableIds.checkers_toolbar_share);
		dialog.setBottomButtons(drawables, new OnClickListener[] { new OnClickListener() {

			@Override
			public void onClick(View v) {
				showStatisticsDialog();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPlayAsDialog(new Runnable() {

					@Override
					public void run() {
						showLevelDialog(true);
						handler.post(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					}
				});
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareGame();
				CheckersProduct.getInstance().logEvent("Click_Result_Page_Share", null);
			}
		} }, null);
		dialog.setConfirmButton(StringIds.checkers_new_game, new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLevelDialog(true);
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});
		dialog.setTextColor(ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		dialog.show();
		// The rate prompt shows at most once, after a win against the computer, when rating was
		// never clicked, more than 3 games have been played and recommendations are available;
		// otherwise the game-over ad runs if the config puts ads before the result.
		if (gameState.vsCpu && gameState.result == 1 && Settings.getInstance().getRateClickTimes() == 0
				&& Settings.getInstance().getTotalGames() > 3 && !Settings.getInstance().isRateDlgShown() && AppUtils.isRecommendAvailable(this)) {
			Settings.getInstance().setRateDlgShown();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						showRateDialog();
					} catch (Exception e) {
					}
				}
			}, 300);
		} else if (gameConfig.isNewAdBeforeResult()) {
			showGameOverAd(false);
		}
	}

	public void shareGame() {
		startActivity(Intent.createChooser(AppUtils.createShareIntent(ResUtil.getString(StringIds.checkers_share_text,
				new Object[] { ResUtil.getString(StringIds.checkers_app_name) }), null, "text/plain"),
				ResUtil.getString(StringIds.checkers_app_name)));
	}

	public void onGameResigned() {
		showGameResult();
	}

	public void onGameDrawn() {
		showGameResult();
	}

	/**
	 * Resign records result 2 and shows the result. Draw against the computer needs the engine to
	 * accept, otherwise a refusal toast appears, while in two-player mode it records result 3 at
	 * once. The clock stops while the dialog is open.
	 */
	public void showEndGameDialog() {
		final CustomDialog dialog = new CustomDialog(this, ResUtil.getString(StringIds.checkers_end_game) + "?", 0);
		dialog.setConfirmButton(StringIds.checkers_resign_game, new OnClickListener() {

			@Override
			public void onClick(View v) {
				gameState.finishGame(2);
				onGameResigned();
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});
		dialog.setCancelButton(StringIds.checkers_game_draw, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gameState.vsCpu && !gameState.acceptDraw()) {
					Toast.makeText(CheckerActivity.this, StringIds.checkers_reject_draw, Toast.LENGTH_LONG).show();
					dialog.dismiss();
					return;
				}
				gameState.finishGame(3);
				onGameDrawn();
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});
		dialog.setTextColor(ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
		dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(), ResUtil.getColor(ColorIds.night_mode_mask));
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				timerRunning = true;
			}
		});
		timerRunning = false;
		dialog.show();
	}

	/**
	 * onConfirm runs before the dialog closes and the draw result shows. onCancel runs from the
	 * dismiss listener whenever the game is not over at dismissal, so both Cancel and a back press
	 * reach it.
	 */
	public void confirmDraw(final Runnable onConfirm, final Runnable onCancel) {
		final CustomDialog dialog = new CustomDialog(this, ResUtil.getString(StringIds.checkers_game_draw) + "?", 0);
		dialog.setConfirmButton(StringIds.checkers_ok, new OnClickListener() {

			@Override
			public void onClick(View v) {
				onConfirm.run();
				dialog.dismiss();
				onGameDrawn();
			}
		});
		dialog.setCancelButton(StringIds.checkers_cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				if (!gameState.gameOver) {
					onCancel.run();
				}
			}
		});
		dialog.setTextColor(ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color));
		dialog.show();
	}

	public void showRateDialog() {
		// The last star rating is stored under KEY_STAR and preselected next time. Each rate click
		// increments KEY_RATE_CLICK_TIMES, and the first three clicks (counts 0, 1 and 2) reset
		// the ad probability.
		RateDialog.showWithListener(this, Settings.getInstance().getInt("KEY_STAR", 0), new RateDialog.RateListener() {

			@Override
			public void onRate(int star) {
				Settings.getInstance().setInt("KEY_STAR", star);
				Bundle params = new Bundle();
				params.putString("country", LocaleUtil.getCountry(AppHolder.application));
				params.putInt("star", star);
				CheckersProduct.getInstance().logEvent("review", params);
			}
		}, new Runnable() {

			@Override
			public void run() {
				int times = Settings.getInstance().getInt("KEY_RATE_CLICK_TIMES", 0);
				Settings.getInstance().setInt("KEY_RATE_CLICK_TIMES", times + 1);
				if (times < 3) {
					CheckersAdConfig.getInstance().resetAdProbability();
				}
			}
		});
	}

	/**
	 * Logs an ad wait as the ad name plus "_succ" or "_fail", skipping ids without a name; a
	 * failure reason is added only when nothing was loaded.
	 */
	public void logAdWait(int adId, boolean success, boolean adLoaded) {
		try {
			String name = CheckersAdConfig.getAdNameById(adId);
			if (name == null)
				return;
			Bundle params = new Bundle();
			params.putString("adWait", name + (success ? "_succ" : "_fail"));
			params.putBoolean("adWaitLoaded", adLoaded);
			if (!success && !adLoaded) {
				params.putString("adWaitFailReason", AppUtils.isNetworkConnected(App.appContext) ? "unLoaded" : "noNetwork");
			}
			
			CheckersProduct.getInstance().logEvent("Ad_Wait", params);
		} catch (Exception e) {

		}
	}

	public AdProxyListener adListener = new AdEventListener(this);

	/**
	 * Maps levels 1 to 4 and 100 to their labels; any other value shows the easy label.
	 */
	public final String getLevelName(int level) {
		if (level == 1) {
			return ResUtil.getString(StringIds.checkers_level_easy);
		} else if (level == 2) {
			return ResUtil.getString(StringIds.checkers_level_normal);
		} else if (level == 3) {
			return ResUtil.getString(StringIds.checkers_level_hard);
		} else if (level == 4) {
			return ResUtil.getString(StringIds.checkers_level_expert);
		} else if (level == 100) {
			return ResUtil.getString(StringIds.checkers_two_player);
		}
		return ResUtil.getString(StringIds.checkers_level_easy);
	}

	/**
	 * Zero shows "--:--:--". Otherwise hours, minutes and seconds are each padded to two digits:
	 * 3725 gives 1 h, 2 min, 5 s, i.e. "01:02:05". 100 hours or more print three digits for the
	 * hour.
	 */
	public String formatTime(int time) {
		String ret = "--:--:--";
		if (time == 0) {
			return ret;
		}
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		int secs = time % 60;

		StringBuilder sb = new StringBuilder();
		sb.append(hour < 10 ? "0" : "").append(hour).append(":");
		sb.append(minute < 10 ? "0" : "").append(minute).append(":");
		sb.append(secs < 10 ? "0" : "").append(secs);
		ret = sb.toString();
		return ret;
	}

	/**
	 * Runs after a theme change and reloads every themed colour and icon. Custom avatars stay in
	 * place because the default icons are set only where none is loaded, and the computer icon
	 * always replaces the rival icon.
	 */
	public Runnable refreshUiRunnable = new Runnable() {

		@Override
		public void run() {
			refreshBoardUi();
			levelText.setTextColor(ResUtil.getColor(ColorIds.window_text_color));
			timeText.setTextColor(ResUtil.getColor(ColorIds.window_text_color));
			thinkingText.setTextColor(ResUtil.getColor(ColorIds.window_text_color));
			undoText.setTextColor(ResUtil.getColor(ColorIds.window_text_color));
			hintText.setTextColor(ResUtil.getColor(ColorIds.window_text_color));
			
			undoIcon.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_cancel));
			hintIcon.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_hint));
			
			endButton.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_draw));
			themeButton.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_theme));
			newGameButton.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_new));
			recommendButton.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_recommend));
			settingButton.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_toolbar_setting));

			// Custom avatars that refreshBoardUi shows stay.
			if (!AvatarPicker.getInstance().hasAvatar(60001) || myIconDrawable == null) {
				myIcon.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_vs_people));
			}
			if (gameState.vsCpu) {
				rivalIcon.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_vs_cpu));
			} else if (!AvatarPicker.getInstance().hasAvatar(60002) || rivalIconDrawable == null) {
				rivalIcon.setImageDrawable(ResUtil.getDrawable(DrawableIds.checkers_vs_people));
			}
			
			vsContainer.setBackground(ResUtil.getDrawable(DrawableIds.checkers_vs_bg));
			
			applyNativeAdStyles();
		}
	};

	public final void syncNativeParams() {
		// Sends the remote engine settings for each of the three rule indexes, 0 to 2, in one
		// setParams call per rule.
		for (int i = 0; i < 3; i++) {
			boolean easyUseOpen = gameConfig.isEasyUseOpen(i);
			boolean normalUseOpen = gameConfig.isNormalUseOpen(i);

			int easyRandomStepSelect = gameConfig.getEasyRandomStepSelect(i);
			int normalRandomStepSelect = gameConfig.getNormalRandomStepSelect(i);
			int hardRandomStepSelect = gameConfig.getHardRandomStepSelect(i);

			int easyRandomStepFreq = gameConfig.getEasyRandomStepFreq(i);
			int normalRandomStepFreq = gameConfig.getNormalRandomStepFreq(i);
			int hardRandomStepFreq = gameConfig.getHardRandomStepFreq(i);

			NativeCheckGames.setParams(i, easyUseOpen, normalUseOpen, easyRandomStepSelect, normalRandomStepSelect, hardRandomStepSelect,
					easyRandomStepFreq, normalRandomStepFreq, hardRandomStepFreq);
		}

	}

	public final void clearStatistics() {
		// Zeroes every counter, including totals and minimum times that the statistics dialog does
		// not show, for rules 0 to 2 and levels 1 to 4; two-player level 100 is not touched.
		for (int level = 1; level <= 4; level++) {
			Settings.getInstance().setTotalTimes(0, level, 0);
			Settings.getInstance().setTotalTimes(1, level, 0);
			Settings.getInstance().setTotalTimes(2, level, 0);
			Settings.getInstance().setWinTimes(0, level, 0);
			Settings.getInstance().setWinTimes(1, level, 0);
			Settings.getInstance().setWinTimes(2, level, 0);
			Settings.getInstance().setDrawTimes(0, level, 0);
			Settings.getInstance().setDrawTimes(1, level, 0);
			Settings.getInstance().setDrawTimes(2, level, 0);
			Settings.getInstance().setLoseTimes(0, level, 0);
			Settings.getInstance().setLoseTimes(1, level, 0);
			Settings.getInstance().setLoseTimes(2, level, 0);
			Settings.getInstance().setAvgTime(0, level, 0);
			Settings.getInstance().setAvgTime(1, level, 0);
			Settings.getInstance().setAvgTime(2, level, 0);
			Settings.getInstance().setMinTime(0, level, 0);
			Settings.getInstance().setMinTime(1, level, 0);
			Settings.getInstance().setMinTime(2, level, 0);
		}
	}

	public final String getRulePath(int rule) {
		// Rule 1 uses the English opening book; rules 0, 2 and any other value use the general
		// one.
		if (rule != 0 && rule != 2) {
			if (rule == 1) {
				return englishOpenPath;
			}
			return generalOpenPath;
		}
		return generalOpenPath;
	}

	public final boolean copyRawToFiles(int rawId, String fileName) {
		File filesDir = getFilesDir();
		if (filesDir == null) {
			return false;
		}
		if (!filesDir.exists()) {
			filesDir.mkdir();
		}
		String path = filesDir.getAbsolutePath() + "/" + fileName;
		File file = new File(path);
		InputStream in = getResources().openRawResource(rawId);
		try {
			// An existing file whose length equals the resource's available() count is taken as
			// already copied; for example, a 5000-byte file against 5000 available skips the copy
			// and returns true.
			if (file.exists() && file.length() == in.available()) {
				in.close();
				return true;
			}
		} catch (Exception e) {
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Copies in 100 KB chunks until read returns zero or less; any exception while writing
			// returns false.
			byte[] buffer = new byte[102400];
			while (true) {
				int read = in.read(buffer);
				if (read <= 0) {
					break;
				}
				out.write(buffer, 0, read);
			}
			out.flush();
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True once a day has passed since the stored start time; stores it on first call.
	 */
	public boolean isPromptDue() {
		// With the start time stored at T, a call at T+23 h returns false and one at T+25 h
		// returns true.
		long startTime = Settings.getInstance().getMoreGameStartTime();
		long now = System.currentTimeMillis();
		if (startTime == 0) {
			Settings.getInstance().setMoreGameStartTime(now);
			return false;
		}
		return now - startTime >= 86400000L;
	}

	public void refreshBackground() {
		background.applyBackground(Settings.getInstance().getBackground());
	}

	public void applyTheme(boolean refreshBackground) {
		// Maps theme ids to a background and theme prefix: 1 gives background 36 and no prefix, 2
		// to 5 give 35, 1, 7 and 26 with "theme2_" to "theme5_". Any other id keeps the stored
		// background and sets the theme to null. The background view is redrawn only when asked.
		int themeId = Settings.getInstance().getThemeId();
		String theme = null;
		if (themeId == 1) {
			Settings.getInstance().setBackground(36);
		} else if (themeId == 2) {
			Settings.getInstance().setBackground(35);
			theme = "theme2_";
		} else if (themeId == 3) {
			Settings.getInstance().setBackground(1);
			theme = "theme3_";
		} else if (themeId == 4) {
			Settings.getInstance().setBackground(7);
			theme = "theme4_";
		} else if (themeId == 5) {
			Settings.getInstance().setBackground(26);
			theme = "theme5_";
		}
		Settings.getInstance().setTheme(theme);
		ThemeManager.getInstance().setTheme(theme);
		if (refreshBackground) {
			int bgId = Settings.getInstance().getBackground();
			background.applyBackground(bgId);
		}
	}

	/**
	 * Computes the best move in the background and plays it once the move lock is opened.
	 */
	public void computeAiMove() {
		// onPreExecute runs on the UI thread before the worker: it schedules the delayed loading
		// dialog, clears the cancel flag and closes the lock. The worker asks the engine for the
		// best move for the player's colour, hides loading, then waits up to 60 s on the lock and
		// closes it again for the next use.
		new AsyncTask<Void, String, String>() {

			@Override
			public String doInBackground(Void... params) {
				int[] bestMove = NativeCheckGames.getBestMove(gameState.myColor);
				hideLoading();
				if (bestMove == null) {
					return "";
				}
				moveLock.block(60000L);
				moveLock.close();
				if (moveCancelled) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							refreshBoardUi();
						}
					});
					return "";
				}
				// The first two entries of the engine result go to applyMove as its first two
				// arguments and the rest form the path: {a, b, c, d} gives path [c, d]. A result
				// shorter than two entries applies nothing.
				List<Integer> path = new ArrayList<Integer>();
				for (int i = 2; i < bestMove.length; i++) {
					path.add(Integer.valueOf(bestMove[i]));
				}
				if (bestMove.length >= 2) {
					gameState.applyMove(bestMove[0], bestMove[1], path, true);
				}
				return "";
			}

			@Override
			public void onPreExecute() {
				scheduleLoadingDialog();
				moveCancelled = false;
				moveLock.close();
			}

			@Override
			public void onPostExecute(String result) {
			}
		}.execute(new Void[] { null, null, null });
	}
}
