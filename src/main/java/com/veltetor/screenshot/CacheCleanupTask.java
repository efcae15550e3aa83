/*
 * Deletes every entry in FileConstants.cacheDir whose name begins with "cpimg" and leaves all
 * other files alone. It is a Runnable, so it can run off the caller's thread.
 */
package com.veltetor.screenshot;

import com.veltetor.utils.FileConstants;

import java.io.File;

// Referenced classes of package com.veltetor.screenshot:
//            FingerPaint

class CacheCleanupTask implements Runnable {
    final FingerPaint paint;

    CacheCleanupTask(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void run()
    {
        File file = new File(FileConstants.cacheDir);
        if(file != null)
        {
            // File.list returns null when the path is not a directory or cannot be read, and in
            // that case the task does nothing.
            String as[] = file.list();
            String as1[] = as;
            if(as1 != null)
            {
                int j = as1.length;
                for(int i = 0; i < j; i++)
                {
                    String s = as[i];
                    // Each name is appended straight onto cacheDir with no separator, so cacheDir
                    // must already end with one.
                    if(s.startsWith("cpimg"))
                        FileDeleter.deleteFile((new StringBuilder()).append(FileConstants.cacheDir).append(s).toString());
                }

            }
        }
    }
}
