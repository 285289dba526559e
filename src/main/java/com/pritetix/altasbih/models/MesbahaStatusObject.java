/*
 * Holds the mutable counting state that MesbahaView reads and changes through
 * StaticObjects.mesbahaStatusObject: the object being counted, the position inside an awrad's
 * list, and the running count.
 */
package com.pritetix.altasbih.models;

public class MesbahaStatusObject {


    public MesbahaStatusObject(Object cuurentTasbeehAwradObject, int cuurentTasbeehIndexForAwraf, int currentCount) {
        this.cuurentTasbeehAwradObject = cuurentTasbeehAwradObject;
        this.cuurentTasbeehIndexForAwraf = cuurentTasbeehIndexForAwraf;
        this.currentCount = currentCount;
    }

    /**
     * MesbahaView's checkNotify branches on instanceof, so any other type, or null, gets no alerts
     * at all.
     */
    Object cuurentTasbeehAwradObject;//AwradObj or TasbeehObj
    /**
     * Index into the awrad's getTasbeehObjs() list. It is read only when the object is an
     * AwradObj, and it goes up by one, with the count reset to 0, when an item's target is met.
     */
    int cuurentTasbeehIndexForAwraf;
    int currentCount;


    public void setCuurentTasbeehAwradObject(Object cuurentTasbeehAwradObject) {
        this.cuurentTasbeehAwradObject = cuurentTasbeehAwradObject;
    }

    public void setCuurentTasbeehIndexForAwraf(int cuurentTasbeehIndexForAwraf) {
        this.cuurentTasbeehIndexForAwraf = cuurentTasbeehIndexForAwraf;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public Object getCuurentTasbeehAwradObject() {
        return cuurentTasbeehAwradObject;
    }

    public int getCuurentTasbeehIndexForAwraf() {
        return cuurentTasbeehIndexForAwraf;
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
