/*
 * Static helpers for device and image tasks: unmuting the microphone and reporting whether it
 * ended unmuted, checking for microphone hardware, decoding a bitmap from the app's assets,
 * scaling a bitmap to fit a box while keeping its aspect ratio, and converting dp to pixels with
 * the current display metrics. The methods share no state and can be called in any order.
 */
package com.pritetix.altasbih.business;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public class CommonMethods {

    /**
     * Returns true only if the microphone reports not muted after the attempt; a null context or a
     * null content resolver returns false before the audio service is used.
     */
    public static boolean unmuteMicrophone(Context context)
    {
        /*
        * AudioManager method setMicrophoneMute(boolean on) will mute/unmute the phone microphone
        * for phone call.
        * */

        if (context == null)
        {
            Log.v("unmuteMicrophone", "switchMicrophone: " + "Context is null");
            return false;
        }

        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

        if (context.getContentResolver() == null)
        {
            Log.d("unmuteMicrophone", "switchMicrophone: " + "ContentResolver is null, " + context);
            return false;
        }

        // An exception from setMicrophoneMute is only logged, and the result still comes from the
        // mute state read afterwards.
        try
        {
            Log.v("unmuteMicrophone", "Trying to unmute microphone");
            // unmute the microphone
            audioManager.setMicrophoneMute(false);
            Log.v("unmuteMicrophone", "Microphone unmuted");

        }catch (Exception e)
        {
            Log.e("unmuteMicrophone", "Microphone can't be unmuted. Error : " + e);
        }
        return (!audioManager.isMicrophoneMute());
    }

    public static boolean hasMicrophone(Context context)
    {
        PackageManager pmanager = context.getPackageManager();
        return pmanager.hasSystemFeature(
                PackageManager.FEATURE_MICROPHONE);
    }

    public static Bitmap getBitmapFromAsset(Context context, String strImagePath)
    {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        // Returns null when the asset can't be opened or decoded; try-with-resources closes the
        // stream in both cases.
        try (InputStream inputStream = assetManager.open(strImagePath))
        {
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        catch (IOException ignored){}
        return bitmap;
    }

    /**
     * Fits the image inside maxWidth by maxHeight while keeping its ratio; if either bound is zero
     * or negative, the input comes back unchanged.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight)
    {
        if (maxHeight > 0 && maxWidth > 0)
        {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / height;
            float ratioMax = (float) maxWidth / maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // Example: a 400x200 image (ratio 2.0) fitted into 300x300 (ratio 1.0): ratioMax is
            // not greater, so the width stays 300 and the height becomes 300 / 2.0 = 150.
            if (ratioMax > ratioBitmap)
                finalWidth = (int) (maxHeight * ratioBitmap);
            else
                finalHeight = (int) (maxWidth / ratioBitmap);

            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        }
        else
            return image;
    }

    public static int fromDpToPx(Context context, int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
