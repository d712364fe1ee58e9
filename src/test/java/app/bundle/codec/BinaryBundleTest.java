/*
 * Checks the BinaryBundle save codec from both ends. sample builds one bundle holding every value
 * type, including a nested bundle and an array of bundles, and check reads each value back from a
 * parsed copy. The first test writes that bundle in the plain layout and in the compact layout and
 * parses both. The second test feeds parse truncated, hand-built, tiny and null input and expects
 * null each time rather than an exception.
 */
package app.bundle.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The .info save format: every value type through bytes and back, in both key layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BinaryBundleTest {

    /**
     * The same "move" bundle is stored both under "last" and as the first element of "moves", so
     * one nested bundle is written twice. The second element of "moves" is an empty bundle, which
     * covers a bundle with no keys.
     */
    private static BinaryBundle sample() {
        BinaryBundle move = new BinaryBundle();
        move.putIntArray("path", new int[] { 9, 18, 27 });
        move.putBoolean("capture", true);
        BinaryBundle bundle = new BinaryBundle();
        bundle.putString("name", "Ann \u00e9");
        bundle.putInt("level", -3);
        // Sets bits above the low 32 and all 32 low bits, so a long cut down to an int on the way
        // through would no longer match in check.
        bundle.putLong("time", 1L << 40 | 0xFFFFFFFFL);
        bundle.putFloat("prob", 0.25f);
        bundle.putDouble("avg", 12.5);
        bundle.putBoolean("night", false);
        bundle.putByteArray("raw", new byte[] { 1, -2, 3 });
        bundle.putStringArray("files", new String[] { "a.png", "b.png" });
        bundle.putBundle("last", move);
        bundle.putBundleArray("moves", new BinaryBundle[] { move, new BinaryBundle() });
        return bundle;
    }

    /**
     * Each getValue is passed a null default, so a key lost in the round trip makes the assertion
     * fail instead of reading a default. The last assertion shows that a missing key returns the
     * default it is given.
     */
    private static void check(BinaryBundle b) {
        assertEquals("Ann \u00e9", b.getValue("name", null));
        assertEquals(-3, b.getValue("level", null));
        assertEquals(1L << 40 | 0xFFFFFFFFL, b.getValue("time", null));
        assertEquals(0.25f, b.getValue("prob", null));
        assertEquals(12.5, b.getValue("avg", null));
        assertEquals(false, b.getValue("night", null));
        assertArrayEquals(new byte[] { 1, -2, 3 }, (byte[]) b.getValue("raw", null));
        assertArrayEquals(new String[] { "a.png", "b.png" }, (String[]) b.getValue("files", null));
        BinaryBundle last = (BinaryBundle) b.getValue("last", null);
        assertArrayEquals(new int[] { 9, 18, 27 }, (int[]) last.getValue("path", null));
        assertEquals(true, last.getValue("capture", null));
        BinaryBundle[] moves = (BinaryBundle[]) b.getValue("moves", null);
        assertEquals(2, moves.length);
        assertArrayEquals(new int[] { 9, 18, 27 }, (int[]) moves[0].getValue("path", null));
        assertEquals(0, moves[1].keys.size());
        assertEquals("missing", b.getValue("missing", "missing"));
    }

    @Test
    public void roundTripsEveryTypeInBothKeyLayouts() {
        // One bundle written in both layouts in turn, then plain again.
        BinaryBundle bundle = sample();
        byte[] plain = bundle.toByteArray();
        // The test requires the plain layout's output length to be a multiple of 16 bytes.
        assertEquals(0, plain.length % 16);
        check(BinaryBundle.parse(plain));
        check(BinaryBundle.parse(bundle.toCompactBytes(true)));
        // Writing the compact form in between must not change what toByteArray gives for the same
        // bundle.
        assertArrayEquals(plain, bundle.toByteArray());
    }

    @Test
    public void refusesMalformedBytes() {
        byte[] bytes = sample().toByteArray();
        // The first 40 bytes of a valid encoding, so the data ends partway through.
        assertNull(BinaryBundle.parse(Arrays.copyOf(bytes, 40)));
        // One entry "k" of the unknown type 99.
        assertNull(BinaryBundle.parse(new byte[] { 0, 1, 0, 0, 0, 1, 'k', 99 }));
        // A key table index past its end.
        assertNull(BinaryBundle.parse(new byte[] { 0x40, 1, 0, 0, 0, 1, 'k', 0, 1, 0, 0, 0, 5, 4, 0, 0, 0, 7 }));
        // A one-byte input and a null input must both give null and not throw.
        assertNull(BinaryBundle.parse(new byte[] { 0 }));
        assertNull(BinaryBundle.parse(null));
    }
}
