/*
 * Round-trips the shared StaticObjects.mesbahaStatusObject through StateSaver. The test first
 * checks that a restore with nothing saved leaves the status null, then restores a saved tasbeeh
 * and a saved awrad, each rebuilt from its id.
 */
package com.pritetix.altasbih.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateSaverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The first argument is either a TasbeehObj or an AwradObj; index is the position among an
     * awrad's texts.
     */
    private MesbahaStatusObject saveAndRestore(Object tasbeehOrAwrad, int index, int count) {
        StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(tasbeehOrAwrad, index, count);
        StateSaver.saveCurrentTasbeehAwrad(context);
        // The in-memory copy is nulled before restoring, so the result can only come from what was
        // saved.
        StaticObjects.mesbahaStatusObject = null;
        StateSaver.restoreSavedTasbeehAwrad(context);
        return StaticObjects.mesbahaStatusObject;
    }

    /** Nothing saved leaves the status alone; a saved tasbeeh or awrad comes back from its id. */
    @Test
    public void restoresNothingOrTheSavedTasbeehOrAwrad() {
        StaticObjects.mesbahaStatusObject = null;
        StateSaver.restoreSavedTasbeehAwrad(context);
        assertNull(StaticObjects.mesbahaStatusObject);

        MesbahaStatusObject tasbeeh = saveAndRestore(TasabeehDataManager.getTasbeehFromId(context, 2), 0, 12);
        // The rebuilt object is looked up again by its saved id, so its text matches the data
        // manager's entry for id 2.
        assertEquals("الحمد لله", ((TasbeehObj) tasbeeh.getCuurentTasbeehAwradObject()).getText());
        assertEquals(12, tasbeeh.getCurrentCount());

        MesbahaStatusObject awrad = saveAndRestore(TasabeehDataManager.getAwradObjFromId(context, 1), 2, 5);
        // Awrad 1 comes back with its three texts, its index 2 (the last of the three) and count
        // 5.
        assertEquals(3, ((AwradObj) awrad.getCuurentTasbeehAwradObject()).getTasbeehObjs().size());
        assertEquals(2, awrad.getCuurentTasbeehIndexForAwraf());
        assertEquals(5, awrad.getCurrentCount());
    }
}
