/*
 * Holds shared checkers settings: a log switch, storage paths built under the app's files
 * directory, and a mapping from game region and difficulty to analytics event names. The paths are
 * static initializers that call App.appContext.getFilesDir(), so App.appContext must be set before
 * this class is first touched.
 */
package app.bundle.codec;

import com.galnono.android.game.checkers.App;

public class CheckersConstants {

    public static boolean logEnabled = true;
    /**
     * avatarDir ends with a slash and videoDir does not, so code that appends file names must add
     * the separator only for videoDir. bgImagePath names a single file.
     */
    public static String avatarDir = App.appContext.getFilesDir().getPath() + "/checkers_/avatar/";
    public static String bgImagePath = App.appContext.getFilesDir().getPath() + "/checkers_/bg.png";
    public static String videoDir = App.appContext.getFilesDir().getPath() + "/checkers_/video";

    // region: 0 international, 1 English, 2 Brazilian;
    // difficulty: 1 easy, 2 medium, 3 hard, 4 expert, 100 two players
    public static String getEventName(int region, int difficulty, boolean win) {
        if (region == 0) {
            if (difficulty == 1) {
                return win ? "Game_Inter_Easy_Won" : "Game_Inter_Easy_Total";
            } else if (difficulty == 2) {
                return win ? "Game_Inter_Medium_Won" : "Game_Inter_Medium_Total";
            } else if (difficulty == 3) {
                return win ? "Game_Inter_Hard_Won" : "Game_Inter_Hard_Total";
            } else if (difficulty == 4) {
                return win ? "Game_Inter_Expert_Won" : "Game_Inter_Expert_Total";
            } else if (difficulty == 100) {
                return "Game_Inter_People_Total";
            }
        } else if (region == 1) {
            if (difficulty == 1) {
                return win ? "Game_Eng_Easy_Won" : "Game_Eng_Easy_Total";
            } else if (difficulty == 2) {
                return win ? "Game_Eng_Medium_Won" : "Game_Eng_Medium_Total";
            } else if (difficulty == 3) {
                return win ? "Game_Eng_Hard_Won" : "Game_Eng_Hard_Total";
            } else if (difficulty == 4) {
                return win ? "Game_Eng_Expert_Won" : "Game_Eng_Expert_Total";
            } else if (difficulty == 100) {
                return "Game_Eng_People_Total";
            }
        } else if (region == 2) {
            if (difficulty == 1) {
                return win ? "Game_Brazil_Easy_Won" : "Game_Brazil_Easy_Total";
            } else if (difficulty == 2) {
                return win ? "Game_Brazil_Medium_Won" : "Game_Brazil_Medium_Total";
            } else if (difficulty == 3) {
                return win ? "Game_Brazil_Hard_Won" : "Game_Brazil_Hard_Total";
            } else if (difficulty == 4) {
                return win ? "Game_Brazil_Expert_Won" : "Game_Brazil_Expert_Total";
            } else if (difficulty == 100) {
                return "Game_Brazil_People_Total";
            }
        }
        return null;
    }
}
