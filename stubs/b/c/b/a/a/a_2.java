package b.c.b.a.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the native template's style (under the name the code uses) with its builder a_3:
 * b sets the main background and primary text, c the secondary text, a the call-to-action button;
 * a() builds the style.
 */
public class a_2 {
    public Drawable mainBackground;
    public float primaryTextSize;
    public int primaryTextColor;
    public float secondaryTextSize;
    public int secondaryTextColor;
    public float buttonTextSize;
    public int buttonTextColor;
    public Drawable buttonBackground;

    public static class a_3 {
        public a_2 style = new a_2();

        public a_3 b(Drawable mainBackground) {
            style.mainBackground = mainBackground;
            return this;
        }

        public a_3 b(float primaryTextSize) {
            style.primaryTextSize = primaryTextSize;
            return this;
        }

        public a_3 b(int primaryTextColor) {
            style.primaryTextColor = primaryTextColor;
            return this;
        }

        public a_3 c(float secondaryTextSize) {
            style.secondaryTextSize = secondaryTextSize;
            return this;
        }

        public a_3 c(int secondaryTextColor) {
            style.secondaryTextColor = secondaryTextColor;
            return this;
        }

        public a_3 a(float buttonTextSize) {
            style.buttonTextSize = buttonTextSize;
            return this;
        }

        public a_3 a(int buttonTextColor) {
            style.buttonTextColor = buttonTextColor;
            return this;
        }

        public a_3 a(Drawable buttonBackground) {
            style.buttonBackground = buttonBackground;
            return this;
        }

        public a_2 a() {
            return style;
        }
    }
}
