/*
 * Checks two starts of the main screen and its about dialog. The first start finds no azkar and
 * imports them; the second start reads them back: two azkar, the first holding two tasbeeh with a
 * count of 1, listed on the third tab.
 */
package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pritetix.altasbih.business.MyApplication;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.ui.mesbaha.AboutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app starts on its three tabs; the azkar are imported on the first start only. */
    @Test
    public void startsOnThreeTabsAndImportsTheAzkarOnce() {
        ActivityController<MainActivity> first = Screens.start();
        // The application must have created its app open manager by the time the screen is up.
        assertNotNull(MyApplication.appOpenManager);
        TabLayout tabs = first.get().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Awrad", tabs.getTabAt(1).getText().toString());
        // The tasbeeh tab starts with five rows.
        assertEquals(5, Screens.list(first, 0).getAdapter().getItemCount());
        // Destroyed fully so the second start is a fresh activity over the same stored data.
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = Screens.start();
        List<AwradObj> azkar = TasabeehDataManager.getAzkar(RuntimeEnvironment.getApplication());
        assertEquals(2, azkar.size());
        assertEquals("أذكار الصباح", azkar.get(0).getText());
        assertEquals(2, azkar.get(0).getTasbeehObjs().size());
        assertEquals(1, azkar.get(0).getTasbeehObjs().get(0).getCount());
        assertEquals(2, Screens.list(second, 2).getAdapter().getItemCount());
    }

    /** The menu's about item shows the legal text and the about text with its link. */
    @Test
    public void aboutShowsTheLegalAndAboutTexts() {
        shadowOf(Screens.start().get()).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertTrue(((TextView) about.findViewById(R.id.legal_text)).getText().toString().contains("warranty"));
        TextView info = about.findViewById(R.id.info_text);
        // The info text shows rendered HTML, with no raw <p> tags, and contains exactly one link
        // span.
        assertFalse(info.getText().toString().contains("<p>"));
        assertEquals(1, ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class).length);
    }
}
