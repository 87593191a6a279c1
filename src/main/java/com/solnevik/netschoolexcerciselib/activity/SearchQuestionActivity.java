/*
 * Builds a question-search screen on BaseSearchActivity: it sets the search hint and a table of
 * type labels, binds each SearchQuestionInfoBean into an item_search row, and opens
 * ArenaExamActivity for the tapped question. When keywords are set, the <b> tags in each fragment
 * become colored font tags, so matches show highlighted once the text is parsed as HTML.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.ui.BaseSearchActivity;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.SearchQuestionBean;
import com.solnevik.netschoolexcerciselib.mvppresenter.SearchQuestionPresenter;

import java.util.HashMap;

public class SearchQuestionActivity extends BaseSearchActivity {
    /**
     * Maps a question type code, kept as decimal text, to its label. A code that is not in the map
     * makes get return null for tv_label.
     */
    HashMap<String,String> mTypeMap = new HashMap<>();
    private String mFontPrefix = "<font color='#f67c33'>";
    private String mFontSubFix = "</font>";
    private String spaceStr ="&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";//十一个空格

    @Override
    protected void onInitView(){
        super.onInitView();
        editSearchContent.setHint("搜索题目");
        // Keys are strings, so a lookup matches only when item.type is the same text, for example
        // "99".
        mTypeMap.put(String.valueOf(99),"单选题");
        mTypeMap.put(String.valueOf(100),"多选题");
        mTypeMap.put(String.valueOf(101),"不定项");
        mTypeMap.put(String.valueOf(109),"对错题");
        mTypeMap.put(String.valueOf(105),"复合题");
        mTypeMap.put(String.valueOf(106),"主观题");
    }

    protected void initAdapter() {
        mAdapter = new CommonAdapter<SearchQuestionBean.SearchQuestionInfoBean>(dataList,R.layout.item_search) {
            @Override
            public void convert(ViewHolder holder, final SearchQuestionBean.SearchQuestionInfoBean item, int position) {
                holder.setText(R.id.tv_label,mTypeMap.get(item.type));
                // The padding goes in before HTML parsing, so the entities become leading
                // non-breaking spaces.
                String itemContent = spaceStr + item.fragment;
                // With no keywords the fragment is parsed unchanged, so any <b> tags render as
                // bold.
                if(TextUtils.isEmpty(keywords)){
                    holder.setSsbText(R.id.tv_content, Html.fromHtml(itemContent));
                }else{
                    // replaceAll takes a regex, but "<b>" has no metacharacters, so "x <b>k</b>"
                    // becomes "x " + mFontPrefix + "k" + mFontSubFix.
                    String prefixReplace = itemContent.replaceAll("<b>", mFontPrefix);
                    String subfixReplace = prefixReplace.replaceAll("</b>", mFontSubFix);
                    holder.setSsbText(R.id.tv_content, Html.fromHtml(subfixReplace));
                }

                holder.setText(R.id.tv_info,"来源:   "+item.from);
                // One listener serves both the content view and the whole row, so a tap on either
                // opens the same question.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("exerciseIdList",  ""+item.id);
                        ArenaExamActivity.show(SearchQuestionActivity.this, 101, bundle);
                    }
                };
                holder.setViewOnClickListener(R.id.tv_content, onClickListener);
                holder.getConvertView().setOnClickListener(onClickListener);
            }
        };
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SearchQuestionPresenter(compositeSubscription,SearchQuestionActivity.this, 2);
    }

    /**
     * The intent carries no extras.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, SearchQuestionActivity.class);
        context.startActivity(intent);
    }
}
