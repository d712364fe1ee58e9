package app.shared.res;

import android.app.Application;

import app.res.ids.ColorIds;

/**
 * Static holder for the Application and a shared Builder. Both fields stay null until init is
 * called.
 */
public class AppHolder {
    /**
     * init stores this exact object, not a copy. Setters called on it later change what every
     * reader sees.
     */
    public static Builder options;

    public static Application application;
    /**
     * Each call replaces both fields, so the last caller wins.
     */
    public static void init(Application application, Builder options){
        AppHolder.application = application;
        AppHolder.options = options;
    }

    /**
     * Resource fields left unset stay 0, which Android never assigns as a resource id.
     */
    public static class Builder{
        public boolean cancelable = true;
        public int iconRes;
        public int titleRes;
        /**
         * Text and background both default to ColorIds.white.
         */
        public int textColor = ColorIds.white;
        public int backgroundColor = ColorIds.white;
        public int messageRes;
        public int positiveTextRes;
        public int negativeTextRes;
        public int neutralTextRes;
        public int buttonRes;
        public int gravity;
        /**
         * Whether dialogs dim what is behind them, unless a dialog says otherwise; and the icon
         * beside an item's unlock price, none by default.
         */
        public boolean dimBehind = true;
        public int diamondIcon;

        /**
         * Every setter returns this, so calls can be chained.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setPositiveTextRes(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public Builder setNegativeTextRes(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder setNeutralTextRes(int neutralTextRes) {
            this.neutralTextRes = neutralTextRes;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setButtonRes(int buttonRes) {
            this.buttonRes = buttonRes;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }
}
