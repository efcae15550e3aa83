/*
 * Copies all bytes from one stream to the other in 1024-byte chunks until end of stream; neither
 * stream is closed.
 */
package com.fedorvlasov.lazylist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamUtils {

	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		while ((count = is.read(bytes, 0, bytes.length)) != -1)
			os.write(bytes, 0, count);
	}
}
