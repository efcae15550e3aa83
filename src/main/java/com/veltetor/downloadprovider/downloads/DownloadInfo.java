package com.veltetor.downloadprovider.downloads;

class DownloadInfo {
    public int status = 0;
    public boolean cancelRequested = false;
    public int errorCode = 0;
    public String fileName;
    public String mimeType;
    public long totalBytes = 0;
    public String filePath;
    public String uri;

}
