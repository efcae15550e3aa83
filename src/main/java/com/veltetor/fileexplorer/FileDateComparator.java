/*
 * Orders FileInfo2 entries by date text, newest first; the constructor ignores its argument, and a
 * null date throws.
 */
package com.veltetor.fileexplorer;

import java.util.Comparator;

class FileDateComparator implements Comparator<FileInfo2> {

	FileDateComparator(FileSearcher fs) {
	}

	public int compareByDateDesc(FileInfo2 file1, FileInfo2 file2) {
		return file2.date.compareTo(file1.date);
	}

	@Override
	public int compare(FileInfo2 file1, FileInfo2 file2) {
		return compareByDateDesc(file1, file2);
	}
}
