/*
 * Hosts an essay paper on two swipeable pages, material and analysis, and holds the shared state
 * that both pages read and write. initView reads the paper id and requests its modules. Only when
 * a non-empty list arrives does it store moduleList, create both fragments and attach the pager
 * adapter, so the fragments find moduleList filled when they are first created. The tabs, the
 * pager and the page listener keep the selected tab colored, and a failed or empty load swaps the
 * pager for a retry view.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.base.MyBaseFragment;
import com.melnono.zhuantiku.sydw.mvpmodel.essay.EssayPaperBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;

import java.util.List;

/**
 * 申论做题 - Activity
 */

public class EssayActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.iv_top_bar_left)
    ImageView iv_top_bar_left;
    @BindView(R.id.tv_material)
    TextView tv_material;
    @BindView(R.id.tv_analysis)
    TextView tv_analysis;
    @BindView(R.id.indicator_material)
    View indicator_material;
    @BindView(R.id.indicator_analysis)
    View indicator_analysis;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.ll_fail)
    LinearLayout ll_fail;

    FragmentManager fragmentManager;
    FragmentPagerAdapter pagerAdapter;
    MaterialFragment materialFragment;
    AnalysisFragment analysisFragment;

    /**
     * Paper id from the intent; it is 0 when the extra is absent.
     */
    long id;//传入的 id
    /**
     * 标记当前的 node
     */
    public int currentMaterialNode=0;
    /**
     * 1-based module number that the analysis list's top row belongs to, written by
     * AnalysisFragment while it scrolls; 0 before any scroll.
     */
    public int currentAnalysisNode=0;

    public int currentMaterialPosition;
    /**
     * Position of the top analysis row, written by AnalysisFragment's scroll listener.
     */
    public int currentAnalysisPosition;

    /**
     * Modules of the paper, each with its questions; null until the first successful non-empty
     * load.
     */
    public List<EssayPaperBean.EssayPaperModule> moduleList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_essay;
    }

    @Override
    public void initView() {
        id = getIntent().getLongExtra("id", 0);
        // The pager stays empty until getQuestions succeeds.
        getQuestions();

        vp_content.addOnPageChangeListener(this);
    }

    @OnClick({R.id.iv_top_bar_left,R.id.tv_material,R.id.tv_analysis, R.id.ll_fail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_material:
                // Tab clicks move the pager with a smooth scroll; the tab colors change afterwards
                // in onPageSelected, not here.
                vp_content.setCurrentItem(0,true);
                break;
            case R.id.tv_analysis:
                vp_content.setCurrentItem(1,true);
                break;
            // Retry path: it hides the fail view, shows the pager and requests again; on success a
            // fresh adapter replaces the old one.
            case R.id.ll_fail:
                ll_fail.setVisibility(View.GONE);
                vp_content.setVisibility(View.VISIBLE);
                getQuestions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is material and 1 is analysis; the chosen tab gets green text and a green
        // underline, the other black text and a transparent underline.
        switch (position){
            case 0:
                tv_material.setTextColor(ContextCompat.getColor(this,R.color.green001));
                tv_analysis.setTextColor(ContextCompat.getColor(this,R.color.black001));
                indicator_material.setBackgroundColor(ContextCompat.getColor(this,R.color.green001));
                indicator_analysis.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
                break;
            case 1:
                tv_material.setTextColor(ContextCompat.getColor(this,R.color.black001));
                tv_analysis.setTextColor(ContextCompat.getColor(this,R.color.green001));
                indicator_material.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
                indicator_analysis.setBackgroundColor(ContextCompat.getColor(this,R.color.green001));
                break;
            default:break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void getQuestions() {
        ServiceProvider.getEssayPaper(mCompositeSubscription, id, new NetResponse() {
            @Override
            public void onListSuccess(BaseListResponseModel model) {
                // An empty list is handled as a failure, so the retry view appears instead of a
                // pager with nothing to show.
                if (model.data.isEmpty()) {
                    onError(0);
                    return;
                }
                moduleList = model.data;
                // AnalysisFragment.newInstance returns its held instance if that is still
                // reachable, rather than always a new one.
                materialFragment = MaterialFragment.newInstance(null);
                analysisFragment = AnalysisFragment.newInstance(null);
                fragmentManager = getSupportFragmentManager();
                pagerAdapter = new FragmentPagerAdapter(fragmentManager);
                vp_content.setAdapter(pagerAdapter);
            }

            @Override
            public void onError(int code) {
                // 取题失败或没有题：显示 ll_fail，点它重试
                ll_fail.setVisibility(View.VISIBLE);
                vp_content.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null fragmentManager means no load ever succeeded, so no fragments were added.
        if (fragmentManager == null) return;
        if (materialFragment != null) {
            // commitAllowingStateLoss because state is already saved by now, where a plain
            // commit would throw.
            fragmentManager.beginTransaction().remove(materialFragment).commitAllowingStateLoss();
        }
        if (analysisFragment != null) {
            fragmentManager.beginTransaction().remove(analysisFragment).commitAllowingStateLoss();
        }
    }

    /**
     * A zero id starts nothing, which matches the default that initView reads when the extra is
     * absent.
     */
    public static void newIntent(Context context, long id) {
        if (id == 0) return;
        Intent intent = new Intent(context, EssayActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * Serves the two fragments built in onListSuccess by position; getCount is fixed at 2, so the
     * pager never asks for a position that reaches the default branch.
     */
    class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MyBaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = materialFragment;
                    break;
                case 1:
                    fragment = analysisFragment;
                    break;
                default:
                    fragment = materialFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
