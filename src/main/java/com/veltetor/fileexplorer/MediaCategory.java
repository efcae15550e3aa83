/*
 * Two media categories: single images and image buckets.
 */
package com.veltetor.fileexplorer;

enum MediaCategory {

	Image,BucketImage;
}
