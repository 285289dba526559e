/*
 * Static helpers that act like a user on the main screen and its dialogs. Most of them idle the
 * main looper after acting, so posted work such as fragment pages, dialog shows and adapter
 * updates has run before the test reads anything. dialog() returns the most recently shown dialog,
 * so it must be called right after the action that opens the dialog the caller wants.
 */
package com.pritetix.altasbih;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.pritetix.altasbih.ui.mesbaha.Mesbaha;
import com.pritetix.altasbih.ui.tasbeehview.SectionsPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test helper: drives the main screen, its lists and its dialogs as a user would. */
final class Screens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs the activity to resumed, and idling then lets the pager build its first
        // pages.
        idle();
        return main;
    }

    /** The list of the page at the given position, after the pager shows it. */
    static RecyclerView list(ActivityController<MainActivity> main, int page) {
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        idle();
        SectionsPagerAdapter adapter = (SectionsPagerAdapter) pager.getAdapter();
        // Page 0 is the tasbeeh tab, 1 the awrad tab and 2 the azkar tab; requireView needs that
        // fragment's view to exist, which setting the page and idling provide.
        return (page == 0 ? adapter.getTasbeehListTabFragment() : page == 1 ? adapter.getAwradListTabFragment()
                : adapter.getAwradListTabFragmentForAzkar()).requireView().findViewById(R.id.recyclerview);
    }

    /** The given child view of a row of the list. */
    static View row(RecyclerView list, int position, int child) {
        return item(list, position).findViewById(child);
    }

    static View item(RecyclerView list, int position) {
        idle();
        // RecyclerView only has holders for rows that are laid out, so position must be a row
        // currently bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position, R.id.textViewTasbeeh)).getText().toString();
    }

    /** A long press on the row, held and released as a finger does, and yes to the question. */
    static void delete(RecyclerView list, int position) {
        View text = row(list, position, R.id.textViewTasbeeh);
        Mesbaha.touch(text, MotionEvent.ACTION_DOWN, 1, 1);
        // Holding the touch for one second of looper time goes past the long-press timeout, so the
        // row sees a long press instead of a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Mesbaha.touch(text, MotionEvent.ACTION_UP, 1, 1);
        // Confirms the delete question that the long press opened.
        press(dialog(), WhichButton.POSITIVE);
    }

    static MaterialDialog dialog() {
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void press(MaterialDialog dialog, WhichButton button) {
        // Clicks the dialog's action button, then idles so the effects of its callback are in
        // place.
        DialogActionExtKt.getActionButton(dialog, button).performClick();
        idle();
    }

    static void type(MaterialDialog dialog, String text) {
        DialogInputExtKt.getInputField(dialog).setText(text);
        idle();
    }
}
