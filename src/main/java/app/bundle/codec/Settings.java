/*
 * Stores the game's preferences, per-rule and per-level statistics, dialog flags and timestamps in
 * one SharedPreferences store behind typed getters and setters. The constructor picks the store
 * once, and the static init must run before getInstance, which otherwise returns null. Every
 * setter writes through apply(), so a later read in the same process sees the new value at once
 * while the disk write finishes in the background. Statistics keys are built by appending the rule
 * and level, so rule 1 at level 3 uses "KEY_WIN_TIMES_1_3", "KEY_LOSE_TIMES_1_3" and so on.
 */
package app.bundle.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galnono.android.game.checkers.App;
import com.galnono.android.game.library.background.GameBackground;

import java.util.ArrayList;
import java.util.List;

public class Settings {
   public final SharedPreferences prefs;
   /**
    * Stays null until init runs; getInstance does not create it.
    */
   public static Settings instance;
   /**
    * The choice is fixed for the object's lifetime, so if the default store lacks
    * KEY_VERSION_CODE, every read and write, setVersionCode included, goes to the private
    * "checkers__prefs" file instead.
    */
   public Settings(Context context){
       SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
       // 检测是否使用了默认的Prefs
       if (defaultPref.contains("KEY_VERSION_CODE")) {
           prefs = defaultPref;
       } else {
           this.prefs = context.getSharedPreferences("checkers__prefs", Context.MODE_PRIVATE);
       }
   }
   public static void init(Context context){
       instance = new Settings(context);
   }
   /**
    * Settings.getInstance().isEnableSound() in SoundPlayer and the theme calls in ThemeDialog
    * dereference this result, so they fail if init has not run.
    */
   public static Settings getInstance(){
       return instance;
   }

    public int getBackground() {
       return prefs.getInt("KEY_BACKGROUND", GameBackground.defaultBackground);
    }
    public void setBackground(int background) {
        prefs.edit().putInt("KEY_BACKGROUND", background).apply();
    }
    public void setTheme(String theme) {
        prefs.edit().putString("KEY_THEME",theme).apply();
    }

    public void setEnableSound(boolean enabled) {
        prefs.edit().putBoolean("KEY_ENABLE_SOUND",enabled).apply();
    }

    public void setRule(int rule) {
        prefs.edit().putInt("KEY_RULE", rule).apply();
    }
    public void setThemeId(int id) {
        prefs.edit().putInt("KEY_THEME_ID",id).apply();
    }

    public int getPlayAs() {
        // Returns 2 until setPlayAs stores a value.
        return prefs.getInt("KEY_PLAY_AS", 2);
    }
    public int getRateClickTimes() {
        return prefs.getInt("KEY_RATE_CLICK_TIMES",0);
    }
    public int getRule() {
        // A stored rule always wins; the country-based default is only used while KEY_RULE is
        // absent.
        return prefs.getInt("KEY_RULE", getDefaultRule());
    }

    public int getVersionCode() {
        return prefs.getInt("KEY_VERSION_CODE", 0);
    }

    public String getTheme() {
        return prefs.getString("KEY_THEME", null);
    }

    public int getThemeId() {
        return prefs.getInt("KEY_THEME_ID", 1);
    }



    public int getPlayTime() {
       return prefs.getInt("KEY_PLAY_TIME", 0);
    }

    public boolean isRateDlgShown() {
        return prefs.getBoolean("KEY_RATE_DLG_SHOWN", false);
    }
    public boolean isHighlightMoveablePieces() {
        return prefs.getBoolean("KEY_HIGHLIGHT_MOVEABLE_PIECES",true);
    }
    public boolean isEnableAnimation() {
        return prefs.getBoolean("KEY_ENABLE_ANIMATION",true);
    }

    public boolean isNightMode() {
       return prefs.getBoolean("KEY_NIGHT_MODE",false);
    }
    public boolean isPolicyDlgShown() {
        return prefs.getBoolean("KEY_POLICY_DLG_SHOWN", false);
    }
    public boolean isEnableSound() {
        return prefs.getBoolean("KEY_ENABLE_SOUND",true);
    }
    /**
     * Only ever stores true; clearing the flag needs removeKey("KEY_RATE_DLG_SHOWN").
     */
    public void setRateDlgShown() {
        prefs.edit().putBoolean("KEY_RATE_DLG_SHOWN", true).apply();
    }

    public void setEnableAnimation(boolean enabled) {
        prefs.edit().putBoolean("KEY_ENABLE_ANIMATION",enabled).apply();
    }

    public int getDrawTimes(int rule, int level) {
        // Each rule and level pair has its own key, so getDrawTimes(0, 2) reads
        // "KEY_DRAW_TIMES_0_2" and is 0 until setDrawTimes writes it.
        return prefs.getInt("KEY_DRAW_TIMES_"+rule+"_"+level, 0);

    }

