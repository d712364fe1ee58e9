/*
 * Wraps a RemoteConfigManager singleton and turns game settings into typed getters, some keyed by
 * region. The constructor must run first: it initializes the manager, stores it, loads the
 * checkers XML defaults and starts a fetch. Every getter then reads the stored manager.
 * Region-keyed getters pick one of three key strings, and the rest each read one fixed key.
 */
package app.bundle.codec;

import com.galnono.android.game.checkers.App;

import app.config.RemoteConfigManager;
import app.res.ids.XmlIds;

// region: 0 international, 2 Brazilian, anything else English
public class RemoteConfig {

    /**
     * Shared by every getter and assigned only in the constructor.
     */
    public RemoteConfigManager remoteConfig;

    /**
     * Exceptions from init, setDefaults or fetch are printed and swallowed. If init or
     * getInstance throws, remoteConfig stays null, and every getter then throws
     * NullPointerException.
     */
    public RemoteConfig() {
        try {
            // init is called before getInstance, and setDefaults before fetch. The defaults
            // resource is the same one that CheckersAdConfig reports from
            // getDefaultRemoteConfigRes.
            RemoteConfigManager.init(App.appContext, CheckersConstants.logEnabled);
            remoteConfig = RemoteConfigManager.getInstance();
            remoteConfig.setDefaults(XmlIds.checkers_remote_config_defaults);
            remoteConfig.fetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: region 5, 1 or -1 falls to the last branch and reads checkers_Eng_Easy_Use_Open.
     */
    public boolean isEasyUseOpen(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Easy_Use_Open";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Easy_Use_Open";
        } else {
            eventName = "checkers_Eng_Easy_Use_Open";
        }

        return remoteConfig.getBoolean(eventName);
    }

    public int getEasyRandomStepFreq(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Easy_Random_Step_Freq";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Easy_Random_Step_Freq";
        } else {
            eventName = "checkers_Eng_Easy_Random_Step_Freq";
        }

        // intValue narrows the Long to int, keeping only the low 32 bits, so a remote value above
        // Integer.MAX_VALUE comes back as a different, possibly negative, number. The same holds
        // for every int getter in this class.
        return remoteConfig.getLong(eventName).intValue();
    }

    public int getEasyRandomStepSelect(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Easy_Random_Step_Select";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Easy_Random_Step_Select";
        } else {
            eventName = "checkers_Eng_Easy_Random_Step_Select";
        }

        return remoteConfig.getLong(eventName).intValue();
    }

    public int getHardRandomStepFreq(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Hard_Random_Step_Freq";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Hard_Random_Step_Freq";
        } else {
            eventName = "checkers_Eng_Hard_Random_Step_Freq";
        }

        return remoteConfig.getLong(eventName).intValue();
    }

    public int getHardRandomStepSelect(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Hard_Random_Step_Select";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Hard_Random_Step_Select";
        } else {
            eventName = "checkers_Eng_Hard_Random_Step_Select";
        }

        return remoteConfig.getLong(eventName).intValue();
    }

    /**
     * Keys for this level use "Normal", which differs from the "Medium" spelling in the
     * CheckersConstants event names.
     */
    public int getNormalRandomStepFreq(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Normal_Random_Step_Freq";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Normal_Random_Step_Freq";
        } else {
            eventName = "checkers_Eng_Normal_Random_Step_Freq";
        }

        return remoteConfig.getLong(eventName).intValue();
    }

    public int getNormalRandomStepSelect(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Normal_Random_Step_Select";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Normal_Random_Step_Select";
        } else {
            eventName = "checkers_Eng_Normal_Random_Step_Select";
        }

        return remoteConfig.getLong(eventName).intValue();
    }

    public boolean isNormalUseOpen(int region) {
        String eventName;
        if (region == 0) {
            eventName = "checkers_Inter_Normal_Use_Open";
        } else if (region == 2) {
            eventName = "checkers_Brazil_Normal_Use_Open";
        } else {
            eventName = "checkers_Eng_Normal_Use_Open";
        }

        return remoteConfig.getBoolean(eventName);
    }

    public int getGameNum() {
        return remoteConfig.getLong("checkers_Game_Num").intValue();
    }

    public long getNetworkDlgSkipButtonTime() {
        // Returned as the full long with no narrowing, unlike the int getters, and the same holds
        // for getStartNetworkDlgTime and getStartupTime.
        return remoteConfig.getLong("checkers_network_dlg_skip_button_time");
    }

    public int getShowResumeDlgTime() {
        return remoteConfig.getLong("checkers_Show_Resume_Dlg_Time").intValue();
    }

    public long getStartNetworkDlgTime() {
        return remoteConfig.getLong("checkers_start_network_dlg_time");
    }

    public long getStartupTime() {
        return remoteConfig.getLong("checkers_startup_time");
    }

    public boolean isNewAdBeforeResult() {
        // Reads the key as a number rather than a boolean: 0 gives false, and any other value,
        // such as 1 or -3, gives true.
        return remoteConfig.getLong("checkers_new_ad_before_result") != 0;
    }

    public void release() {
    }
}
