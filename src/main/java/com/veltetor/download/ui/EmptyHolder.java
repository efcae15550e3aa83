/*
 * Declares a class with no fields or behavior of its own.
 */
package com.veltetor.download.ui;

class EmptyHolder {
    EmptyHolder() {
    }
}