    /**
     * Compares the country code case-insensitively: "US" or "gb" give 1, "BR" or "pt" give 2, and
     * any other code gives 0.
     */
    public final int getDefaultRule() {
        String country = App.locale.getCountry();
        if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("gb")) {
            return 1;
        } else if (country.equalsIgnoreCase("br") || country.equalsIgnoreCase("pt")) {
            return 2;
        }
        return 0;
    }

    public int getMinTime(int rule, int level) {
        return prefs.getInt("KEY_MIN_TIME_"+rule+"_"+level,0);
    }

    public void setPlayAs(int playAs) {
        prefs.edit().putInt("KEY_PLAY_AS",playAs).apply();
    }

    public int getWinTimes(int rule, int level) {
        return prefs.getInt("KEY_WIN_TIMES_"+rule+"_"+level, 0);
    }

    public long getMoreGameStartTime() {
        return prefs.getLong("KEY_MORE_GAME_START_TIME", 0);
    }

    public void setPlayTime(int playTime) {
        prefs.edit().putInt("KEY_PLAY_TIME",playTime).apply();
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("KEY_VERSION_CODE",versionCode).apply();
    }

    public int getAvgTime(int rule, int level) {
        return prefs.getInt("KEY_AVG_TIME_"+rule+"_"+level, 0);
    }

    public void setDrawTimes(int rule, int level, int times) {
        prefs.edit().putInt("KEY_DRAW_TIMES_"+rule+"_"+level,times).apply();
    }

    public void setMinTime(int rule, int level, int minTime) {
        prefs.edit().putInt("KEY_MIN_TIME_"+rule+"_"+level, minTime).apply();
    }

    public int getTotalTimes(int rule, int level) {
        return prefs.getInt("KEY_TOTAL_TIMES_"+rule+"_"+level, 0);
    }

    public void setWinTimes(int rule, int level, int times) {
        prefs.edit().putInt("KEY_WIN_TIMES_"+rule+"_"+level, times).apply();
    }

    public boolean isSendTime(int size) {
        // One boolean per size value, stored under "KEY_SEND_TIME_" plus the size, e.g.
        // "KEY_SEND_TIME_8".
        return prefs.getBoolean("KEY_SEND_TIME_"+size,false);
    }

    public void setLastAddAdProbTime(long time) {
        prefs.edit().putLong("KEY_LAST_ADD_AD_PROB_TIME", time).apply();
    }

    public int getGameNum() {
        // Uses a differently named key from the rest, with a default of 6.
        return prefs.getInt("checkers_Game_Num", 6);
    }

    public void setTotalTimes(int rule, int level, int times) {
        prefs.edit().putInt("KEY_TOTAL_TIMES_"+rule+"_"+level, times).apply();
    }

    public long getLastAddAdProbTime() {
        return prefs.getLong("KEY_LAST_ADD_AD_PROB_TIME", 0);
    }

    public void setSendTime(int size, boolean isSendTime) {
        prefs.edit().putBoolean("KEY_SEND_TIME_"+size,isSendTime).apply();
    }

    public void setHighlightMoveablePieces(boolean highlight) {
        prefs.edit().putBoolean("KEY_HIGHLIGHT_MOVEABLE_PIECES",highlight).apply();
    }

    public int getLoseTimes(int rule, int level) {
        return prefs.getInt("KEY_LOSE_TIMES_"+rule+"_"+level,0);
    }

    public void setGameNum(int num) {
        prefs.edit().putInt("checkers_Game_Num", num).apply();
    }

    public long getGamePauseTime() {
        return prefs.getLong("KEY_GAME_PAUSE_TIME",0);
    }

    /**
     * Sums KEY_TOTAL_TIMES over rules 0 to 2 and levels 1 to 4, twelve keys in all; counts stored
     * under any other rule or level are not included. With 5 games at rule 1 level 2 and 3 at rule
     * 0 level 4, the result is 8.
     */
    public int getTotalGames() {
        int total = 0;
        int levels[] = new int[] {
           1,2,3,4
        };

        int rules[] = new int[]{0, 1 ,2};
        for (int i = 0; i < rules.length; i++) {
            for (int j = 0; j < levels.length; j++) {
                total += getTotalTimes(rules[i], levels[j]);
            }
        }

        return total;
    }

    public String getString(String key) {

        return prefs.getString(key, null);
    }

    public void setLoseTimes(int rule, int level, int times) {
        prefs.edit().putInt("KEY_LOSE_TIMES_"+rule+"_"+level, times).apply();
    }

    public void setPolicyDlgShown(boolean b) {
        prefs.edit().putBoolean("KEY_POLICY_DLG_SHOWN", b).apply();
    }
    public List<String> getAvatarFiles(int num) {
        List<String> result = new ArrayList<>();
        // The key has no separator before the number, so num 2 reads "KEY_AVATAR_FILES2"; a
        // missing key splits to a single empty entry, which the filter drops, giving an empty
        // list.
        String files[] = prefs.getString("KEY_AVATAR_FILES"+num, "").split("#");

        for (String file : files) {
            if (!TextUtils.isEmpty(file))
              result.add(file);
        }

        return result;
    }
    public void setNightMode(boolean b) {
        prefs.edit().putBoolean("KEY_NIGHT_MODE",b).apply();
    }

    public void setMoreGameStartTime(long startTime) {
        prefs.edit().putLong("KEY_MORE_GAME_START_TIME", startTime).apply();
    }

    public void setAvgTime(int rule, int level, int time) {
        prefs.edit().putInt("KEY_AVG_TIME_"+rule+"_"+level, time).apply();
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public void setGamePauseTime(long time) {
        prefs.edit().putLong("KEY_GAME_PAUSE_TIME", time).apply();
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setAvatarFiles(List<String> avatarFiles, int num) {
        // Every name is followed by "#", so ["a.png", "b.png"] is stored as "a.png#b.png#" and
        // reads back as the same two entries; an empty list stores "" and reads back empty, and a
        // name containing "#" reads back as separate entries.
        StringBuilder sb = new StringBuilder();
        for (String avatarFile : avatarFiles) {
            sb.append(avatarFile).append("#");
        }

        prefs.edit().putString("KEY_AVATAR_FILES"+num, sb.toString()).apply();
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int def) {
        // SharedPreferences throws a ClassCastException here if the key holds a non-int value.
        return prefs.getInt(key, def);
    }
}
