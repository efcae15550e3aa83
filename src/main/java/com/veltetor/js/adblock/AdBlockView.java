package com.veltetor.js.adblock;

import com.veltetor.BrowserWebView;

/**
 * The constructor ignores the web view and holds no state.
 */
public class AdBlockView  {

    public AdBlockView(BrowserWebView mAdbWebView) {
    }

}
