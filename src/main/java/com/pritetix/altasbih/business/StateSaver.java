package com.pritetix.altasbih.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;

/**
 * This class will be responsible for saving and restoring the current status, also it will help
 * in restoring the status of the activities
 */
public class StateSaver
{
    /**
     * Stored under "mode". A missing "mode" (read as -1) means nothing has been saved.
     */
    public static final int TASBEEH_MODE = 0;
    public static final int AWRAD_MODE = 1;

    /**
     * This function will responsible for saving the current status of tasbeeh in the shared
     * preferences.
     */
    public static void saveCurrentTasbeehAwrad(Context context)
    {
        // The integer value that will be saved to shared preferences
        int theInt;

        // Requires StaticObjects.mesbahaStatusObject to be non-null.
        Object mesbahaTasbeehAwrad = StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject();

        // The status is stored in the "MyPref" SharedPreferences
        SharedPreferences.Editor editor = context.getApplicationContext().
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();

        // Check if this is Tasbeeh or Awrad
        if (mesbahaTasbeehAwrad instanceof TasbeehObj) // Tasbeeh
        {
            // If the object is neither type, "mode" and "id" keep their old values, while the
            // counter and index below are still written.
            theInt = TASBEEH_MODE;
            editor.putInt("mode", theInt);
            editor.putInt("id", ((TasbeehObj)mesbahaTasbeehAwrad).getId());
        }
        else if (mesbahaTasbeehAwrad instanceof AwradObj) // Awrad
        {
            theInt = AWRAD_MODE;
            editor.putInt("mode", theInt);
            editor.putInt("id", ((AwradObj)mesbahaTasbeehAwrad).getId());
        }

        // Get the current count.
        theInt = StaticObjects.mesbahaStatusObject.getCurrentCount();
        // Add it to the saved data
        editor.putInt("current_counter", theInt);


        // Get the current tasbeeh index
        theInt = StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf();
        // Add it to the saved data
        editor.putInt("current_tabeeh_id_for_awrad", theInt);

        //Apply the change
        editor.apply();
    }


    /**
     * This rebuilds the central status object from the status saved in the shared preferences
     */
    public static void restoreSavedTasbeehAwrad(Context context)
    {
        // The status is stored in the "MyPref" SharedPreferences
        SharedPreferences prefs = context.getApplicationContext().
                getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // If no data stored then return
        if (prefs.getInt("mode", -1)  == -1)
            return;

        // Get the mode
        int theInt = prefs.getInt("mode", 0);

        // Get the running mode
        Object currentAwradObject = null;
        // The id defaults to 1 if it is missing. A mode other than 0 or 1 leaves the object null,
        // and the status is still rebuilt around it.
        int id = prefs.getInt("id", 1);

        // Check the mode
        if (theInt == TASBEEH_MODE)
            currentAwradObject = TasabeehDataManager.getTasbeehFromId(context, id);
        else if (theInt == AWRAD_MODE)
            currentAwradObject = TasabeehDataManager.getAwradObjFromId(context, id);

        // Final current counter
        int currentCounter = prefs.getInt("current_counter", 0);

        // Final current tabeeh id for awrad
        int currentTabeehIdForAwrad = prefs.getInt("current_tabeeh_id_for_awrad", 0);

        // Recreate the mesbaha status object, this object will be used in order to restore
        // the mesbaha status for the appropriate class
        StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(currentAwradObject,
                currentTabeehIdForAwrad, currentCounter);
    }
}
