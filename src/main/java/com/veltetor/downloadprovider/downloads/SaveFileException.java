package com.veltetor.downloadprovider.downloads;

/**
 * The target file of a download can't be chosen or created; status is the download status to
 * record (492 file error, 498 insufficient space).
 */
public class SaveFileException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * The download status to record for this failure, fixed when the exception is built.
	 */
	final int status;

	public SaveFileException(int status, String message) {
		super(message);
		this.status = status;
	}
}
