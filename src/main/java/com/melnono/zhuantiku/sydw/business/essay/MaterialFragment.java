/*
 * Reads the module list from the hosting EssayActivity, joins all materials into one list and
 * records where each module starts, then binds them to a vertical list with a horizontal number
 * strip run by WritingIndicatorAdapter. On each scroll it writes the first visible position and
 * its module back into EssayActivity and posts a WritingCurrentPositionFromMaterialEvent on
 * mRxBus. The jump on becoming visible reads currentAnalysisNode from the activity and works only
 * between the end of afterCreate and onDestroyView.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseFragment;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.essay.EssayPaperBean;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申论材料界面 fragment：各模块的材料连成一个列表，顶部序号条，浮动条显示当前材料序号。
 * 滚动时记下当前材料位置与所在模块（currentMaterialNode，从 1 起），切到解析页时解析页据此跳到该模块的题。
 */
public class MaterialFragment extends MyBaseFragment {
    @BindView(R.id.rv_indicator)
    RecyclerView rv_indicator;
    @BindView(R.id.rv_content)
    RecyclerView rv_material;
    @BindView(R.id.tv_bar)
    TextView tv_bar;

    EssayActivity mActivity;
    LinearLayoutManager materialLayoutManager;
    /** 各模块第一份材料的位置，末项为材料总数（同 AnalysisFragment 的 nodeList） */
    List<Integer> nodeList = new ArrayList<>();
    List<String> materialList = new ArrayList<>();
    /**
     * One event object is reused for every scroll; only its position is overwritten before each
     * post.
     */
    Event.WritingCurrentPositionFromMaterialEvent materialEvent = new Event.WritingCurrentPositionFromMaterialEvent();
    /**
     * Guards setUserVisibleHint, which can be called before materialLayoutManager exists or after
     * the views are torn down.
     */
    private boolean isInit = false;

    public static MaterialFragment newInstance(Bundle bundle) {
        MaterialFragment fragment = new MaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_essay;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mActivity = (EssayActivity) getActivity();
        // Without modules nothing is bound and isInit stays false, so later visibility changes do
        // nothing.
        if (mActivity.moduleList == null) {
            return;
        }
        nodeList.clear();
        materialList.clear();
        // Example: modules holding 2, 0 and 3 materials give a materialList of 5 and nodeList [0,
        // 2, 2, 5]; a module with null materials counts as empty.
        nodeList.add(0);
        for (EssayPaperBean.EssayPaperModule module : mActivity.moduleList) {
            if (module.materials != null) {
                materialList.addAll(module.materials);
            }
            nodeList.add(materialList.size());
        }
        materialLayoutManager = new LinearLayoutManager(mActivity);
        rv_material.setLayoutManager(materialLayoutManager);
        rv_material.setAdapter(new MaterialAdapter());

        WritingIndicatorAdapter indicatorAdapter = new WritingIndicatorAdapter(mActivity, rv_material, rv_indicator);
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(mActivity);
        indicatorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_indicator.setLayoutManager(indicatorLayoutManager);
        rv_indicator.setAdapter(indicatorAdapter);
        // One strip entry per material, valued by its position, so strip index and content
        // position are the same number.
        for (int i = 0; i < materialList.size(); i++) {
            indicatorAdapter.getDataList().add(i);
        }
        indicatorAdapter.notifyDataSetChanged();

        rv_material.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // -1 means no item is laid out, as with an empty list; nothing is updated then.
                int position = materialLayoutManager.findFirstVisibleItemPosition();
                if (position == -1) {
                    return;
                }
                mActivity.currentMaterialPosition = position;
                mActivity.currentMaterialNode = getNode(position);
                materialEvent.position = position;
                mRxBus.post(materialEvent);
                updateSuspensionBar(position);
            }
        });
        // Sets the bar for the first material before any scroll event arrives.
        updateSuspensionBar(0);
        isInit = true;
    }

    /**
     * 切到材料页时跳到解析页当前题所在模块的第一份材料（还没滚过解析页时为第一个模块）
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInit && isVisibleToUser) {
            // Nodes count from 1, so node 1 maps to nodeList.get(0), the start of the first
            // module; a node of 0 is raised to 1.
            int node = Math.max(mActivity.currentAnalysisNode, 1);
            materialLayoutManager.scrollToPositionWithOffset(nodeList.get(node - 1), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }

    /**
     * 位置所在模块，从 1 起；不在任何模块时为 0
     */
    private int getNode(int position) {
        // Returns the first module whose end exceeds position: with nodeList [0, 2, 2, 5],
        // position 3 fails 2 and 2 and returns 3, position 1 returns 1, an empty module is never
        // returned, and position 5 or more gives 0.
        for (int i = 1; i < nodeList.size(); i++) {
            if (position < nodeList.get(i)) {
                return i;
            }
        }
        return 0;
    }

    private void updateSuspensionBar(int position) {
        // Shows position + 1, so the first material reads as number 1.
        tv_bar.setText(String.format(getString(R.string.materialOrderNumber), position + 1));
    }

    class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialHolder> {
        @Override
        public MaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MaterialHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_essay_material, parent, false));
        }

        @Override
        public void onBindViewHolder(MaterialHolder holder, int position) {
            // Adapter positions are the flat material positions, so titles number across modules
            // without restarting.
            holder.tv_title.setText(String.format(getString(R.string.materialOrderNumber), position + 1));
            // HTML 里换行不起作用，换成 <br>
            holder.etv_material.setHtmlSource(materialList.get(position).replaceAll("\n", "<br>"));
        }

        @Override
        public int getItemCount() {
            return materialList.size();
        }

        class MaterialHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            ExerciseTextView etv_material;

            MaterialHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                etv_material = (ExerciseTextView) itemView.findViewById(R.id.etv_material);
            }
        }
    }
}
