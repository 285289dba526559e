package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.android.material.tabs.TabLayout;
import com.pritetix.altasbih.business.MyApplication;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Job 1: the app starts on its three tabs; job 2: the azkar are imported on the first start only. */
    @Test
    public void startsOnThreeTabsAndImportsTheAzkarOnce() {
        ActivityController<MainActivity> first = Screens.start();
        assertNotNull(MyApplication.appOpenManager);
        TabLayout tabs = first.get().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Awrad", tabs.getTabAt(1).getText().toString());
        assertEquals(5, Screens.list(first, 0).getAdapter().getItemCount());
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = Screens.start();
        List<AwradObj> azkar = TasabeehDataManager.getAzkar(RuntimeEnvironment.getApplication());
        assertEquals(2, azkar.size());
        assertEquals("أذكار الصباح", azkar.get(0).getText());
        assertEquals(2, azkar.get(0).getTasbeehObjs().size());
        assertEquals(1, azkar.get(0).getTasbeehObjs().get(0).getCount());
        assertEquals(2, Screens.list(second, 2).getAdapter().getItemCount());
    }
}
