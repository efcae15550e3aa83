/*
 * Declares a single boolean query for objects that report a checked state.
 */
package com.veltetor.fileexplorer;

public interface Checkable {
	boolean isChecked();
}
