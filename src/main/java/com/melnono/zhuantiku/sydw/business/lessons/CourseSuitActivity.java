/*
 * Reads NetClassId from the launching intent, requests the course suit through DataController on
 * an io thread and fills the header and child list on the main thread. The result is copied into
 * mChildren, the list the ArrayAdapter was built on, so notifyDataSetChanged is enough to redraw.
 * onInitView must run before the response arrives, since onNext writes to the views and adapter it
 * creates. setSupportFragment returns false and the other fragment hooks do nothing or return
 * defaults.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.bean.CourseSuit;
import com.melnono.zhuantiku.sydw.business.lessons.bean.CourseSuitChild;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.VodPlayActivity;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的直播里的套餐课：上面是套餐信息，下面是其中的课程，点一门进入它的回放
 */
public class CourseSuitActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mTitle;
    private TextView mTeacher;
    private TextView mTime;
    private ListView mListView;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled, never replaced, so the
     * adapter keeps reading the same list.
     */
    private final ArrayList<CourseSuitChild> mChildren = new ArrayList<>();
    private ArrayAdapter<CourseSuitChild> mAdapter;

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_course_suit;
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle args) {
    }

    @Override
    protected void onInitView() {
        mTitle = (TextView) findViewById(R.id.tv_suit_title);
        mTeacher = (TextView) findViewById(R.id.tv_suit_teacher);
        mTime = (TextView) findViewById(R.id.tv_suit_time);
        mListView = (ListView) findViewById(R.id.lv_suit);
        findViewById(R.id.iv_suit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The super call inflates or reuses the row and fills tv_suit_child_title from toString,
        // which the next lines overwrite with Title and the date range.
        mAdapter = new ArrayAdapter<CourseSuitChild>(this, R.layout.item_course_suit, R.id.tv_suit_child_title, mChildren) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CourseSuitChild child = getItem(position);
                ((TextView) view.findViewById(R.id.tv_suit_child_title)).setText(child.Title);
                ((TextView) view.findViewById(R.id.tv_suit_child_time)).setText(child.StartDate + " - " + child.EndDate);
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onLoadData() {
        // Method.parseInt turns the string extra into the numeric id the request takes.
        DataController.getInstance().getCourseSuit(Method.parseInt(originIntent.getStringExtra("NetClassId")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseSuit>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a toast; the header and list stay as they
                        // were.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(CourseSuit suit) {
                        // Only code 1000000 with a data body is accepted; anything else shows a
                        // failure toast and leaves the screen unchanged.
                        if (suit.code != 1000000 || suit.data == null) {
                            ToastUtils.showShort("加载失败");
                            return;
                        }
                        // A missing father leaves the header empty, but the children are still
                        // listed.
                        if (suit.data.father != null) {
                            mTitle.setText(suit.data.father.Title);
                            mTeacher.setText(suit.data.father.TeacherDesc);
                            mTime.setText(suit.data.father.StartDate + " - " + suit.data.father.EndDate);
                        }
                        // Clearing first means a response with no children empties the list rather
                        // than keeping old rows.
                        mChildren.clear();
                        if (suit.data.child != null) {
                            mChildren.addAll(suit.data.child);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that Method.isFastDoubleClick flags are dropped, so one quick double tap opens the
        // player once.
        if (Method.isFastDoubleClick()) {
            return;
        }
        CourseSuitChild child = mChildren.get(position);
        Intent intent = new Intent(this, VodPlayActivity.class);
        intent.putExtra("rid", child.rid);
        intent.putExtra("NetClassId", child.rid);
        startActivity(intent);
    }
}
