package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;

import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;
import com.pritetix.altasbih.ui.mesbaha.Mesbaha;
import com.pritetix.altasbih.ui.mesbaha.MesbahaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigMesbahaActivityTest {

    @Test
    public void dragDownOnTheRotatorCountsOne() {
        StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(
                new TasbeehObj(1, "سبحان الله", 33, 0, 0), 0, 4);
        BigMesbahaActivity activity = Robolectric.buildActivity(BigMesbahaActivity.class).setup().get();
        MesbahaView view = activity.findViewById(R.id.mesbahaView);
        Mesbaha.waitForImages(view);

        Mesbaha.drag(view, "getRotatorRect", 30);
        Mesbaha.waitFor(() -> StaticObjects.mesbahaStatusObject.getCurrentCount() == 5);
    }
}
