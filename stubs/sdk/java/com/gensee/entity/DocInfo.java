// Stand-in for the Gensee live/VOD SDK: a document shown in a room (its name and page count).
package com.gensee.entity;

public class DocInfo {
    private final String docName;
    private final int pageCount;

    public DocInfo(String docName, int pageCount) {
        this.docName = docName;
        this.pageCount = pageCount;
    }

    public String getDocName() { return docName; }
    public int getPageCount() { return pageCount; }
}
