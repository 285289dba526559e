package com.pritetix.colorpicker;

/**
 * an interface for implementing observers
 */
public interface ColorObserver {
    /**
     * Called with the observable whose color has changed.
     */
    void updateColor(ObservableColor observable);

}
