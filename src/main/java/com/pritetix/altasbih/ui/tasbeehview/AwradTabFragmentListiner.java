/*
 * Callback by which the adapter passes a long-pressed row position to its fragment.
 */
package com.pritetix.altasbih.ui.tasbeehview;

public interface AwradTabFragmentListiner {
    void onLongClick(int position);
}
