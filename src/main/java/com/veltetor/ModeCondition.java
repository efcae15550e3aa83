/*
 * Single-method contract that reports whether browser mode is active.
 */
package com.veltetor;

public interface ModeCondition {

    boolean isBrowserModeActive();
}
