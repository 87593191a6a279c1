/*
 * Checks that BaseFrgContainerActivity.newInstance starts the container activity, and that the
 * container creates the fragment named by its class name and passes it the args bundle. The
 * started Intent is fed back to Robolectric to build the activity, and the hosted fragment records
 * what it read from its args.
 */
package com.solnevik.netschoolcommonlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solnevik.netschoolcommonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BaseFrgContainerActivityTest {

    /**
     * Minimal BaseFragment whose onLoadData copies the "action" argument into loadedWith, so the
     * test can tell that the args bundle reached the fragment.
     */
    public static class HostedFragment extends BaseFragment {
        String loadedWith;

        @Override
        public int onSetRootViewId() {
            return R.layout.activity_base_fragment_container_layout;
        }

        @Override
        protected void onLoadData() {
            loadedWith = args.getString("action");
        }
    }

    @Test
    public void hostsTheFragmentNamedByClassName() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("action", "open");
        BaseFrgContainerActivity.newInstance(app, HostedFragment.class.getName(), args);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BaseFrgContainerActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, which
        // newInstance sets.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        BaseFrgContainerActivity activity = Robolectric.buildActivity(BaseFrgContainerActivity.class, started)
                .setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container_id);
        assertTrue(fragment instanceof HostedFragment);
        assertEquals("open", ((HostedFragment) fragment).loadedWith);
    }
}
