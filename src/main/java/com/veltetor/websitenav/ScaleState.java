/*
 * Holds an x and a y scale factor, both starting at 1.0, which is unscaled size.
 */
package com.veltetor.websitenav;

class ScaleState {
    final WebsiteNavFragment fragment;
    public float scaleX;
    public float scaleY;

    ScaleState(WebsiteNavFragment websiteNavFragment) {
        this.fragment = websiteNavFragment;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }
}
