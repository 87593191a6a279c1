// Stand-in for the Gensee live/VOD SDK: one replay in the download list. Status: -1 waiting, 1 downloading,
// 2 finished, 3 failed, 4 stopped; stop status 1 once the user stopped it.
package com.gensee.download;

public class VodDownLoadEntity {
    String downLoadId, vodSubject, localPath;
    int nStatus = -1, nStopStatus, nPercent;
    long nLength;

    public String getDownLoadId() { return downLoadId; }
    public String getVodSubject() { return vodSubject; }
    public String getLocalPath() { return localPath; }
    public int getnStatus() { return nStatus; }
    public int getnStopStatus() { return nStopStatus; }
    public int getnPercent() { return nPercent; }
    public long getnLength() { return nLength; }
}
