/*
 * Strips at most one leading and one trailing tag of a chosen kind from a string, leaving tags in
 * the middle alone.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.text.TextUtils;

public class HtmlTagUtils {

    public static final int TAG_TYPE_P    = 1;
    public static final int TAG_TYPE_BR   = 2;
    public static final int TAG_TYPE_BR_1 = 3;

    /**
     * 去掉首尾的标签。 注⚠️：不能去除中间的
     * @param content
     * @param tagType
     * @return
     */
    public static String removeHeaderTag(String content, int tagType){
        if(TextUtils.isEmpty(content)){
            return content;
        }
        // Types below TAG_TYPE_P, and any above TAG_TYPE_BR_1 through the final else, return the
        // content unchanged.
        if(tagType < TAG_TYPE_P){
            return content;
        }
        String startTag = "";
        String endTag = "";
        if(tagType == TAG_TYPE_P){
            startTag = "<p>";
            endTag   = "</p>";
        }else if(tagType == TAG_TYPE_BR){
            startTag = "<br/>";
            endTag   = "<br/>";
        }else if(tagType == TAG_TYPE_BR_1){
            startTag = "<br>";
            endTag   = "<br>";
        }else{
            return content;
        }
        if(TextUtils.isEmpty(startTag)){
            return content;
        }
        // Matching is exact and case-sensitive, so "<P>" or "<br />" stay; "<p><p>x</p>" with type
        // 1 gives "<p>x".
        if(content.startsWith(startTag)){
            content = content.substring(startTag.length());
        }
        if(TextUtils.isEmpty(endTag)){
            return content;
        }
        // The end check runs on the already shortened text, so "<br>" alone becomes "" and is not
        // cut a second time.
        if(content.endsWith(endTag)){
            content =  content.substring(0, content.length()-endTag.length());
        }
        return content;
    }

}
