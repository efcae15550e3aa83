/*
 * Records which way the last card moved between the two card lists.
 */
package com.veltetor.websitenav;

enum DragDirection {
    NONE,
    TOP,
    BOTTOM
}
