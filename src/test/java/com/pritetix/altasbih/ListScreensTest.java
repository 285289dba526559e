package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.TasbeehObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Job 10: the menu's add awrad builds an awrad from a title and a chosen tasbeeh. */
    @Test
    public void addAwradFromTheMenuStoresTheAwrad() {
        ActivityController<MainActivity> main = Screens.start();
        shadowOf(main.get()).clickMenuItem(R.id.add_awrad_menu);
        MaterialDialog add = Screens.dialog();
        ((EditText) add.findViewById(R.id.editTextAwradTitle)).setText("ورد الصباح");
        add.findViewById(R.id.imageViewAddTasbeeh).performClick();

        MaterialDialog pick = Screens.dialog();
        RecyclerView items = DialogListExtKt.getRecyclerView(pick);
        Screens.item(items, 1).performClick();
        Screens.press(pick, WhichButton.POSITIVE);
        MaterialDialog count = Screens.dialog();
        Screens.type(count, "33");
        Screens.press(count, WhichButton.POSITIVE);
        Screens.press(add, WhichButton.POSITIVE);

        List<AwradObj> awrad = TasabeehDataManager.getAwradObjs(context);
        assertEquals(2, awrad.size());
        assertEquals("ورد الصباح", awrad.get(1).getText());
        assertEquals("الحمد لله", awrad.get(1).getTasbeehObjs().get(0).getText());
        assertEquals(33, awrad.get(1).getTasbeehObjs().get(0).getCount());
        assertEquals(2, Screens.list(main, 1).getAdapter().getItemCount());
    }

    /** Job 11: the heart of an awrad row stores the awrad's favourite, not a tasbeeh's. */
    @Test
    public void heartOnAnAwradRowStoresTheAwradsFavourite() {
        ActivityController<MainActivity> main = Screens.start();
        Screens.row(Screens.list(main, 1), 0, R.id.imageViewFavorite).performClick();

        assertEquals(1, TasabeehDataManager.getAwradObjFromId(context, 1).getFavorite());
        assertEquals(0, TasabeehDataManager.getTasbeehFromId(context, 1).getFavorite());
    }

    /** Job 12: deleting on the azkar tab leaves the azkar tab listing the other azkar. */
    @Test
    public void deleteOnTheAzkarTabReloadsTheAzkar() {
        ActivityController<MainActivity> main = Screens.start();
        RecyclerView azkar = Screens.list(main, 2);
        Screens.row(azkar, 0, R.id.textViewTasbeeh).performLongClick();
        Screens.press(Screens.dialog(), WhichButton.POSITIVE);

        assertEquals(1, TasabeehDataManager.getAzkar(context).size());
        assertEquals(1, azkar.getAdapter().getItemCount());
        assertEquals("أذكار المساء", ((TextView) Screens.row(azkar, 0, R.id.textViewTasbeeh)).getText().toString());
    }

    /** Job 6: a deleted row leaves the list at once, and the next long press deletes its own row. */
    @Test
    public void deletedTasbeehRowLeavesAndTheNextPressDeletesItsOwnRow() {
        ActivityController<MainActivity> main = Screens.start();
        RecyclerView list = Screens.list(main, 0);
        Screens.row(list, 0, R.id.textViewTasbeeh).performLongClick();
        Screens.press(Screens.dialog(), WhichButton.POSITIVE);
        assertEquals(4, list.getAdapter().getItemCount());

        Screens.row(list, 1, R.id.textViewTasbeeh).performLongClick();
        Screens.press(Screens.dialog(), WhichButton.POSITIVE);
        List<String> left = new ArrayList<>();
        for (TasbeehObj tasbeeh : TasabeehDataManager.getTasbeehObjs(context)) left.add(tasbeeh.getText());
        assertEquals(List.of("الحمد لله", "لا إله إلا الله", "أستغفر الله"), left);
    }

    /** Jobs 6 and 8: deleting a tasbeeh that an awrad uses leaves the awrad with the others. */
    @Test
    public void deletingATasbeehOfAnAwradKeepsTheAwradTabWorking() {
        ActivityController<MainActivity> main = Screens.start();
        Screens.row(Screens.list(main, 0), 0, R.id.textViewTasbeeh).performLongClick();
        Screens.press(Screens.dialog(), WhichButton.POSITIVE);

        main.pause().stop().destroy();
        assertEquals(1, Screens.list(Screens.start(), 1).getAdapter().getItemCount());
        assertEquals(2, TasabeehDataManager.getAwradObjFromId(context, 1).getTasbeehObjs().size());
    }
}
