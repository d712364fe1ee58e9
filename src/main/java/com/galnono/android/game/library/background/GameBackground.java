/*
 * Draws the game background on a transparent SurfaceView from its own thread, or hands video types
 * to a BGVideoView. Built-in types come from a static map from id to resource ids, and two special
 * ids use the user image or video paths given to setBackgroundSources. applyBackground picks the
 * type, switchLayers swaps the animated Effect layers and decodes the bitmap, and the render
 * thread started by every constructor draws the cropped bitmap and layers about every 10 ms.
 * switchLayers, the surface callbacks and each render pass synchronize on the view, so a pass
 * never sees a half-switched background.
 */
package com.galnono.android.game.library.background;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.effect.BubbleEffect;
import app.ui.effect.Effect;
import app.ui.effect.ParticleView;
import app.ui.effect.StringRes;
import app.ui.effect.SunView;
import app.ui.effect.WaveStarView;
import app.ads.ToastHelper;
import app.shared.util.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GameBackground extends SurfaceView {

    /**
     * 0 means nothing applied yet, and updateBitmapRect does nothing for it.
     */
    public int backgroundType = 0;
    /**
     * Drawn in list order by the render thread, which locks this list while iterating.
     */
    public List<Effect> layers = new ArrayList<>();
    public static String imagePath;
    public static String videoPath;
    /**
     * Fallback type that applyBackground uses for unregistered ids.
     */
    public static int defaultBackground = 1;
    public SurfaceHolder surfaceHolder;
    public Bitmap backgroundBitmap = null;
    /**
     * The part of the bitmap that is drawn: a centred crop with the view's aspect ratio.
     */
    public Rect bitmapSrcRect = new Rect();
    /**
     * Covers the whole view; onSizeChanged keeps it in step with the size.
     */
    public RectF bitmapDstRect = new RectF();
    public BGVideoView videoView;
    public int viewWidth;
    public int viewHeight;

    /**
     * Insertion-ordered map from background type to resource ids. Only index 0 is read, either as
     * a video resource or as a drawable.
     */
    public static LinkedHashMap<Integer, int[]> backgroundResources = new LinkedHashMap<>();

    /**
     * Only 23 and the user-video id 99998 count as video, and the render thread draws nothing for
     * them.
     */
    public static boolean isVideoBackground(int type) {
        if (type == 23 || type == 99998) {
            return true;
        }

        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Repeat calls with the same size are skipped, so the bitmap isn't decoded again.
        if (w != viewWidth || h != viewHeight) {
            viewWidth = w;
            viewHeight = h;
            bitmapDstRect.set(0, 0, w, h);

            // Decodes the bitmap again and recomputes the crop for the new aspect ratio.
            updateBitmapRect();

            for (Effect e : layers) {
                e.setSize(viewWidth, viewHeight);
            }
        }
    }

    /**
     * Fails at once unless the parent is one of the two layout types whose margins BGVideoView
     * knows how to set.
     */
    public void setVideoView(BGVideoView v) {
        videoView = v;
        View parent = (View) videoView.getParent();
        if (!(parent instanceof FrameLayout) && !(parent instanceof RelativeLayout)) {
            throw new RuntimeException("BGVideoView parent view must be FrameLayout or RelativeLayout");
        }
    }

    public GameBackground(Context context) {
        super(context);
        startRenderLoop();
    }

    public GameBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        startRenderLoop();
    }

    public GameBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startRenderLoop();
    }

    @TargetApi(21)
    public GameBackground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        startRenderLoop();
    }

    /**
     * Returns the type actually applied, which may be defaultBackground. Setting backgroundType to
     * 0 first makes switchLayers rebuild even when the same type is applied again.
     */
    public int applyBackground(int type) {
        backgroundType = 0;

        // 99999: user image, 99998: user video
        if (!backgroundResources.containsKey(type) && type != 99999 && type != 99998) {
            // E.g. an id never passed to registerBackgroundResource becomes defaultBackground,
            // which is 1 unless changed.
            type = defaultBackground;
        }

        switchLayers(type);

        if (videoView != null) {
            try {
                if (isVideoBackground(type)) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.fitToParent();
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Muted so the background video plays silently.
                            mp.setVolume(0, 0);
                        }
                    });

                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Restarts on completion, so the clip loops.
                            videoView.start();
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Only this code pair shows the unsupported-format toast. Returning
                            // true marks every error as handled, so VideoView shows no error
                            // dialog of its own.
                            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == Integer.MIN_VALUE) {
                                ToastHelper.showMessage(ResUtil.getString(StringRes.lib_unsupported_format), Toast.LENGTH_LONG);
                            }
                            return true;
                        }
                    });
                    String fileUri;
                    // The user video is read from videoPath; built-in videos use an
                    // android.resource URI built from the registered resource id.
                    if (99998 == type)
                        fileUri = Uri.fromFile(new File(videoPath)).toString();
                    else
                        fileUri = "android.resource://" + getContext().getPackageName() + "/" + backgroundResources.get(type)[0];
                    videoView.setVideoURI(Uri.parse(fileUri));
                    videoView.start();
                } else {
                    // Non-video types pause and hide any video still showing.
                    videoView.pause();
                    videoView.setVisibility(View.INVISIBLE);
                }
            } catch (Error error) {
                // Only Errors are caught here; exceptions from the player calls reach the caller.
                error.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Loads the bitmap for backgroundType and computes a centred crop with the view's aspect
     * ratio. The user video yields no bitmap, and a built-in type that was never registered
     * throws.
     */
    public final void updateBitmapRect() {
        if (backgroundType == 0) {
            return;
        }

        if (backgroundType == 99999) {
            backgroundBitmap = BitmapFactory.decodeFile(imagePath);
        } else if (backgroundType == 99998) {
            backgroundBitmap = null;
        } else {
            if (!backgroundResources.containsKey(backgroundType))
                throw new RuntimeException("must call includeBk(GameBackground.BK_?) first before your activity created");
            backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), backgroundResources.get(backgroundType)[0]);
        }

        // Worked case: a 1000x1000 image on a 500x1000 view gives dstratio 0.5. srcratio 1 is not
        // below it, so clipWidth=500 and the source rect spans 250..750 over the full height.
        if (backgroundBitmap != null) {
            int srcWidth = backgroundBitmap.getWidth(), srcHeight = backgroundBitmap.getHeight();
            float srcratio = (float) srcWidth / (float) srcHeight, dstratio = (float) viewWidth / (float) viewHeight;
            // The image is relatively taller than the view: keep the full width and crop top and
            // bottom equally.
            if (srcratio < dstratio) {
                int clipHeight = (int) (srcWidth / dstratio);
                int top = (srcHeight - clipHeight) / 2;
                int bottom = (srcHeight + clipHeight) / 2;
                bitmapSrcRect.set(0, top, srcWidth, bottom);
            } else {
                // Otherwise keep the full height and crop both sides equally.
                int clipWidth = (int) (srcHeight * dstratio);
                int left = (srcWidth - clipWidth) / 2;
                int right = (srcWidth + clipWidth) / 2;
                bitmapSrcRect.set(left, 0, right, srcHeight);
            }
        }
    }

    /**
     * An id not registered here is replaced by the default in applyBackground.
     */
    public static void registerBackgroundResource(int id, int[] bks) {
        backgroundResources.put(id, bks);
    }

    /**
     * Static, so the paths and default apply to every GameBackground. They need to be set before
     * applyBackground uses 99999 or 99998.
     */
    public static void setBackgroundSources(String imagePath, String videoPath, int defaultBk) {
        GameBackground.imagePath = imagePath;
        GameBackground.videoPath = videoPath;
        defaultBackground = defaultBk;
    }

    /**
     * Called from every constructor. It registers surface callbacks that set or clear
     * surfaceHolder under the view's monitor, then starts the render thread.
     */
    public final void startRenderLoop() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                synchronized (GameBackground.this) {
                    surfaceDestroyed = false;
                    surfaceHolder = holder;
                    surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                synchronized (GameBackground.this) {
                    surfaceHolder = holder;
                    surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                synchronized (GameBackground.this) {
                    surfaceDestroyed = true;
                    surfaceHolder = null;
                }
            }
        });
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        new Thread() {
            @Override
            public void run() {
                // Keeps running while the surface exists or the view is attached, and exits only
                // once the surface is destroyed and the view detached.
                while (!surfaceDestroyed || !detached) {
                    try {
                        long time = System.currentTimeMillis();
                        synchronized (GameBackground.this) {
                            // Video types draw nothing here, and a null holder means there is no
                            // surface to draw on.
                            if (!isVideoBackground(backgroundType) && surfaceHolder != null) {
                                Canvas c = surfaceHolder.lockCanvas();

                                if (c != null) {
                                    // Drawing errors are printed, and the canvas is still posted
                                    // below so the surface is unlocked for the next pass.
                                    try {
                                        if (backgroundBitmap != null) {
                                            c.drawBitmap(backgroundBitmap, bitmapSrcRect, bitmapDstRect, null);
                                        }
                                        synchronized (layers) {
                                            for (int i = 0; i < layers.size(); i++) {
                                                Effect e = layers.get(i);
                                                e.draw(c);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (c != null)
                                    surfaceHolder.unlockCanvasAndPost(c);
                            }
                        }

                        try {
                            // Pads each pass to at least 10 ms, e.g. a 4 ms pass sleeps 6 ms.
                            // Passes that take over 10 ms don't sleep.
                            time = System.currentTimeMillis() - time;
                            if (10 > time)
                                Thread.sleep(10 - time);
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
    }

    /**
     * Volatile because the render thread reads both outside the lock in its loop condition.
     */
    public volatile boolean surfaceDestroyed = false;
    public volatile boolean detached = false;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * Resets and clears the old effect layers, then builds the layer for bk. Applying an unchanged
     * type does nothing. It holds the view's monitor, so the render thread never draws a layer
     * being reset or a half-built list.
     */
    public synchronized void switchLayers(int bk) {
        if (backgroundType == bk)
            return;

        if (backgroundType != bk && layers != null) {
            for (Effect e : layers) {
                e.reset();
            }
            layers.clear();
        }

        backgroundType = bk;
        // Decodes for the new type before any layer is built.
        updateBitmapRect();

        // Each effect is sized from the current view size. Before layout that is 0x0, and
        // onSizeChanged later resizes every layer.
        if (backgroundType == 15 || backgroundType == 14 || backgroundType == 10 || backgroundType == 22) {
            ParticleView v = new ParticleView(bk);
            v.init(getContext(), viewWidth, viewHeight);
            layers.add(v);
        } else if (backgroundType == 1 || backgroundType == 16) {
            WaveStarView v = new WaveStarView(backgroundType);
            v.init(getContext(), viewWidth, viewHeight);
            layers.add(v);
        } else if (backgroundType == 12) {
            BubbleEffect v = new BubbleEffect();
            v.init(getContext(), viewWidth, viewHeight);
            layers.add(v);
        } else {
            // Of the remaining types only 17 gets a layer; the others show just a bitmap or the
            // video.
            if (bk == 17) {
                SunView v = new SunView();
                v.init(getContext(), viewWidth, viewHeight);
                layers.add(v);
            }
        }
    }

    /**
     * Only pauses; applyBackground starts playback again when a video type is applied.
     */
    public void pauseVideo() {
        if (videoView != null && isVideoBackground(backgroundType)) {
            videoView.pause();
        }
    }

    /**
     * Empty, since all drawing happens on the render thread through the surface holder.
     */
    @Override
    public void onDraw(Canvas canvas) {
    }
}
