/*
 * Shows public chat messages in a list, one row per message with sender name, time and rich text.
 * The list starts empty, so getCount is 0 until init() swaps in the message list held by
 * PublicChatManager and refreshes the view. getView builds a new row and holder for each call. The
 * holder's constructor writes the row's views into adapter fields, and init(position) then fills
 * those fields from mList. Because of this, the constructor and init must run back to back for the
 * same row.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.view.MyTextViewEx;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.AbstractAdapter;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.PublicChatManager;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat.AbsChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表适配器
 */
public class LiveHpHdAdapter extends AbstractAdapter<AbsChatMessage> {
	private TextView mSendNameText; // 发送人
	private MyTextViewEx mViewContextText; // 聊天内容
	private TextView mTimetext; // 发送时间
	private List<AbsChatMessage> mList = new ArrayList<AbsChatMessage>();
	private Context mContext;

	public LiveHpHdAdapter(Context context) {
		super(context);
		mList = new ArrayList<AbsChatMessage>();
		mContext = context;
	}

	public void init() {
		mList = new ArrayList<AbsChatMessage>();
		// mList now refers to the manager's list, so the new ArrayList created on the line above
		// is replaced at once.
		mList = PublicChatManager.getIns().getMsgList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = createView();

		AbstractViewHolder mAbstractViewHolder = createViewHolder(view);
		view.setTag(mAbstractViewHolder);
		mAbstractViewHolder.init(position);

		return view;
	}

	@Override
	protected View createView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.chat_listitem_layout_hp, null);
		return v;
	}

	@Override
	protected AbstractViewHolder createViewHolder(View view) {
		ViewHolder mViewHolder = new ViewHolder(view);
		return mViewHolder;
	}

	protected class ViewHolder extends AbstractViewHolder {

		/**
		 * These assignments overwrite adapter-level fields rather than holder fields, so they
		 * always point at the most recently built row.
		 */
		public ViewHolder(View currView) {
			mViewContextText = (MyTextViewEx) currView
					.findViewById(R.id.chatcontexttextview);
			mTimetext = (TextView) currView.findViewById(R.id.chattimetext);
			mSendNameText = (TextView) currView.findViewById(R.id.chatnametext);
		}

		@Override
		public void init(int position) {
			// getTime is treated as milliseconds and turned into whole seconds since the epoch.
			long mSendTime = (mList.get(position).getTime()) / 1000;
			mSendNameText.setText(mList.get(position).getSendUserName());

			// Logging passes the sender name straight in as the message.
			Log.e("getSendUserName", mList.get(position).getSendUserName());
			// 时间按 UTC+8 显示为 时:分:秒
			mTimetext.setText((String
					.format("%02d",
							((mSendTime / 3600) % 24 + 8) % 24)
					+ ":"
					+ String.format("%02d", (mSendTime % 3600) / 60)
					+ ":" + String.format("%02d", (mSendTime % 3600) % 60)));
			// setRichText renders the message's rich content, such as emoticon markup, in the
			// custom text view.
			mViewContextText.setRichText(mList.get(position).getRich());
		}

	}
}
