/*
 * Declares one no-argument callback, onReceivedTitle, that implementers must provide.
 */
package com.veltetor;

public interface ReceivedTitleListener {

    public void onReceivedTitle();
}
