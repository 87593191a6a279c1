/*
 * Generic host activity whose only content is a fragment named by class in the launching Intent.
 * newInstance packs the fragment's class name and arguments as extras. BaseActivity.onCreate calls
 * onInitView, which instantiates the fragment by reflection and adds it to the single container
 * unless one is already there. Because setSupportFragment returns true, a recreated activity gets
 * its fragment back from the saved state, and BaseActivity skips onLoadData. Every click id maps
 * to the same container, and the data-exchange hooks do nothing.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.solnevik.netschoolcommonlib.R;

/**
 * 只装一个 Fragment 的界面：newInstance 给出 Fragment 的类名和参数，界面建立时实例化它放进
 * base_fragment_container_id。子类也可以自己 addFragment。
 */
public class BaseFrgContainerActivity extends BaseActivity {
    private static final String EXTRA_FRAGMENT_NAME = "fragment_class_name";
    private static final String EXTRA_FRAGMENT_ARGS = "fragment_args";

    /**
     * 打开界面显示 fragmentClassName 这个 Fragment（参数为 args）。context 不是 Activity 时加 NEW_TASK。
     */
    public static void newInstance(Context context, String fragmentClassName, Bundle args) {
        Intent intent = new Intent(context, BaseFrgContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_NAME, fragmentClassName);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as an application or service,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_base_fragment_container_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        String name = originIntent.getStringExtra(EXTRA_FRAGMENT_NAME);
        // 重建时 Fragment 已由系统恢复，不再新建
        if (!TextUtils.isEmpty(name)
                && getSupportFragmentManager().findFragmentById(R.id.base_fragment_container_id) == null) {
            // Fragment.instantiate builds the class through its no-argument constructor and sets
            // the bundle as its arguments; it throws if the class cannot be instantiated.
            Fragment fragment = Fragment.instantiate(this, name, originIntent.getBundleExtra(EXTRA_FRAGMENT_ARGS));
            // Not added to the back stack, so the first fragment is never popped off to leave an
            // empty container, and back finishes the activity unless the fragment handles it.
            addFragment(fragment.getClass().getSimpleName(), fragment, false);
        }
    }

    /**
     * 把 fragment 放进 base_fragment_container_id；isStack 时加入返回栈。
     */
    public void addFragment(String tag, Fragment fragment, boolean isStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.base_fragment_container_id, fragment, tag);
        if (isStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean setSupportFragment() {
        return true;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return R.id.base_fragment_container_id;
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
}
