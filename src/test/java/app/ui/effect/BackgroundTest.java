/*
 * Tests the game background: applying a registered or an imported background, a video view inside
 * a LinearLayout, a bubble effect and the import of a file picked from a gallery. setUp registers
 * background 36, points the image and video sources at a temporary folder, sizes the view to
 * 300x600 and installs Picker as the content provider for the "picker" authority. importPicked
 * wires Picker and the resolver to one file, runs MediaImporter and polls the main looper until
 * its complete callback has run. tearDown sets the two flags that end the background's render
 * thread.
 */
package app.ui.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import app.res.ids.DrawableIds;
import app.res.ids.StringIds;

import com.galnono.android.game.library.background.BGVideoView;
import com.galnono.android.game.library.background.GameBackground;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The game background: registered and imported backgrounds, and the import of a picked file.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Holds the picked files and the bg.png and bg.mp4 targets; JUnit deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private GameBackground background;
    private String imagePath;

    /** A picked file as the gallery hands it on: its type and size from query, its bytes from the resolver. */
    public static class Picker extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. importPicked sets both fields
         * before each import.
         */
        static File file;
        static String mime;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row gives the type and then the size, whatever the columns are named, so it fits
            // a query that asks for two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { mime, file.length() });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return mime;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // What CheckerActivity sets up.
        GameBackground.registerBackgroundResource(36, new int[] { DrawableIds.lib2_bg_36, DrawableIds.lib2_bg_36_thumbnail });
        imagePath = tmp.getRoot() + "/files/bg.png";
        GameBackground.setBackgroundSources(imagePath, tmp.getRoot() + "/files/bg.mp4", 36);
        background = new GameBackground(app);
        // A 300x600 size gives the 1:2 view that the crop assertion in the import test depends on.
        background.onSizeChanged(300, 600, 0, 0);
        Robolectric.setupContentProvider(Picker.class, "picker");
    }

    @After
    public void tearDown() {
        // Ends the render thread.
        background.surfaceDestroyed = true;
        // Both flags are set so the render thread stops before the next test builds a new
        // background.
        background.detached = true;
    }

    /**
     * Writes a solid-colour PNG of the given size into the temporary folder, so the imported
     * pixels are known.
     */
    private File png(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Imports the picked file and waits until MediaImporter has posted onComplete. */
    private boolean importPicked(final File file, String mime) throws Exception {
        Picker.file = file;
        Picker.mime = mime;
        Uri uri = Uri.parse("content://picker/1");
        // The supplier opens a new stream from the file on each request, so every open by the
        // importer starts at the first byte.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
            public InputStream get() {
                try {
                    return new FileInputStream(file);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // done[0] is set by complete and done[1] by the image callback. The return value is
        // done[1], which tells whether the file was taken as an image.
        final boolean[] done = { false, false };
        Runnable imageDone = new Runnable() {
            public void run() {
                done[1] = true;
            }
        };
        Runnable complete = new Runnable() {
            public void run() {
                done[0] = true;
            }
        };
        // The id 99999 is the one later passed to applyBackground to show the imported image.
        new MediaImporter(background, imagePath, tmp.getRoot() + "/files/bg.mp4")
                .importMedia(new Intent().setData(uri), imageDone, null, complete, 99999);
        // Polls for up to 1000 times 10 ms, about 10 seconds, running the main looper each time so
        // callbacks the importer posts there can run.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if complete never ran, even when the import was refused.
        assertTrue(done[0]);
        return done[1];
    }

    @Test
    public void appliesARegisteredBackgroundAndFallsBackToTheDefault() {
        // A registered id is applied as given, and the loaded bitmap has the width of the
        // registered drawable.
        assertEquals(36, background.applyBackground(36));
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), DrawableIds.lib2_bg_36);
        assertEquals(expected.getWidth(), background.backgroundBitmap.getWidth());
        assertTrue(background.bitmapSrcRect.width() > 0);
        // An id that is neither registered nor imported falls back to the default 36.
        assertEquals(36, background.applyBackground(12345));
    }

    @Test
    public void aVideoViewNarrowerThanALinearParentKeepsItsParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        BGVideoView video = new BGVideoView(activity);
        // A width of 100 and a height of -1 (MATCH_PARENT) leave the video view narrower than its
        // parent.
        parent.addView(video, new LinearLayout.LayoutParams(100, -1));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.getLayoutParams() instanceof LinearLayout.LayoutParams);
    }

    @Test
    public void aSmallBubbleRisesPastTheTopAndStartsAgain() {
        BubbleEffect effect = new BubbleEffect();
        // Each bubble keeps its own size.
        effect.sameSize = false;
        effect.init(app, 300, 600);
        BubbleEffect.Bubble bubble = effect.new Bubble();
        // Starts the bubble at the top edge with no fade step, so it must pass the top within 100
        // frames.
        bubble.y = 0;
        bubble.radius = 10;
        bubble.fadeStep = 0;
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        boolean gone = false;
        for (int i = 0; i < 100 && !gone; i++) {
            // draw returns true once the bubble has gone past the top; the loop stops there.
            gone = bubble.draw(canvas);
        }
        assertTrue(gone);
    }

    @Test
    public void importsAnImageIntoBgPngAndAppliesIt() throws Exception {
        assertTrue(importPicked(png(920, 600, Color.RED), "image/png"));
        Bitmap saved = BitmapFactory.decodeFile(imagePath);
        // A 920x600 pick is saved as 460x300, half the size in each direction.
        assertEquals(460, saved.getWidth());
        assertEquals(300, saved.getHeight());

        assertEquals(99999, background.applyBackground(99999));
        assertNotNull(background.backgroundBitmap);
        // The saved picture is now what applyBackground loads for the imported id.
        assertEquals(Color.RED, background.backgroundBitmap.getPixel(10, 10));
        // A 460x300 picture cropped to the 1:2 view keeps its middle 150 columns.
        assertEquals(150, background.bitmapSrcRect.width());
    }

    @Test
    public void refusesAnUnsupportedFile() throws Exception {
        // A PDF is refused: the image callback does not run, no bg.png is written and the
        // unsupported-format toast is shown.
        assertFalse(importPicked(png(10, 10, Color.BLUE), "application/pdf"));
        assertFalse(new File(imagePath).exists());
        assertEquals(app.getString(StringIds.lib_unsupported_format), ShadowToast.getTextOfLatestToast());
    }
}
