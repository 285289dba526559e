package com.pritetix.altasbih.ui.mesbaha;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: waits for the counters' threads and touches their areas as a finger would. */
public class Mesbaha {

    /** Lets MediaPlayer play the alert under Robolectric, and keeps the player of each sound played. */
    public static List<MediaPlayer> countSounds() {
        List<MediaPlayer> sounds = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        return sounds;
    }

    /** Runs the main looper until the condition holds; the counters work on their own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            pause(20);
        }
    }

    /** A real pause: Robolectric's SystemClock.sleep only moves its clock. */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags on the rotator by dy, waits for the counter's thread to meet the condition, then for its post. */
    public static void count(View view, float dy, BooleanSupplier done) {
        drag(view, "getRotatorRect", dy);
        waitFor(done);
        pause(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags on the rotator by dy and gives a counter's thread the time of a whole turn. */
    public static void dragAndSettle(View view, float dy) {
        long until = System.currentTimeMillis() + 400;
        count(view, dy, () -> System.currentTimeMillis() > until);
    }

    /** Waits until the big view has loaded and sized its frames. */
    public static void waitForImages(MesbahaView view) {
        waitFor(() -> (Boolean) field(view, "loadAndResizeComplete"));
    }

    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static RectF rect(View view, String name) {
        try {
            Method method = view.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return (RectF) method.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A press in the middle of the named area, two moves by dy as a finger sends them, then a release. */
    public static void drag(View view, String area, float dy) {
        RectF r = rect(view, area);
        touch(view, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(view, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY() + dy);
        touch(view, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY() + dy);
        touch(view, MotionEvent.ACTION_UP, r.centerX(), r.centerY() + dy);
    }

    public static void tap(View view, String area) {
        RectF r = rect(view, area);
        touch(view, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(view, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
