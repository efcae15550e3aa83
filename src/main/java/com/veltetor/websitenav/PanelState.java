/*
 * Two states of a panel: Open or Close.
 */
package com.veltetor.websitenav;

public enum PanelState {
	Open, Close
}
