/*
 * Shows the live player's courseware document and its overlay title bars. onCreateView hands the
 * document view to the player given in the constructor and sends every button click to the hosting
 * activity, which must be a LiveVideoActivity that also implements OnVideoClickListener. A tap on
 * the document itself only toggles the bars. showTitle reads the activity's hpFlag and showTitle
 * fields, so it must be called again whenever those change.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.melnono.zhuantiku.sydw.R;

/**
 * 直播的文档（课件）页，和 ViedoFragment 同一套标题栏；左下按钮切回视频。播放器只从构造传入。
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements View.OnClickListener {
    /**
     * Set once here; the player draws into mDocView after setGSDocViewGx.
     */
    private final Player mPlayer;
    private LiveVideoActivity mActivity;
    private GSDocViewGx mDocView;
    public ImageView video_change;
    public RelativeLayout rl_right_ml;
    private RelativeLayout rl_video_note, rl_bootom_titlebar;
    private LinearLayout ll_top_titlebar;
    private TextView tv_title_titlebar;
    /**
     * Tracks bar visibility for toggleBars and starts as shown.
     */
    private boolean barsShown = true;

    public DocFragment(Player player) {
        mPlayer = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imdoc, null);
        // Throws ClassCastException unless the host is a LiveVideoActivity.
        mActivity = (LiveVideoActivity) getActivity();
        mDocView = (GSDocViewGx) view.findViewById(R.id.imdocview);
        video_change = (ImageView) view.findViewById(R.id.direct_video_change);
        rl_right_ml = (RelativeLayout) view.findViewById(R.id.rl_right_ml);
        rl_video_note = (RelativeLayout) view.findViewById(R.id.rl_video_note);
        rl_bootom_titlebar = (RelativeLayout) view.findViewById(R.id.rl_bootom_titlebar);
        ll_top_titlebar = (LinearLayout) view.findViewById(R.id.ll_top_titlebar);
        tv_title_titlebar = (TextView) view.findViewById(R.id.tv_title_titlebar);
        // Every id here must exist in the inflated layout, or findViewById returns null and the
        // loop throws.
        int[] clickable = {R.id.rl_left_back, R.id.rl_video_ppt, R.id.rl_video_change, R.id.rl_right_ml,
                R.id.rl_video_note, R.id.rl_video_down, R.id.imdocview};
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(this);
        }
        mDocView.showAdaptViewWidth();
        // Binds the document view to the player. The view's own id is in the click list above, so
        // tapping it toggles the bars.
        mPlayer.setGSDocViewGx(mDocView);
        showTitle();
        return view;
    }

    /**
     * 横屏（hpFlag 为 2）显示目录按钮和课程标题，竖屏显示笔记按钮、不显示标题。
     */
    public void showTitle() {
        // mActivity is null before onCreateView has run, so an early call does nothing.
        if (mActivity == null) {
            return;
        }
        // Example: hpFlag 2 shows the catalog button and the activity's title; any other value
        // shows the notes button and blanks the title.
        boolean landscape = mActivity.hpFlag == 2;
        rl_right_ml.setVisibility(landscape ? View.VISIBLE : View.GONE);
        rl_video_note.setVisibility(landscape ? View.GONE : View.VISIBLE);
        tv_title_titlebar.setText(landscape && !TextUtils.isEmpty(mActivity.showTitle) ? mActivity.showTitle : "");
    }

    public void hideTitle() {
        // Forcing true first means the toggle always ends with the bars hidden, whatever the state
        // before.
        barsShown = true;
        toggleBars();
    }

    private void toggleBars() {
        barsShown = !barsShown;
        // INVISIBLE rather than GONE keeps the bars' space, so hiding them does not resize the
        // document area.
        int visibility = barsShown ? View.VISIBLE : View.INVISIBLE;
        ll_top_titlebar.setVisibility(visibility);
        rl_bootom_titlebar.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // The host receives every click here except the document view's, which is handled locally.
        OnVideoClickListener host = (OnVideoClickListener) getActivity();
        switch (v.getId()) {
            case R.id.rl_video_ppt:
                host.changeClick(true);
                break;
            case R.id.rl_video_change:
                host.changeScreen();
                break;
            case R.id.rl_left_back:
                host.backClick();
                break;
            case R.id.rl_right_ml:
                host.showMlList();
                break;
            case R.id.rl_video_note:
                host.seeNotes();
                break;
            case R.id.rl_video_down:
                host.offDownLoad();
                break;
            case R.id.imdocview:
                toggleBars();
                break;
        }
    }
}
