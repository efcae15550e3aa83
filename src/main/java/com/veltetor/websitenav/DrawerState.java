/*
 * The two drawer positions that the animation listeners write to scrollState.
 */
package com.veltetor.websitenav;

public enum DrawerState {
    Open,
    Close;
}
