/*
 * Hosts the live video surface and the overlay controls around it, inside a LiveVideoActivity that
 * must also implement OnVideoClickListener. onCreateView finds every view, hands the video view to
 * the Player given at construction, and arranges the bars through showTitle. After that the
 * activity drives the fragment through showTitle, resetViews, hideTitle, hide, setVideoViewVisible
 * and onJoin. Taps are not handled here but forwarded to the activity's callbacks. Several
 * branches read the activity's hpFlag and showTitle and toggle views the activity owns (rl_hp_hd,
 * listview_ml), so both sides share that state.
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
import com.gensee.view.GSVideoView;
import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private ImageView video_back;//返回
    private ImageView video_ppt;//ppt
    public ImageView video_change;
    public GSVideoView mGSViedoView;//视频
    private RelativeLayout rl_video_ppt;
    private RelativeLayout rl_video_change;
    public RelativeLayout rl_right_ml;
    private RelativeLayout rl_video_down;
    private RelativeLayout rl_left_back;
    private RelativeLayout rl_video_note;
    private RelativeLayout rl_bootom_titlebar;
    private TextView tv_title_titlebar;
    private LinearLayout ll_top_titlebar;
    /**
     * True while the top and bottom bars are shown; resetViews flips it, and starting true means
     * the first resetViews hides them.
     */
    private boolean isClick = true;

    private boolean isJoin = false;
    /**
     * Assigned in onCreateView; showTitle and resetViews dereference it, so they must not run
     * before the view exists.
     */
    private LiveVideoActivity mActivity;
    private ImageView iamge_down;
    private ImageView iamge_note;
    private ImageView iamge_ml;
    private ImageView direct_video_change;
    /**
     * The Player is kept until onCreateView attaches the video view to it; the class-level
     * suppression covers lint's check on fragments with a non-default constructor.
     */
    public ViedoFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    private Player mPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        mView = inflater.inflate(R.layout.imviedo,null);
        mActivity = (LiveVideoActivity) getActivity();
        mGSViedoView = (GSVideoView) mView.findViewById(R.id.imvideoview);

        video_back = (ImageView) mView.findViewById(R.id.video_back);
        video_ppt = (ImageView) mView.findViewById(R.id.video_ppt);
        direct_video_change = (ImageView) mView.findViewById(R.id.direct_video_change);
        ll_top_titlebar = (LinearLayout)mView.findViewById(R.id.ll_top_titlebar) ;
        rl_bootom_titlebar = (RelativeLayout) mView.findViewById(R.id.rl_bootom_titlebar);
        tv_title_titlebar = (TextView) mView.findViewById(R.id.tv_title_titlebar);
        rl_video_ppt = (RelativeLayout) mView.findViewById(R.id.rl_video_ppt);
        rl_video_change = (RelativeLayout) mView.findViewById(R.id.rl_video_change);
        rl_right_ml = (RelativeLayout) mView.findViewById(R.id.rl_right_ml);
        rl_video_note = (RelativeLayout) mView.findViewById(R.id.rl_video_note);
        rl_video_down = (RelativeLayout) mView.findViewById(R.id.rl_video_down);

        iamge_note = (ImageView) mView.findViewById(R.id.iamge_note);
        iamge_down = (ImageView) mView.findViewById(R.id.iamge_down);
        iamge_ml = (ImageView) mView.findViewById(R.id.iamge_ml);


        // showTitle at the end of this method makes the same choice again, so this setting is
        // overwritten before the view is returned.
        if(mActivity.hpFlag==2){
            rl_right_ml.setVisibility(View.VISIBLE);
        }else{
            rl_right_ml.setVisibility(View.GONE);
        }
        rl_left_back = (RelativeLayout) mView.findViewById(R.id.rl_left_back);
        video_change = direct_video_change;
        // Must follow every findViewById above, since it registers listeners on the fields they
        // fill.
        setOnClickListener();
        //pass viedoview to player
        //为player设置视频显示组件
        mPlayer.setGSVideoView(mGSViedoView);
        showTitle();
        return mView;
    }


    /**
     * With hpFlag equal to 2, rl_right_ml shows, the note control hides and icon margins use 23dp;
     * any other value reverses both and uses 13dp. The title text is set only when showTitle is
     * non-empty and hpFlag is 2, and cleared in every other case. Example: hpFlag 1 with title
     * "Lesson" gives an empty title, visible note control and 13dp margins.
     */
    public void showTitle() {
        if(!TextUtils.isEmpty(mActivity.showTitle)){
            if(mActivity.hpFlag==2){
                rl_right_ml.setVisibility(View.VISIBLE);
                tv_title_titlebar.setText(mActivity.showTitle);
                rl_video_note.setVisibility(View.GONE);
                showLongLen();
            }else{
                rl_right_ml.setVisibility(View.GONE);
                tv_title_titlebar.setText("");
                rl_video_note.setVisibility(View.VISIBLE);
                showShortLen();
            }

        }else{
            if(mActivity.hpFlag==2){
                rl_right_ml.setVisibility(View.VISIBLE);
                rl_video_note.setVisibility(View.GONE);
                showLongLen();
            }else{
                rl_right_ml.setVisibility(View.GONE);
                rl_video_note.setVisibility(View.VISIBLE);
                showShortLen();
            }

            tv_title_titlebar.setText("");
        }

    }

    /**
     * Both helpers give the note, download and ml icons one shared right margin, converted from dp
     * by DisplayUtil.dp2px.
     */
    private void showShortLen(){
        changeMargin(DisplayUtil.dp2px(13f),iamge_note);
        changeMargin(DisplayUtil.dp2px(13f),iamge_down);
        changeMargin(DisplayUtil.dp2px(13f),iamge_ml);

    }
    private void showLongLen(){
        changeMargin(DisplayUtil.dp2px(23f),iamge_note);
        changeMargin(DisplayUtil.dp2px(23f),iamge_down);
        changeMargin(DisplayUtil.dp2px(23f),iamge_ml);
    }

    /**
     * Copies the left, top and bottom margins into new wrap-content RelativeLayout params and puts
     * len in the right margin; the old params must be MarginLayoutParams for the cast. Margins
     * 4,0,8,0 with len 30 become 4,0,30,0.
     */
    private void changeMargin(int len,View view){

        ViewGroup.MarginLayoutParams robotParam = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int left = robotParam.leftMargin;
        int top= robotParam.topMargin;
        int right= robotParam.rightMargin;
        int bottom= robotParam.bottomMargin;

        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left,top,len,bottom);
        view.setLayoutParams(params);
    }
    /**
     * The video surface itself is registered too, so a tap on the picture reaches onClick.
     */
    private void setOnClickListener() {
        rl_left_back.setOnClickListener(this);
        rl_video_ppt.setOnClickListener(this);
        rl_video_change.setOnClickListener(this);
        rl_right_ml.setOnClickListener(this);
        rl_video_note.setOnClickListener(this);
        mGSViedoView.setOnClickListener(this);
        tv_title_titlebar.setOnClickListener(this);
        rl_video_down.setOnClickListener(this);
    }

    /**
     * Enables the ppt and change buttons when joined and disables them otherwise; before the view
     * is created only the flag is stored.
     */
    public void onJoin(boolean isJoined) {
        isJoin = isJoined;
        if (null != video_ppt) {
            video_ppt.setEnabled(isJoined);
            direct_video_change.setEnabled(isJoined);
        }

    }

    /**
     * 隐藏
     * @param hide
     */
    public void hide(boolean hide) {
        //没有隐藏,是位置变化
        android.widget.RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGSViedoView
                .getLayoutParams();
        // Hiding shifts the view left by its own width, e.g. 720px wide gives leftMargin -720;
        // false restores 0. Before layout getWidth is 0, so hiding then moves nothing.
        p.leftMargin = hide ? -mGSViedoView.getWidth() : 0;
        mGSViedoView.setLayoutParams(p);
    }

    public void setVideoViewVisible(boolean bVisible)
    {
        // Guards against calls while the fragment is detached, when the video view may not exist.
        if ( !isAdded() )
        {
            return ;
        }
        if(bVisible) {
            mGSViedoView.setVisibility(View.VISIBLE);
        }else {
            mGSViedoView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Setting isClick first forces resetViews into its hiding branch whatever the current state.
     */
    public void hideTitle() {
        isClick = true;
        resetViews();
    }

    /**
     * Toggles the overlay. With isClick true it disables the back, ppt and change regions, hides
     * both bars plus rl_hp_hd and rl_right_ml, and clears the flag. Otherwise it restores them,
     * showing rl_hp_hd and rl_right_ml only when hpFlag is 2, and hides listview_ml.
     */
    public void resetViews() {
        if (isClick) {
            rl_left_back.setClickable(false);
            rl_video_ppt.setClickable(false);
            rl_video_change.setClickable(false);
            isClick = false;
            ll_top_titlebar.setVisibility(View.INVISIBLE);
            rl_bootom_titlebar.setVisibility(View.INVISIBLE);
            mActivity.rl_hp_hd.setVisibility(View.GONE);
            rl_right_ml.setVisibility(View.GONE);

        } else {
            rl_left_back.setClickable(true);
            rl_video_ppt.setClickable(true);
            rl_video_change.setClickable(true);
            isClick = true;
            ll_top_titlebar.setVisibility(View.VISIBLE);
            rl_bootom_titlebar.setVisibility(View.VISIBLE);
            if(mActivity.hpFlag==2){
                mActivity.rl_hp_hd.setVisibility(View.VISIBLE);
                rl_right_ml.setVisibility(View.VISIBLE);
            }else{
                mActivity.rl_hp_hd.setVisibility(View.GONE);
                rl_right_ml.setVisibility(View.GONE);
            }

            mActivity.listview_ml.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case calls one callback on the host; the cast throws if the host does not implement
        // OnVideoClickListener, and ids with no case are ignored.
        switch (v.getId()) {
            case R.id.rl_video_ppt:
                ((OnVideoClickListener) getActivity()).changeClick(false);
                break;
            case R.id.rl_video_change:
                ((OnVideoClickListener) getActivity()).changeScreen();
                break;
            case R.id.imvideoview:
                ((OnVideoClickListener) getActivity()).changeShow();
                break;
            case R.id.rl_left_back:
                ((OnVideoClickListener) getActivity()).backClick();
                break;
            case R.id.rl_right_ml:
                ((OnVideoClickListener) getActivity()).showMlList();
                break;
            case R.id.rl_video_note:
                ((OnVideoClickListener) getActivity()).seeNotes();
                break;
            case R.id.rl_video_down:
                ((OnVideoClickListener) getActivity()).offDownLoad();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
