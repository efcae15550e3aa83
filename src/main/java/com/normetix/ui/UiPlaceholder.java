/*
 * An empty public class with no members in the ui package.
 */
package com.normetix.ui;

public class UiPlaceholder {
}
