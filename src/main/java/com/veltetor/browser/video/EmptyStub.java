/*
 * Package-private class declaring no fields or methods.
 */
package com.veltetor.browser.video;

class EmptyStub {

}
