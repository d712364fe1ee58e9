/*
 * Holds the show-probability settings for one ad type and entrance type: an initial probability,
 * an increment, and an optional weight, interval and priority string.
 */
package com.galnono.ad;

public class AdProbInfo {

    public int mAdType;
    public int mEntranceType;
    public float mProbInit;
    public float mProbInc;
    /**
     * -1 marks the weight as unset. The shorter constructors also pass -1.
     */
    public float mWeight = -1;
    /**
     * No constructor sets this field, so it stays -1 unless assigned directly.
     */
    public long mIntervalMs = -1;
    public String mPriority = null;
    /**
     * Probability presets on a 0 to 1 scale. PROB_INC is a step size.
     */
    public static final float PROB_EVER = 1.0f;
    public static final float PROB_HIGH = 0.5f;
    public static final float PROB_MEDIUM = 0.3f;
    public static final float PROB_LOW = 0.0f;
    public static final float PROB_INC = 0.1f;

    public AdProbInfo(int adType, int entranceType, float probInit, float probInc) {
        this(adType, entranceType, probInit, probInc, -1.0f);
    }

    public AdProbInfo(int adType, int entranceType, float probInit, float probInc, float weight) {
        this(adType, entranceType, probInit, probInc, weight, null);
    }

    public AdProbInfo(int adType, int entranceType, float probInit, float probInc, float weight, String priority) {
        mAdType = adType;
        mEntranceType = entranceType;
        mProbInit = probInit;
        mProbInc = probInc;
        mWeight = weight;
        mPriority = priority;
    }
}
