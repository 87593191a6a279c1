/*
 * Keeps an ordered list of room users for an adapter view, matching users by getId() so that a
 * repeat join replaces the existing entry instead of adding another. Each row is a plain TextView
 * with the user's name, and a recycled view is reused when one is passed in.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间在线用户列表：加入或更新的用户按 id 记一次，离开的移除。
 */
public class UserListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<UserInfo> mUsers = new ArrayList<UserInfo>();

    public UserListAdapter(Context context) {
        mContext = context;
    }

    public void addInfo(UserInfo info) {
        int at = indexOf(info);
        // A replaced user keeps their position in the list; only new ids go to the end.
        if (at >= 0) {
            mUsers.set(at, info);
        } else {
            mUsers.add(info);
        }
        notifyDataSetChanged();
    }

    public void leaveInfo(UserInfo info) {
        int at = indexOf(info);
        // Leaving with an unknown id changes nothing and skips the refresh.
        if (at >= 0) {
            mUsers.remove(at);
            notifyDataSetChanged();
        }
    }

    private int indexOf(UserInfo info) {
        for (int i = 0; i < mUsers.size(); i++) {
            // A linear scan, so each add or leave costs time in proportion to the list size.
            if (mUsers.get(i).getId() == info.getId()) return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user id doubles as the row id.
        return mUsers.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = convertView == null ? new TextView(mContext) : (TextView) convertView;
        name.setText(mUsers.get(position).getName());
        return name;
    }
}
