/*
 * Wraps a string code and an UpdateData holding commentStatus and an AppVersion, which carries
 * latestVersion, bulk and full strings, bulkMd5, an update flag, a level and a message.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

public class UpdateInfoBean {

    public String code;
    public UpdateData data;

    public class UpdateData {

        public AppVersion appVersionBean;
        public int commentStatus;   //app评论弹框

        public class AppVersion {

            public String latestVersion;
            public String bulk;
            public String bulkMd5;
            public String full;
            public boolean update;
            public int level;    //四种更新类型中的一种,非强制一般为0,强制为1,增量为2,增量强制为3
            public String message;
        }
    }
}
