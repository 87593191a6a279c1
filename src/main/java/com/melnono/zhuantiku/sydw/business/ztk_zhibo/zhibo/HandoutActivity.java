/*
 * Lists a course's handouts and keeps a local copy of each under the handout directory of the
 * app's root path, named by handout id. onLoadData fetches the list into mHandouts. Each row
 * decides from whether that file exists, so it shows 删除 or 下载 with no separate downloaded flag.
 * downLoadHandout streams the file on an io thread into a temporary part file and renames it into
 * place. Both download and delete refresh the list, so labels follow what is on disk.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.adapter.HandoutClickListener;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.HandoutBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.PathConfigure;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课程讲义：列出课程的讲义，可下载到本地（讲义目录下按讲义 id 存放）或删除已下载的。
 */
public class HandoutActivity extends BaseActivity implements HandoutClickListener {
    private final List<HandoutBean.Course> mHandouts = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView mEmpty;

    /**
     * courseId travels as a string extra and is parsed back to an int in onLoadData.
     */
    public static void newInstance(Context context, String courseId) {
        Intent intent = new Intent(context, HandoutActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_handout;
    }

    /**
     * This screen hosts no fragments, so this and the hooks below return defaults or do nothing.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Object getDataFromActivity(String tag) {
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
        mEmpty = (TextView) findViewById(R.id.tv_handout_empty);
        findViewById(R.id.iv_handout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mHandouts.size();
            }

            @Override
            public Object getItem(int position) {
                return mHandouts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(HandoutActivity.this).inflate(R.layout.item_handout, parent, false);
                HandoutBean.Course handout = mHandouts.get(position);
                // Checked on every bind, so a file removed outside the app changes the label on
                // the next refresh.
                boolean loaded = fileOf(handout).exists();
                ((TextView) view.findViewById(R.id.tv_handout_title)).setText(handout.title);
                ((TextView) view.findViewById(R.id.tv_handout_date)).setText(handout.pubDate);
                TextView action = (TextView) view.findViewById(R.id.tv_handout_action);
                action.setText(loaded ? "删除" : "下载");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checks the file at click time instead of trusting the bound label, so
                        // a row bound before a change still does the right action.
                        if (fileOf(mHandouts.get(position)).exists()) deleteHandout(position);
                        else downLoadHandout(position);
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_handout)).setAdapter(mAdapter);
    }

    @Override
    protected void onLoadData() {
        DataController.getInstance().getHandoutData(Method.parseInt(originIntent.getStringExtra("courseId")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HandoutBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(HandoutBean bean) {
                        // Cleared before every result, so an error code or null data shows the
                        // empty view rather than old rows.
                        mHandouts.clear();
                        if (bean.code == 1000000 && bean.data != null && bean.data.course_jiangyi != null) {
                            mHandouts.addAll(bean.data.course_jiangyi);
                        }
                        mEmpty.setVisibility(mHandouts.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The same path serves the row state, the download target and delete; for example, id "12"
     * maps to the root path plus handout/12.
     */
    private File fileOf(HandoutBean.Course handout) {
        return new File(PathConfigure.getInstance(this).getRootPath() + File.separator + "handout", handout.id);
    }

    @Override
    public void deleteHandout(int position) {
        // The result of delete is not checked. The rebind shows 下载 only if the file is really
        // gone.
        fileOf(mHandouts.get(position)).delete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void downLoadHandout(int position) {
        final HandoutBean.Course handout = mHandouts.get(position);
        Observable.just(handout).map(new Func1<HandoutBean.Course, Boolean>() {
            @Override
            public Boolean call(HandoutBean.Course course) {
                File file = fileOf(course);
                // The part name includes the thread id, so downloads of the same handout on
                // different io threads write different temp files. The real file only appears
                // through the rename, so a half-written download never looks loaded.
                File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
                // Creates the handout directory on first use; an existing directory is left as it
                // is.
                file.getParentFile().mkdirs();
                Request request = new Request.Builder().url(course.downloadurl).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // A non-2xx response returns false with no file written.
                    if (!response.isSuccessful()) return false;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        // read returns -1 at end of stream, which ends the loop.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    // The result of renameTo becomes the download result.
                    return part.renameTo(file);
                } catch (Exception e) {
                    // Any exception inside the try removes the partial file and reports failure.
                    part.delete();
                    return false;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Reached for errors thrown outside the try, such as the IllegalArgumentException
                // OkHttp throws while building a request from a malformed url.
                ToastUtils.showShort("下载失败");
            }

            @Override
            public void onNext(Boolean ok) {
                ToastUtils.showShort(ok ? "讲义已下载" : "下载失败");
                // Rebinds the rows so the finished handout's label switches to 删除.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
