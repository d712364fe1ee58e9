/*
 * Loads a JSON map of string values by decrypting an embedded string with the first 16 bytes of a
 * key derived from the app context, then serves lookups by key. The constructor decrypts and
 * parses once. getInfo reads from the parsed object, and isEnabled reports whether decryption
 * produced any text.
 */
package app.ads;

import android.content.Context;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerInfo {
    /**
     * The parsed map. It stays null when decryption yields nothing or the text is not valid JSON,
     * and in both cases getInfo always returns null.
     */
    public JSONObject info;
    public Context context;
    /**
     * Starts true and is cleared only when the decrypted text is null or empty; a JSON parse
     * failure leaves it true.
     */
    public boolean enabled = true;
    
    private static final String TAG = "innerInfo";

    public InnerInfo(Context context) {
        this.context = context;
        // The id map ships encrypted; the key is derived from the app context.
        String INFO = TestMode.decrypt("cIw4xhWkqkKKkunaH0CDG6q6P9KVHkP0HOac1KJPHiZafaAK/DGEkVgL9o6XG3BZJsSi8rHyU6CXhP8yTcrKfrYCNL1OSg6hCutVBDG2AWsDEf0WyAYyqJ/Md05ZYfQaziu9E9U49Zxl37ZJJz6I3/q2MoNBFX3eajIVc1NavmV2N/8zySfm9n2OPVDa4Bb/p/bMcinsbz3dsz3U7jDTOjf7++RVE/cmHlx2oukcC8hDTUgRNME7tN5JYOffY4rOydUV4/3ImOj/+6c5CZytxZ3wT1pc0iw4O9ddOvcRcROI2VKR+5iJB+0AnWHJeERUxxHaKZWNaEy/MOzTW3InHQGoCBOk75k8CMb6T5JamG2pjvJ8tq32zj3Q8m43H2g1gPOqeiFbAJqHKZv/5WpRfFp9oAr8MYSRWAv2jpcbcFm1FI3AYNbD3p8U/8sDEUg5odeaOnhKlySuMoLcJjGgla4PN/1NN4X5SFnntCxIQ45cuZ1l1xaK8AI2Hl9SqNOBQ01IETTBO7TeSWDn32OKzgO1BnHhdA8AqhcMmO915Bid8E9aXNIsODvXXTr3EXETsvtoUpvW//IlMv93WNSYKL0DFgTHKJXrxbE1kOxl2wZ8NxtzEsb/gZ2WKdyFpya+aObN17c0lZvLZoaUpSn/2ojaEFodSfssj771rUItZLNHHbLv1Gj4YfqY+s4ci+yMVmCCd6HPq25+qmn+oeXXyiZ2sLynD3aqdudNqgpuyCw3Cw3hLvAcA1ql1IyeZxeofZyFX26raX/mwsfI6SS7SL0DFgTHKJXrxbE1kOxl2wZ8NxtzEsb/gZ2WKdyFpya+XAIIIVtNt3ETUBSTqKgaKojaEFodSfssj771rUItZLPyKpZB66c+FRtKw1DbTqWwWn2gCvwxhJFYC/aOlxtwWe/3iXmNUAVroGfK+dyouK8NXDl0fKYhJpngFhtFqE4CMfOPNy43FoYqLiEWHxKOB5tcy6LEi4XBXyEize9y2OsfafOwb9AyvITpWkNLyrzNV9p7HkY2MFli8cmhn0ywdo7m73einBv/SGdZH7+BslSJsthqwMI1WLLfN+ilc068fMDI3dymYWz+tMkGoGqCJp73qpTwEUkHtB/8xxcgl7+3fv3Rbe1YNrMFnuKREc4aqul8b8+W1LVxIEYZw+qpoQQjGC5gcxdYFzt7rePtMJyX+zIU3MoGfpH9ReB30XR2hlVNfDjYed079w3BHYx4AHPWVZ/goFoZCw46q5eL1+JtBIV7pNt3fEN3jLxBzOLffMDI3dymYWz+tMkGoGqCJuLTmcXAbuonsgGypJrifUK7+dxUO8OVzZNMhPa2EQLJAxH9FsgGMqifzHdOWWH0GokCwDSFFF6fAI4Kgupp2dofafOwb9AyvITpWkNLyrzNrL86b5BaO63JD5ga6/qRa47m73einBv/SGdZH7+BslSt8dmt/UFHMRuN3IhLXaNpAvw7pf0fxfllmisQAyn22gRLGvWMlYQIyNrJKX/edZxiKHGWsUzNsNJjnRQxpOvqfFhBK0t/MWExssuv8qcbD1jfQwUxJVA2p8JF+1CvTKUDEf0WyAYyqJ/Md05ZYfQaKVTZof2p4MwHVZqsUDyVpD/3vJK6jhzWSCO7+vf200pbspQPwQgqNFj1/X3KTQcHW/CfoOf0Qn+glE/T+V4l/5y7Bo/cePW9/JmGINMkmDwk1vnnKaABV5edIRFaQRBoi8gezoAA3xwSix0ORZW34elGRFMHFt+/kjqtPkLdRxogagLHMZKrBCU7lSMnQMoiUkbH3J0R3LVB5qXxjVCmMDjaVhy/cameapcW6ljZKVRhra5YvNCtHaOHc4itrScHCzVvmZk4ac8IpdsxLcEcxusuIdC/vFRZ5Y0vv6WQuVkks9HZ2ELw9ta3nwQCUDL2lek4ejBxv87WROyvqIAU5deh1qI2+LPgspEy7rAI/AILNW+ZmThpzwil2zEtwRzGPYnFWnORRxw27Sy/WIhDKagFt1OsMWBnOv0p0sWeOG9uhcujXObqujTKXy0XvnRtLkGWmzn4x2I952yRF60/Eg48ErD/Fhrr0cXSp5CpwG2ZERD2COmyZdRrzQvaZGtJA+dPbIvQOc8Wh7bwLHTIVba81bxQSX0/+KmuOK51W6N/3tXENteBCbpri408XO9LiRc2WiD5HSdamFvbA9K4u2aNn2bQE5fO1P5RJgp9dAZIvleruLUmxygEWD7lAgDQ9lg2W05jeupe21mPB1XHD1NpHD2HSAHCHVErV4IF+K4=", Arrays.copyOfRange(TestMode.keyBytes(context), 0, 16));

        // A null or empty result disables the object and returns before parsing, which leaves info
        // null.
        if (INFO == null || INFO.isEmpty()) {
            AdLog.error(TAG, "initIdMap, invalid jsonstr");
            AdLog.error(TAG, "invalid app");
            enabled = false;
            return;
        }

        try {
            info = new JSONObject(INFO);
        } catch (JSONException e) {
            // Parse errors are only printed, so the object can end up enabled but with no map.
            e.printStackTrace();
        }
    }

    /**
     * Returns the value stored under key, or null when the map is missing or has no such key:
     * getString throws JSONException for an absent key, and that is caught here. Each hit is
     * logged with both key and value.
     */
    public String getInfo(String key) {
        if (info != null) {
            try {
                String result = info.getString(key);
                AdLog.error(TAG, "getinfo key " + key + ", value " + result);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isEnabled() { return enabled; }
}
