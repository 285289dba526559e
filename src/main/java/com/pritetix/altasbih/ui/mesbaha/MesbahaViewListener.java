/*
 * MesbahaView calls these on the UI thread when an awrad item finishes, or when the whole awrad
 * finishes.
 */
package com.pritetix.altasbih.ui.mesbaha;

public interface MesbahaViewListener {
    void endOfTasbeehOfAwrad();
    void endOfAwrad();
}
