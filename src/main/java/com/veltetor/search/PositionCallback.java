/*
 * Callback that receives the index of a selected position.
 */
package com.veltetor.search;

public interface PositionCallback {
    void onPositionSelected(int position);
}
