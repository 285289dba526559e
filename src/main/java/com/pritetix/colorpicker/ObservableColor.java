/*
 * Holds one int colour; each setColor stores the value, even an unchanged one, and then calls
 * updateColor on the observers in the order they were added.
 */
package com.pritetix.colorpicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour that tells each of its ColorObservers when it is set.
 */
public class ObservableColor {

    private int color;
    private final List<ColorObserver> observers = new ArrayList<>();

    public ObservableColor(int color) {
        this.color = color;
    }

    public void addObserver(ColorObserver observer) {
        // An observer added twice is called twice on each set.
        observers.add(observer);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        for (ColorObserver observer : observers) {
            observer.updateColor(this);
        }
    }
}
