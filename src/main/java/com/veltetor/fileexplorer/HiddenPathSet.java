package com.veltetor.fileexplorer;

import android.os.Environment;

import java.util.HashSet;

/**
 * Paths the file search leaves out: the secure app folder and the browser's image caches.
 */
class HiddenPathSet extends HashSet<String> {
	private static final long serialVersionUID = 1L;

	HiddenPathSet() {
		add(FileConstants.secureDirPath);
		for (String name : FileConstants.cacheDirNames) {
			// Each cache folder name is joined to the external storage root as root + "/" + name.
			add(Environment.getExternalStorageDirectory().getPath() + "/" + name);
		}
	}
}
