/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.veltetor.downloadprovider.downloads;

class EmptyDownloadHolder {
}
