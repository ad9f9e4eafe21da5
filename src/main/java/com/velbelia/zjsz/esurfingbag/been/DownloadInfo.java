package com.velbelia.zjsz.esurfingbag.been;

/**
 * 一个下载线程的信息：线程id、开始位置、结束位置、已完成大小、下载地址
 */
public class DownloadInfo {
    private int threadId;// 线程id
    private int startPos;// 开始位置
    private int endPos;// 结束位置（含）
    private int compeleteSize;// 已完成大小
    private String url;// 下载地址

    public DownloadInfo(int threadId, int startPos, int endPos,
            int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
