package com.velbelia.zjsz.esurfingbag.been;

/**
 * 一个下载文件的总大小和已下载的大小
 */
public class LoadInfo {
    private int fileSize;// 文件总大小
    private int complete;// 已下载的大小
    private String urlstring;// 下载地址

    public LoadInfo(int fileSize, int complete, String urlstring) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlstring = urlstring;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getComplete() {
        return complete;
    }
}
