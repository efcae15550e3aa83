/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.veltetor.downloadprovider.downloads;

/**
 * 占位类
 */
class DownloadPlaceholder {
    DownloadPlaceholder() {
    }
}
