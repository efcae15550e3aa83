/*
 * Plans downloads from the UI and decides where their files go. startDownload looks up the URL's
 * row status in the downloads provider, then either opens the start-download dialog, shows the
 * floating download window or warns before a redownload. The dialog resolves a storage folder,
 * shows name, size and free space, and passes confirmation to StartDownloadListener. Path building
 * goes from resolveFileName through resolveDirectory and resolveTargetDirectory to a category
 * folder, then through buildTargetPath, chooseFileName and generateUniqueFileName to a free name.
 * Static fields carry state between these calls and the dialog listeners, so the dialog must clear
 * externalDownloadDir before it resolves a folder.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.common.widget.CustomToast;
import com.veltetor.UrlUtils;
import com.veltetor.menu.FloatWindowDownload;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.io.File;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class DownloadUtils {
    /**
     * Seeded from uptime; generateUniqueFileName draws its random sequence jumps from it.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    /**
     * Folder that resolveTargetDirectory uses instead of the external storage root when external
     * storage isn't mounted.
     */
    public static File fallbackDirectory;
    private static final Pattern contentDispositionPattern = Pattern
            .compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Category folder cached by resolveTargetDirectory. While it is non-null, every later call
     * returns it unchanged whatever the MIME type, so showDownloadConfirmDialog clears it to null
     * before each new download.
     */
    public static File externalDownloadDir = null;
    /**
     * One-shot flag. Each time the start-download dialog opens it is set back to true, and
     * SelectFileNameListener clears it after its first base-name selection.
     */
    static boolean nameSelectPending = true;
    private static boolean replaceExisting = true;
    /**
     * Directory label and free-space label of the most recently opened start-download dialog, held
     * statically so code outside that method can reach them.
     */
    public static TextView dirView = null;
    public static TextView availableSpaceView = null;

    /**
     * Converts 150 density-independent pixels to pixels for the file-name label's ellipsis width;
     * density 2.0 gives 300 and density 1.5 gives 225.
     */
    public static int computeDialogWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.density * 150);
        return width;
    }

    /**
     * Returns the status column of the first provider row whose uri equals url. It returns -1 when
     * the query gives no cursor or no rows, and startDownload treats -1 as a URL with no row yet.
     */
    public static int queryDownloadStatus(Context context, String url) {
        String[] projection = new String[] {
                DownloadsContract._ID,
                "status"
        };
        String where = "uri = ?";
        Cursor cursor = context.getContentResolver().query(DownloadsContract.DOWNLOADS_URI, projection, where,
                new String[] {
                        url
                },
                null);
        if (cursor != null) {
            ColumnIndexCursor cc = new ColumnIndexCursor(cursor, null);
            if (cc.getCount() > 0 && cc.moveToFirst()) {
                int index = cc.getColumnIndexOrThrow("status");
                int status = cc.getInt(index);
                cursor.close();
                cc.close();
                return status;
            } else {
                cursor.close();
                cc.close();
            }
        }
        return -1;
    }

    /**
     * Free bytes with four blocks held back: 1000 available blocks of 4096 bytes give 996 times
     * 4096, which is 4,079,616. With fewer than four blocks free the result is negative, so any
     * positive length fails the space check in resolveTargetDirectory.
     */
    public static long getAvailableSpace(File path) {
        StatFs stat = new StatFs(path.getPath());
        return (stat.getAvailableBlocks() - 4L) * stat.getBlockSize();
    }

    /**
     * Maps a path to the download cache root or the external storage root by plain string prefix,
     * checking the cache first; a path under neither throws IllegalArgumentException.
     */
    public static File getFilesystemRoot(String path) {
        File cache = Environment.getDownloadCacheDirectory();
        if (path.startsWith(cache.getPath())) {
            return cache;
        }
        File external = Environment.getExternalStorageDirectory();
        if (path.startsWith(external.getPath())) {
            return external;
        }
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }

    /**
     * Chooses the folder a download is saved in. The storage root is external storage when
     * mounted, else fallbackDirectory, and SaveFileException 498 is thrown if its free space is
     * below length. Otherwise a cached externalDownloadDir is used as is. Failing that, a category
     * folder under the root is chosen from the file name's extension or mimeType, created if
     * needed and cached, and a failed creation throws SaveFileException 492.
     */
    private static File resolveTargetDirectory(String uri, String fileName, String mimeType, long length)
            throws SaveFileException {
        File targetDir;
        int errorCode;
        String errorMessage = null;
        if (isExternalStorageMounted()) {
            targetDir = Environment.getExternalStorageDirectory();
        } else {
            targetDir = fallbackDirectory;
        }
        if (getAvailableSpace(targetDir) < length) {
            errorCode = 498;
            errorMessage = "insufficient space on external media";
            Log.d("DownloadManager", "download aborted - not enough free space");
            throw new SaveFileException(errorCode, errorMessage);
        } else {

            if (externalDownloadDir != null) {
                targetDir = externalDownloadDir;
            } else {
                // 根据分类存放
                String category = mimeType;
                // The extension is used only when the name has a dot after its first character and
                // doesn't end in a dot: 'song.mp3' gives 'mp3', while '.bashrc' and 'a.' keep
                // mimeType.
                if (!TextUtils.isEmpty(fileName) && fileName.indexOf(".") > 0 && !fileName.endsWith(".")) {
                    String substring = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if (!TextUtils.isEmpty(substring)) {
                        // Example: 'song.mp3' maps to audio/mpeg and lands in the music folder. An
                        // extension MimeTypeMap doesn't know falls back to mimeType on the next
                        // lines.
                        category = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring);
                        // 通过扩展名获取分类
                        if (TextUtils.isEmpty(category)) // 如果根据扩展名获取不出分类，还是用原来的
                        {
                            category = mimeType;
                        }
                    }
                }

                if (category != null) {
                    // 分类应该为小写 我们的强制为小写
                    String neededCategory = category.toLowerCase(Locale.US);

                    // A package is recognised either by a package MIME type or by a uri ending in
                    // '.apk'. So an APK served as application/octet-stream still goes to the
                    // package folder.
                    if (neededCategory.equals("application/vnd.android.package-archive") || neededCategory.equals("application/vnd.android.package") || (!TextUtils.isEmpty(uri) && uri.endsWith(".apk"))) {
                        // 安卓包
                        externalDownloadDir = new File(targetDir.getPath() + "/ExampleBrowser/2345Packages");
                    } else if (neededCategory.startsWith("image/")) {
                        // 图片
                        externalDownloadDir = new File(targetDir.getPath() + "/ExampleBrowser/2345Pictures");
                    } else if (neededCategory.startsWith("audio/")) {
                        // 音频
                        externalDownloadDir = new File(targetDir.getPath() + "/ExampleBrowser/2345Music");
                    } else if (neededCategory.startsWith("video/")) {
                        // 视频
                        externalDownloadDir = new File(targetDir.getPath() + "/ExampleBrowser/2345Video");
                    } else {
                        // Any other non-null type, application/octet-stream included, goes to the
                        // others folder.
                        externalDownloadDir = new File(targetDir.getPath() + "/ExampleBrowser/2345Others");
                    }
                }
                // Reached only with a null category, where neither the extension lookup nor
                // mimeType gave a type.
                if (externalDownloadDir == null) {
                    externalDownloadDir = new File(targetDir.getPath() + "/ExampleBrowser/2345Others");
                }
                // An existing directory is accepted as is. The chmod on the storage root runs in
                // both cases, and execCommand's boolean result is ignored here, so a failed chmod
                // doesn't stop the download.
                if (externalDownloadDir.isDirectory() || externalDownloadDir.mkdirs()) {
                    // 放开存储根目录的读取权限
                    execCommand("chmod -R 755 " + targetDir.getPath());

                } else {
                    errorMessage = "unable to create external downloads directory " + externalDownloadDir.getPath();
                    errorCode = 492;

                    throw new SaveFileException(errorCode, errorMessage);

                }
                targetDir = externalDownloadDir;
            }
        }
        return targetDir;
    }

    /**
     * Resolves the category folder first, so space and folder-creation errors are thrown before
     * any name is built, and then builds a free file path inside that folder.
     */
    private static String resolvePathFileName(Context context, String uri, String mimeType, long contentLength,
            String fileName)
            throws SaveFileException {
        final File directory = resolveDirectory(context, uri, mimeType, contentLength, fileName);
        String pathfileName = buildTargetPath(directory.getPath(), uri, mimeType, contentLength, fileName);
        return pathfileName;
    }

    /**
     * Returns a full path that doesn't exist yet. SaveFileException carries 498 or 492 from the
     * folder step, or 492 when no free name is found.
     */
    public static String resolveFileName(Context context, String uri, String mimeType, long contentLength, boolean b,
            String fileName) throws SaveFileException {
        String pathfileName = resolvePathFileName(context, uri, mimeType, contentLength, fileName);
        return pathfileName;
    }

    public static String chooseFileName(String hint, String newMediaFileName) {
        String filename = null;
        if (!TextUtils.isEmpty(newMediaFileName)) {
            filename = newMediaFileName;
            if (!TextUtils.isEmpty(filename) && filename.lastIndexOf(".") < 0) {
                String segment = hint == null ? null : Uri.parse(hint).getLastPathSegment();
                // Requiring lastIndexOf('.') > 0 rules out segments such as '.htaccess', whose
                // only dot is the first character.
                if (segment != null && segment.lastIndexOf(".") > 0) {
                    filename = filename + segment.substring(segment.lastIndexOf("."));
                }
            }
        }

        // next get filename from URI path segment
        if (TextUtils.isEmpty(filename) && hint != null) {
            String decoded = Uri.decode(hint);
            if (decoded != null && !decoded.endsWith("/") && decoded.indexOf('?') < 0) {
                int index = decoded.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = decoded.substring(index);
                }
            }
        }

        // finally, if couldn't get filename from URI, get a generic
        // filename
        if (TextUtils.isEmpty(filename)) {
            // Reached for hints that end in '/' or contain '?', where the whole decoded URL,
            // slashes included, becomes the name.
            String decoded = Uri.decode(hint);
            if (!TextUtils.isEmpty(decoded)) {
                filename = decoded;
            } else {
                filename = "未知文件名";
            }
        }
        return filename;
    }

    /**
     * Returns the file name's tail from lastDotIndex, dot included; buildTargetPath passes the
     * first dot, so 'a.tar.gz' gives '.tar.gz'.
     */
    private static String keepOrSubstituteExtension(String mimeType, String filename, int lastDotIndex) {
        String extension = null;

        String typeFromExt = null;
        if (typeFromExt == null) {
            Log.v("DownloadManager", "keeping extension");

            final String urlString = MimeTypeMap.getFileExtensionFromUrl(filename);
            extension = filename.substring(lastDotIndex);

        }

        if (null == extension && mimeType != null) {
            // no extension, try to guess one
            int lastDot = filename.lastIndexOf('.');
            String typeFromFilename = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    filename.substring(lastDot + 1));
            if (typeFromFilename == null || !typeFromFilename.equalsIgnoreCase(mimeType)) {
                // no extension, no type, try an extension from
                // the mime type
                extension = getExtensionForMimeType(mimeType, false);
                if (extension != null) {
                    Log.v("DownloadManager", "substituting extension from type");
                } else {
                    Log.v("DownloadManager", "couldn't find extension for " + mimeType);
                }
            }
        }
        return extension;
    }

    /**
     * Creates a filename (where the file should be saved) from info about a
     * download.
     */
    private static String buildTargetPath(String targetDir, String uri, String mimeType, long contentLength,
            String fileName) throws SaveFileException {
        String extension = null;
        String prefix = null;
        String filename = chooseFileName(uri, fileName);
        // The name is split at its first dot, not its last, so 'v1.2.apk' becomes base 'v1' and
        // extension '.2.apk'. A name with no dot gets an extension from mimeType with
        // unknownMimeType true, so on that branch it is never null.
        int lastDotIndex = filename.indexOf('.');
        if (lastDotIndex < 0) {
            extension = getExtensionForMimeType(mimeType, true);
        } else {
            extension = keepOrSubstituteExtension(mimeType, filename, lastDotIndex);
            prefix = filename.substring(0, lastDotIndex);
            filename = prefix;// 设置没有扩展名的文件名
        }

        // Forces a numbered name when base plus extension spells 'recovery' in any letter case.
        boolean recoveryDir = "recovery".equalsIgnoreCase(filename + extension);
        String fullFileName = targetDir + File.separator + filename;// 不含扩展名的完整路径文件名
        Log.v("DownloadManager", "target file: " + fullFileName + extension);
        String actualFileName = generateUniqueFileName(fullFileName, extension, recoveryDir);
        return actualFileName;
    }

    /**
     * Returns base plus extension when that file doesn't exist and no numbered name is forced;
     * otherwise it tries base-N plus extension. The sequence starts at 1, and each miss adds a
     * random 1 to iteration, where iteration takes 1, 10 and so on up to 100,000,000 with nine
     * tries each. That allows at most 81 tries before SaveFileException 492. Example: if 'a.apk'
     * and 'a-1.apk' exist, the first round steps by exactly 1, so 'a-2.apk' is tried next. Names
     * are only checked for existence, not created.
     */
    private static String generateUniqueFileName(String fullFileName, String extension, boolean recoveryDir)
            throws SaveFileException {
        int sequence = 1;
        String originalFileName = fullFileName;
        String newFileName = originalFileName + extension;
        // New file name is same as existing file
        if (new File(newFileName).exists() || recoveryDir) {
            // file exists, add a sequence number to the file name
            fullFileName = fullFileName + "-";
            for (int iteration = 1; iteration < 1000000000; iteration *= 10) {
                for (int iteration2 = 0; iteration2 < 9; iteration2++) {
                    newFileName = fullFileName + sequence + extension;
                    if (!new File(newFileName).exists()) {
                        return newFileName;
                    }
                    Log.v("DownloadManager", "file with sequence number " + sequence + " exists");
                    sequence += random.nextInt(iteration) + 1;
                }
            }
            throw new SaveFileException(492,
                    "failed to generate an unused filename on internal download storage");
        }
        return newFileName;
    }

    /**
     * Looks up the extension MimeTypeMap registers for mimeType and prefixes a dot. With no match,
     * text/html always gets '.html'. Other text types get '.txt', and any other type or a null
     * mimeType gets '.bin', but only when unknownMimeType is true; with false those cases return
     * null.
     */
    private static String getExtensionForMimeType(String mimeType, boolean unknownMimeType) {
        String extension = null;
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                Log.v("DownloadManager", "adding extension from type");
                extension = "." + extension;
            } else {
                Log.v("DownloadManager", "couldn't find extension for " + mimeType);
            }
        }
        if (extension == null && mimeType != null && mimeType.toLowerCase().startsWith("text/")) {
            if (mimeType.equalsIgnoreCase("text/html")) {
                Log.v("DownloadManager", "adding default html extension");
                extension = ".html";
            } else if (unknownMimeType) {
                Log.v("DownloadManager", "adding default text extension");
                extension = ".txt";
            }
        } else if (extension == null && unknownMimeType) {
            Log.v("DownloadManager", "adding default binary extension");
            extension = ".bin";
        }
        return extension;
    }

    /**
     * Deletes the given file and its download row.
     */
    static void deleteDownloadedFile(ContentResolver cr, long id, String realPath, String fileName) {
        try {
            if (new File(realPath).delete()) {
                Log.d("ggg", "deleteFile删除文件：" + realPath);
            }
        } catch (Exception ex) {
            Log.w("DownloadManager", "file: '" + realPath + "' couldn't be deleted", ex);
        }
        // The row is deleted by _id whether the file deletion succeeded, failed or threw.
        cr.delete(DownloadsContract.DOWNLOADS_URI, "_id = ? ",
                new String[] {
                        String.valueOf(id)
                });
    }

    /**
     * Shows the floating download window; startDownload uses it when the URL's row status is 1 or
     * 2.
     */
    public static void showDownloadWindow(Context context) {
        new FloatWindowDownload(context).show("");
    }

    public static void clearPathSet(String dirName, Set<String> pathAbandoned) {
    }

    /**
     * Only the fully mounted state counts, so a read-only mount or a missing card returns false.
     */
    public static boolean isExternalStorageMounted() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d("DownloadManager", "no external storage");

            return false;
        }
        return true;
    }

    /**
     * Entry point for a download request. It returns false for an empty url or a null activity,
     * and also returns false with a toast when StorageUtils reports no SD path. Otherwise it
     * branches on queryDownloadStatus: -1 opens the start-download dialog and returns its result,
     * 1 or 2 shows the download window, and any other status asks before deleting and
     * redownloading. Only the dialog branch can return true, which it does when no target folder
     * could be resolved.
     */
    public static boolean startDownload(Activity activity, String url, long contentLength, String contentDisposition,
            String mimeType) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        if (com.veltetor.utils.StorageUtils.getSdPath() == null) {
            CustomToast.makeText(activity.getApplicationContext(), "请插入sd卡", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        int status = queryDownloadStatus(activity.getApplicationContext(), url);
        if (status == -1) {
            return showDownloadConfirmDialog(activity, url, contentLength, contentDisposition, mimeType);
        } else if (status == 2 || status == 1) {
            showDownloadWindow(activity);
            return false;
        }
        showOverwriteWarning(activity, url, contentLength, contentDisposition, mimeType);
        return false;
    }

    /**
     * A task counts as submitted once it reports any error code, zero included; only a null code
     * means not submitted.
     */
    public static boolean isSubmitted(DownloadTask task) {
        if (task.getErrorCode() == null) {
            return false;
        }
        return true;
    }

    /**
     * Logs the MIME type and returns resolveTargetDirectory's folder unchanged.
     */
    private static File resolveDirectory(Context context, String uri, String mimeType, long contentLength,
            String fileName) throws SaveFileException {
        final File temDir;

        Log.d("cc", "mimeType:" + mimeType);
        // get the destination directory where the file will be saved
        temDir = resolveTargetDirectory(uri, fileName, mimeType, contentLength);

        return temDir;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or null when the
     * service or an active network is missing, so callers must check for null before unboxing.
     */
    public static Integer getActiveNetworkType(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.w("DownloadManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null) {
            Log.v("DownloadManager", "network is not available");
            return null;
        }
        return activeInfo.getType();
    }

    /**
     * Collapses only the first run of slashes, so '//sdcard/x' becomes '/sdcard/x' before the
     * prefix test against the cache and external roots.
     */
    public static boolean isInDownloadStorage(String filename) {
        String preTarget = filename.replaceFirst("/+", "/");
        return preTarget.startsWith(Environment.getDownloadCacheDirectory().toString())
                || preTarget.startsWith(Environment.getExternalStorageDirectory().toString());
    }

    /**
     * Counts provider rows whose status equals 192; a null cursor counts as zero.
     */
    public static int countActiveDownloads(Context context) {
        final String sel = "status == 192";
        final String projection[] = new String[] {DownloadsContract._ID,
                "status"};
        
        int count = 0;
        Cursor cursor = context.getContentResolver().query(
                DownloadsContract.DOWNLOADS_URI,
                projection,
                sel,
                null,
                null);
        
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        } else {
            count = 0;
        }

        return count;
    }

    /**
     * Shows the dialog before setting its message and confirm listener. Confirming runs
     * DeleteAndRedownloadListener, which dismisses this dialog and opens the start-download
     * dialog.
     */
    private static void showOverwriteWarning(Activity activity, String url, long contentLength, String contentDisposition, String mimeType) {
        CustomDialog dlg = new CustomDialog(activity);
        dlg.show();
        replaceExisting = true;
        dlg.setMessage("该文件已存在，重新下载会删除已有文件");
        dlg.setConfirmListener(new DeleteAndRedownloadListener(dlg, activity, url, contentLength, contentDisposition, mimeType));
    }

    /**
     * Deletes the local file named by a URI string's path. Empty input, a URI without a path, a
     * missing file or a directory all return without deleting. A false result from delete is
     * ignored, and exceptions are only printed.
     */
    public static void deleteSingleFile(String localUriString) {
        if (TextUtils.isEmpty(localUriString)) {
            LogUtils.info("Helpers", "NP of localUriString in deleteSingleFile");
            return;
        }
        Uri localUri = Uri.parse(localUriString);
        if (localUri == null || TextUtils.isEmpty(localUri.getPath())) {
            LogUtils.info("Helpers", "NP of localUri or localUri.getPath() in deleteSingleFile");
            return;
        }
        File file = new File(localUri.getPath());
        if (file == null || !file.exists() || !file.isFile()) {
            return;
        }
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the start-download dialog and returns false once it is shown. It returns
     * true after a toast when resolveTargetDirectory throws. externalDownloadDir is cleared first
     * so the category is worked out again for this URL. The folder is resolved with an empty file
     * name, so the category comes only from mimeType or a '.apk' url.
     */
    static boolean showDownloadConfirmDialog(final Activity activity, final String url, final long contentLength,
            final String contentDisposition, final String mimeType) {
        externalDownloadDir = null;
        File dfile = null;
        String fname = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
        try {
            dfile = DownloadUtils.resolveTargetDirectory(url, "", mimeType, contentLength);
        } catch (SaveFileException e) {
            e.printStackTrace();
            Toast.makeText(activity, "磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }

        final CustomDialog dlg = new CustomDialog(activity, R.layout.dialog_downloadstart);
        dlg.show();
        // Re-arms the one-shot base-name selection for this dialog's file-name box.
        nameSelectPending = true;
        TextView fdir = (TextView) dlg.findViewById(R.id.dialog_down_filedir);
        if (dfile != null) {
            fdir.setText(dfile.toString());
        }
        TextView availtv = (TextView) dlg.findViewById(R.id.availtv);
        String storageState = Environment.getExternalStorageState();
        // 外部存储已挂载时，判断当前路径是否在外置SD卡中
        if ("mounted".equals(storageState) && activity != null
                && !TextUtils.isEmpty(dfile.getPath())) {

            // When the folder path contains the external SD card path, that card's free size is
            // shown. Otherwise the internal figure is shown if StorageUtils returns one, and if it
            // doesn't, the label keeps its layout text.
            String externalSDCardPath = com.veltetor.utils.StorageUtils.getExtraSdPath(activity);
            if (!TextUtils.isEmpty(externalSDCardPath) && dfile.getPath().contains(externalSDCardPath)) {//外置SD卡
                availtv.setText(com.veltetor.utils.StorageUtils.getExtraSdAvailableSize(activity));
            } else if (!TextUtils.isEmpty(com.veltetor.utils.StorageUtils.getSdAvailableSize(activity))) {//内置存储设备
                availtv.setText(com.veltetor.utils.StorageUtils.getSdAvailableSize(activity));
            }
        }

        final String finalFdir = dfile.getPath();

        fdir.setOnClickListener(new OpenDirChooserListener(activity, finalFdir, contentLength));
        // Held statically so code outside this method can reach this dialog's directory and
        // free-space labels.
        dirView = fdir;
        availableSpaceView = availtv;

        TextView filename = (TextView) dlg.findViewById(R.id.dialog_down_filename_tv);
        final EditText filedv = (EditText) dlg.findViewById(R.id.dialog_down_filename_edv);
        TextView filesize = (TextView) dlg.findViewById(R.id.dialog_down_filesize);
        filesize.setText(Formatter.formatFileSize(activity, contentLength));
        if (fname != null) {
            filedv.setText(fname);
            // The label shows the name cut with an ellipsis at the end to fit computeDialogWidth,
            // while the edit box keeps the full name.
            filename.setText(TextUtils.ellipsize(fname, filename.getPaint(), DownloadUtils.computeDialogWidth(activity),
                    TextUtils.TruncateAt.END));
            // The label starts visible and the edit box invisible; ShowFileNameEditListener swaps
            // them on a tap.
            filename.setVisibility(View.VISIBLE);
            filedv.setVisibility(View.INVISIBLE);
        }
        filedv.setOnClickListener(new SelectFileNameListener(filedv));
        filename.setOnClickListener(new ShowFileNameEditListener(filedv, filename));
        dlg.setCancelListener(new DismissDialogListener(dlg));
        dlg.setConfirmListener(new StartDownloadListener(activity, url, filedv, dlg, contentLength));
        return false;
    }

    /**
     * Runs a shell command, waits for it to exit and returns true, or returns false if starting or
     * waiting throws; a non-zero exit status still returns true. If exec itself throws, process is
     * still null, and the failing destroy in finally is caught and logged.
     */
    private static boolean execCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            Log.i("command", "The Command is : " + command);
            process.waitFor();
        } catch (Exception e) {
            Log.w("Exception ", "Unexpected error - " + e.getMessage());
            return false;
        } finally {
            try {
                process.destroy();
            } catch (Exception e) {
                Log.w("Exception ", "Unexpected error - " + e.getMessage());
            }
        }
        return true;
    }

}
