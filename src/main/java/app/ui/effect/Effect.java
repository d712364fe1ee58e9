/*
 * Base for canvas effects: init stores width and height through setSize, subclasses implement
 * draw, and all effects share one static Random.
 */
package app.ui.effect;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Random;

public abstract class Effect {
    public static Random random = new Random();

    public int width;
    public int height;

    public void init(Context context, int width, int height) {
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void reset() {

    }

    public abstract void draw(Canvas canvas);
}
