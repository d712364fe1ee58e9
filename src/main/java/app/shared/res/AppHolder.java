/*
 * Keeps an Application and a Builder of dialog and item styling options in static fields that init
 * fills, so any code can read them without passing them around. A caller chains Builder setters,
 * each of which assigns one field and returns the same Builder. It then hands the Builder and the
 * Application to init, and before that call both statics are null.
 */
package app.shared.res;

import android.app.Application;

import app.res.ids.ColorIds;

public class AppHolder {
    public static Builder options;

    public static Application application;
    /**
     * Stores both references as given, with no null check and no copy, so later changes to the
     * Builder show through options, and a second call replaces both.
     */
    public static void init(Application application, Builder options){
        AppHolder.application = application;
        AppHolder.options = options;
    }

    public static class Builder{
        public boolean cancelable = true;
        /**
         * Int fields with no initializer start at 0 until a setter or a direct assignment gives
         * them a value.
         */
        public int dialogBackgroundRes;
        public int deleteIconRes;
        /**
         * Text and background both default to ColorIds.white.
         */
        public int textColor = ColorIds.white;
        public int backgroundColor = ColorIds.white;
        public int cancelButtonRes;
        public int confirmButtonRes;
        public int lastItemBackgroundRes;
        public int unlockableItemBackgroundRes;
        public int buttonRes;
        /**
         * gravity has no setter, nor do dimBehind and diamondIcon, so these are set by writing the
         * public field.
         */
        public int gravity;
        /**
         * Whether dialogs dim what is behind them, unless a dialog says otherwise; and the icon
         * beside an item's unlock price, none by default.
         */
        public boolean dimBehind = true;
        public int diamondIcon;

        /**
         * Each setter returns this, so new Builder().setCancelable(false).setTextColor(c) changes
         * both fields on one object.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogBackgroundRes(int dialogBackgroundRes) {
            this.dialogBackgroundRes = dialogBackgroundRes;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setCancelButtonRes(int cancelButtonRes) {
            this.cancelButtonRes = cancelButtonRes;
            return this;
        }

        public Builder setConfirmButtonRes(int confirmButtonRes) {
            this.confirmButtonRes = confirmButtonRes;
            return this;
        }

        public Builder setLastItemBackgroundRes(int lastItemBackgroundRes) {
            this.lastItemBackgroundRes = lastItemBackgroundRes;
            return this;
        }

        public Builder setUnlockableItemBackgroundRes(int unlockableItemBackgroundRes) {
            this.unlockableItemBackgroundRes = unlockableItemBackgroundRes;
            return this;
        }

        public Builder setDeleteIconRes(int deleteIconRes) {
            this.deleteIconRes = deleteIconRes;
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
