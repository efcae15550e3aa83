/*
 * Declares a package-private class that has no fields or methods.
 */
package com.veltetor.download.ui;

class Placeholder {

}
