/*
 * Checks the CommonMethods helpers: microphone unmute and feature check, bitmap loading from
 * assets, dp to px conversion and aspect-ratio resizing, plus the colour picker's ObservableColor
 * telling its observers. Each assertion sets the Android state the helper reads beforehand, such
 * as the audio manager's mute flag, the package manager's feature list or the screen density.
 */
package com.pritetix.altasbih.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;

import com.pritetix.colorpicker.ObservableColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The helpers that callers use, and a colour's observers told of its change. */
    @Test
    @Config(qualifiers = "hdpi")
    public void helpersServeTheirCallers() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        audio.setMicrophoneMute(true);
        // Unmute clears the mute flag it finds set and returns true; a null context returns false
        // rather than throwing.
        assertTrue(CommonMethods.unmuteMicrophone(context));
        assertFalse(audio.isMicrophoneMute());
        assertFalse(CommonMethods.unmuteMicrophone(null));

        // With the microphone feature turned off in the package manager, hasMicrophone must return
        // false.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        assertFalse(CommonMethods.hasMicrophone(context));

        assertEquals(300, CommonMethods.getBitmapFromAsset(context, "images/imagebg.png").getWidth());
        // A missing asset gives null instead of an exception.
        assertNull(CommonMethods.getBitmapFromAsset(context, "images/none.png"));
        // The hdpi qualifier sets density 1.5, so 10 dp becomes 15 px.
        assertEquals(15, CommonMethods.fromDpToPx(context, 10));

        // The observer writes into a one-element array, since a lambda cannot assign a local.
        int[] told = new int[1];
        ObservableColor color = new ObservableColor(Color.WHITE);
        color.addObserver(observable -> told[0] = observable.getColor());
        color.setColor(Color.RED);
        assertEquals(Color.RED, told[0]);
    }

    /** resize fits an image into its bounds keeping the aspect ratio; a bound of 0 leaves it alone. */
    @Test
    public void resizeKeepsTheAspectRatio() {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // For 400x200 into 100x100 the width bound is tighter, so the scale is 0.25 and the result
        // is 100x50.
        Bitmap fitted = CommonMethods.resize(wide, 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
        // For 200x400 the height bound is tighter, which gives 50x100.
        Bitmap tall = CommonMethods.resize(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(50, tall.getWidth());
        assertEquals(100, tall.getHeight());
        // A bound of 0 returns the same bitmap instance.
        assertSame(wide, CommonMethods.resize(wide, 0, 100));
    }
}
