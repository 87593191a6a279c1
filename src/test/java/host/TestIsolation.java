/*
 * Runs as a Robolectric lifecycle plugin and resets what one test leaves behind in the same JVM.
 * It first waits on Backend.awaitQuiet, then closes any arena client, then drops the cached
 * EventBus and LocalBroadcastManager instances.
 */
package host;

import android.support.v4.content.LocalBroadcastManager;

import backend.Backend;

import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * 每个测试都从同样的状态开始，不管同一 JVM 里之前跑过什么。Robolectric 在每个测试搭环境之前调用它
 * （META-INF/services 登记），之后才清空主线程的消息、新建 Application：
 * 先等上一个测试的界面发给后台替身、还没回来的请求做完（回应投到主线程的消息随即被清掉，
 * 不会在本测试里改设置、开界面）；断开它留下的竞技场连接；换新的 EventBus 和 LocalBroadcastManager（旧界面不再收事件、本地广播）。
 */
public class TestIsolation implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Backend.awaitQuiet();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the remaining resets still run.
            Thread.currentThread().interrupt();
        }
        NettyClient arena = ReflectionHelpers.getStaticField(NettyClient.class, "sInstance");
        if (arena != null) {
            arena.close();
        }
        // EventBus.getDefault() and LocalBroadcastManager.getInstance() build a new instance on
        // their next call when this field is null.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
