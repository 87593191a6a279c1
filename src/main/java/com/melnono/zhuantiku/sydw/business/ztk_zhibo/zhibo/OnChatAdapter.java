/*
 * Shows public chat messages as rows of sender, time and rich text. init swaps mList for the list
 * PublicChatManager returns and refreshes; until then the adapter is empty. createView and
 * createViewHolder supply AbstractAdapter with the row view and its holder, and the holder's init
 * binds one message by position.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gensee.view.MyTextViewEx;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat.AbsChatMessage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 竖屏互动页的公聊列表，内容来自 PublicChatManager，init 时重新读取。
 */
public class OnChatAdapter extends AbstractAdapter<AbsChatMessage> {
    private List<AbsChatMessage> mList = new ArrayList<AbsChatMessage>();

    public OnChatAdapter(Context context) {
        super(context);
    }

    public void init() {
        // Keeps the returned list itself, with no copy made here, so later changes to it show
        // after the next notifyDataSetChanged.
        mList = PublicChatManager.getIns().getMsgList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.chat_listitem_layout, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends AbstractViewHolder {
        private TextView name, time;
        private MyTextViewEx content;

        ViewHolder(View view) {
            // Views are looked up once per holder, not on every bind.
            name = (TextView) view.findViewById(R.id.chatnametext);
            time = (TextView) view.findViewById(R.id.chattimetext);
            content = (MyTextViewEx) view.findViewById(R.id.chatcontexttextview);
        }

        @Override
        public void init(int position) {
            AbsChatMessage msg = mList.get(position);
            name.setText(msg.getSendUserName());
            // Uses a 24-hour clock, for example 14:05:09, and creates a new formatter on every
            // bind.
            time.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(msg.getTime()));
            content.setRichText(msg.getRich());
        }
    }
}
