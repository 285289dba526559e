/*
 * Drives the tasbeeh, awrad and azkar tabs through rows, menu items and MaterialDialogs, then
 * checks both the list adapters and what TasabeehDataManager reads back. The expected sizes follow
 * from the starting data that these assertions imply: five tasbeeh, one awrad and two azkar.
 * Adding an awrad goes through a chain of dialogs: the add dialog's "+", a pick list, then a count
 * input. pickTasbeeh walks that chain and returns the count dialog without confirming it, so a
 * test can either check or press its Save.
 */
package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.TasbeehObj;
import com.pritetix.altasbih.ui.mesbaha.Mesbaha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The menu's add awrad builds an awrad from a title and a chosen tasbeeh. */
    @Test
    public void addAwradFromTheMenuStoresTheAwrad() {
        ActivityController<MainActivity> main = Screens.start();
        shadowOf(main.get()).clickMenuItem(R.id.add_awrad_menu);
        MaterialDialog add = Screens.dialog();
        ((EditText) add.findViewById(R.id.editTextAwradTitle)).setText("ورد الصباح");
        // Row 1 of the pick list is "الحمد لله", given a count of 33; confirming the count dialog
        // adds it to the awrad before the awrad's own Save.
        Screens.press(pickTasbeeh(add, 1, "33"), WhichButton.POSITIVE);
        Screens.press(add, WhichButton.POSITIVE);

        List<AwradObj> awrad = TasabeehDataManager.getAwradObjs(context);
        // One awrad existed at the start, so the new one is second.
        assertEquals(2, awrad.size());
        assertEquals("ورد الصباح", awrad.get(1).getText());
        assertEquals("الحمد لله", awrad.get(1).getTasbeehObjs().get(0).getText());
        assertEquals(33, awrad.get(1).getTasbeehObjs().get(0).getCount());
        assertEquals(2, Screens.list(main, 1).getAdapter().getItemCount());
    }

    /**
     * The add-awrad dialog's Save refuses a title with no tasbeeh, and a title under 2 letters;
     * its count dialog refuses a count too long for a number.
     */
    @Test
    public void addAwradRefusesNoTasbeehOrAShortTitle() {
        ActivityController<MainActivity> main = Screens.start();
        // The first title is valid but has no tasbeeh, and the second has a tasbeeh but only one
        // letter; both must produce the error toast.
        for (String title : new String[]{"ورد الصباح", "و"}) {
            shadowOf(main.get()).clickMenuItem(R.id.add_awrad_menu);
            MaterialDialog add = Screens.dialog();
            ((EditText) add.findViewById(R.id.editTextAwradTitle)).setText(title);
            if (title.length() == 1) Screens.press(pickTasbeeh(add, 0, "10"), WhichButton.POSITIVE);
            Screens.press(add, WhichButton.POSITIVE);
            assertEquals(context.getString(R.string.error_adding), ShadowToast.getTextOfLatestToast());
        }
        // Neither attempt stored anything, so only the starting awrad is left.
        assertEquals(1, TasabeehDataManager.getAwradObjs(context).size());

        shadowOf(main.get()).clickMenuItem(R.id.add_awrad_menu);
        // 12345678901 is larger than Integer.MAX_VALUE (2147483647), so the count dialog keeps its
        // Save button disabled.
        MaterialDialog count = pickTasbeeh(Screens.dialog(), 0, "12345678901");
        assertFalse(DialogActionExtKt.getActionButton(count, WhichButton.POSITIVE).isEnabled());
    }

    /** insertAwrad links each tasbeeh with its count, in order; a count of 0 is read back as 1. */
    @Test
    public void insertAwradLinksEachTasbeehWithItsCount() {
        // Tasbeeh ids 4 then 2, with counts 10 and 0, to check order, ids and counts together.
        TasabeehDataManager.insertAwrad(context, new AwradObj(0, "ورد", List.of(
                new TasbeehObj(4, "لا إله إلا الله", 10, 0, 0), new TasbeehObj(2, "الحمد لله", 0, 0, 0)), 0, 1));
        // Read back by id 2, the id after the starting awrad's id 1.
        List<TasbeehObj> linked = TasabeehDataManager.getAwradObjFromId(context, 2).getTasbeehObjs();
        assertEquals(2, linked.size());
        assertEquals(4, linked.get(0).getId());
        assertEquals(10, linked.get(0).getCount());
        // The stored count of 0 comes back as 1.
        assertEquals(1, linked.get(1).getCount());
    }

    /** In the add-awrad dialog: "+", the tasbeeh at the given row, and its count; returns the count dialog. */
    private static MaterialDialog pickTasbeeh(MaterialDialog add, int row, String count) {
        add.findViewById(R.id.imageViewAddTasbeeh).performClick();
        MaterialDialog pick = Screens.dialog();
        // Choosing a row and confirming it opens the count input, which is fetched next as the
        // latest dialog.
        Screens.item(DialogListExtKt.getRecyclerView(pick), row).performClick();
        Screens.press(pick, WhichButton.POSITIVE);
        MaterialDialog input = Screens.dialog();
        Screens.type(input, count);
        return input;
    }

    /** The awrad tab lists favourites first and no azkar, a user's awrad in light blue. */
    @Test
    public void awradTabListsFavouritesFirstWithoutAzkar() {
        TasabeehDataManager.insertAwrad(context, new AwradObj(0, "ورد المساء",
                List.of(new TasbeehObj(5, "أستغفر الله", 100, 0, 0)), 0, 1));
        // Marked as a favourite after it was inserted, so it should list first even though it was
        // added last.
        TasabeehDataManager.updateAwradFavorite(context, 2, 1);
        RecyclerView list = Screens.list(Screens.start(), 1);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = (TextView) Screens.row(list, 0, R.id.textViewTasbeeh);
        assertEquals("ورد المساء", first.getText().toString());
        assertEquals(context.getColor(R.color.light_blue_A400), first.getCurrentTextColor());
        assertIcon(R.drawable.favorite_icon_fill, list, 0);
    }

    /**
     * Favourites first, no azkar, in the chosen font and size, coloured by category; the
     * data calls leave no database open.
     */
    @Test
    public void tasbeehTabListsFavouritesFirstInTheChosenLook() {
        // Marks tasbeeh id 4 as a favourite and adds a user tasbeeh with category 1, which should
        // show last and in light blue.
        TasabeehDataManager.updateTasbeehFavorite(context, 4, 1);
        TasabeehDataManager.insertTasbeeh(context, "سبحان الله وبحمده", 1);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("use_alqalam_font_1", true).putInt("text_size", 18).commit();
        RecyclerView list = Screens.list(Screens.start(), 0);

        // The five starting tasbeeh plus the one inserted above.
        assertEquals(6, list.getAdapter().getItemCount());
        TextView first = (TextView) Screens.row(list, 0, R.id.textViewTasbeeh);
        assertEquals("لا إله إلا الله", first.getText().toString());
        assertIcon(R.drawable.favorite_icon_fill, list, 0);
        assertIcon(R.drawable.favorite_icon_blank, list, 1);
        assertEquals(context.getColor(R.color.row_items_text_color), first.getCurrentTextColor());
        assertEquals(context.getColor(R.color.light_blue_A400),
                ((TextView) Screens.row(list, 5, R.id.textViewTasbeeh)).getCurrentTextColor());
        // A size of 18 sp becomes 18 times scaledDensity in pixels.
        assertEquals(18 * context.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01);
        // The row uses the same Typeface instance the adapter holds, not a separate copy of the
        // font.
        assertSame(Mesbaha.field(list.getAdapter(), "typeface"), first.getTypeface());
        // Robolectric's hidden list of open databases is reached by reflection; it must be empty
        // after all the data calls above.
        assertEquals(0, ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size());
    }

    private static void assertIcon(int icon, RecyclerView list, int position) {
        ImageView heart = (ImageView) Screens.row(list, position, R.id.imageViewFavorite);
        // Compares the resource id the heart's drawable was created from.
        assertEquals(icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    /** The menu's add tasbeeh appends the typed text as the last row; an empty text can't be saved. */
    @Test
    public void addTasbeehFromTheMenuAppendsTheRow() {
        ActivityController<MainActivity> main = Screens.start();
        shadowOf(main.get()).clickMenuItem(R.id.add_tasbeeh_menu);
        MaterialDialog add = Screens.dialog();
        // Save stays disabled while the input is empty.
        assertFalse(DialogActionExtKt.getActionButton(add, WhichButton.POSITIVE).isEnabled());
        Screens.type(add, "لا حول ولا قوة إلا بالله");
        Screens.press(add, WhichButton.POSITIVE);

        RecyclerView list = Screens.list(main, 0);
        // The new text is appended after the five starting rows, at position 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("لا حول ولا قوة إلا بالله", Screens.text(list, 5));
    }

    /** The heart marks a tasbeeh as favourite, which then lists first, and unmarks it. */
    @Test
    public void heartMarksAndUnmarksATasbeeh() {
        ActivityController<MainActivity> main = Screens.start();
        // Row 2's heart belongs to tasbeeh id 3.
        Screens.row(Screens.list(main, 0), 2, R.id.imageViewFavorite).performClick();
        assertEquals(1, TasabeehDataManager.getTasbeehFromId(context, 3).getFavorite());
        assertIcon(R.drawable.favorite_icon_fill, Screens.list(main, 0), 2);

        // The activity is destroyed and started again so the list reloads in favourites-first
        // order, which puts id 3 first.
        main.pause().stop().destroy();
        RecyclerView list = Screens.list(Screens.start(), 0);
        assertEquals("الله أكبر", Screens.text(list, 0));
        Screens.row(list, 0, R.id.imageViewFavorite).performClick();
        assertEquals(0, TasabeehDataManager.getTasbeehFromId(context, 3).getFavorite());
        assertIcon(R.drawable.favorite_icon_blank, list, 0);
    }

    /** The heart of an awrad row stores the awrad's favourite, not a tasbeeh's. */
    @Test
    public void heartOnAnAwradRowStoresTheAwradsFavourite() {
        ActivityController<MainActivity> main = Screens.start();
        // Row 0 of the awrad tab is awrad id 1; tasbeeh id 1 must stay unmarked.
        Screens.row(Screens.list(main, 1), 0, R.id.imageViewFavorite).performClick();

        assertEquals(1, TasabeehDataManager.getAwradObjFromId(context, 1).getFavorite());
        assertEquals(0, TasabeehDataManager.getTasbeehFromId(context, 1).getFavorite());
    }

    /** Deleting on the azkar tab leaves the azkar tab listing the other azkar. */
    @Test
    public void deleteOnTheAzkarTabReloadsTheAzkar() {
        ActivityController<MainActivity> main = Screens.start();
        RecyclerView azkar = Screens.list(main, 2);
        // Deletes the first of the two azkar, leaving only the evening one.
        Screens.delete(azkar, 0);

        assertEquals(1, TasabeehDataManager.getAzkar(context).size());
        assertEquals(1, azkar.getAdapter().getItemCount());
        assertEquals("أذكار المساء", Screens.text(azkar, 0));
    }

    /**
     * A deleted row leaves the list at once, its long press opens no counter, and the next
     * long press deletes its own row.
     */
    @Test
    public void deletedTasbeehRowLeavesAndTheNextPressDeletesItsOwnRow() {
        ActivityController<MainActivity> main = Screens.start();
        RecyclerView list = Screens.list(main, 0);
        // A long press removes the row right away and does not start the counter screen, so no
        // activity is waiting.
        Screens.delete(list, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // Position 1 of the four remaining rows is deleted, and the stored list must lack exactly
        // that text and the first deleted one.
        Screens.delete(list, 1);
        List<String> left = new ArrayList<>();
        for (TasbeehObj tasbeeh : TasabeehDataManager.getTasbeehObjs(context)) left.add(tasbeeh.getText());
        assertEquals(List.of("الحمد لله", "لا إله إلا الله", "أستغفر الله"), left);
    }

    /** Deleting a tasbeeh that an awrad uses leaves the awrad with the others. */
    @Test
    public void deletingATasbeehOfAnAwradKeepsTheAwradTabWorking() {
        ActivityController<MainActivity> main = Screens.start();
        // Deleting tasbeeh row 0 drops it from the awrad's three, leaving two, and the awrad tab
        // still lists the one awrad.
        Screens.delete(Screens.list(main, 0), 0);

        main.pause().stop().destroy();
        assertEquals(1, Screens.list(Screens.start(), 1).getAdapter().getItemCount());
        assertEquals(2, TasabeehDataManager.getAwradObjFromId(context, 1).getTasbeehObjs().size());
    }
}
