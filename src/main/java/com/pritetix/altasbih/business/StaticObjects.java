package com.pritetix.altasbih.business;

import com.pritetix.altasbih.models.MesbahaStatusObject;

/**
 * Staic Objects are used among activities that needs to share the same state.
 */

public class StaticObjects
{
    // Holds the state of running awrad or tasbeeh
    public static MesbahaStatusObject mesbahaStatusObject;
}
