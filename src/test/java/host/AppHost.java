/*
 * The host's part of the start (README "Starting the app"), not a test: main() runs the app in Robolectric's
 * sandbox from the manifest's launcher against the backend and arena stand-ins, and acts on it from commands
 * typed on stdin. JUnit runs run() only to get the sandbox; the class name is no *Test, so `mvn test` skips it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import backend.Backend;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.network.RetrofitManager;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

/**
 * 命令：tap <id名|文字> [n]、hold <id名|文字> [n]、type <id名> <文字>、swipe <left|right|up|down> [id名|文字]、back、link <uri>、restart、texts、
 * network <wifi|mobile|none>、push <json>、notification、png <文件>、wait <毫秒>、quit。每条命令后让主线程处理消息，网络回应随之到达。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /** 打开的界面，栈顶是当前界面；requestCode 一并记下，关闭时把结果交回下面的界面 */
    private final Deque<Opened> stack = new ArrayDeque<>();
    /** 已打印的 toast 数 */
    private int toasts;

    /**
     * Chooses Robolectric's graphics mode, then runs this class through JUnit so the runner builds
     * the Android sandbox and calls run(). Failure traces go to stderr, and the exit status is 0
     * only when run() finished without throwing.
     */
    public static void main(String[] args) {
        // Robolectric 只为 Linux x86_64、macOS、Windows 带了原生图形库；别处（如 Linux Arm）png 不可用
        String arch = System.getProperty("os.arch");
        // Any macOS counts as native; elsewhere only the architecture names "amd64" and "x86_64"
        // do, so a Linux machine reporting "aarch64" falls back to LEGACY and png later refuses to
        // run.
        boolean nativeGraphics = System.getProperty("os.name").startsWith("Mac") || arch.equals("amd64") || arch.equals("x86_64");
        // This is set before JUnitCore starts the runner, so the sandbox it builds reads it; png
        // checks the same property.
        System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * One entry of the screen stack: the controller that drives the activity's lifecycle, the
     * exact Intent it was started with, and its request code, which is -1 when no result is
     * expected.
     */
    private static class Opened {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Opened(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Calls Backend.start and Backend.pointApp and opens the launcher screen. It then reads
     * commands from stdin until "quit", end of input or no screen left. Every command except wait
     * is echoed with "> " and followed by settle(500), and whatever is still open is closed at the
     * end.
     */
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        Backend.pointApp();
        // 替身的更新包当作与已装的应用同一签名的新版本（Robolectric 读不出包里的签名），立即更新后可交给安装程序
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // The installed package and the update archive both get this one Signature array, so a
        // comparison of their signatures matches.
        archive.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        // Registers the archive info under the path of the downloaded update file, so a lookup of
        // that file's archive info returns the package built above.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(FileUtil.getDownloadFilePath("solnevik", "Update.apk"), archive);
        // This intent is kept for restart, which reopens the same screen; -1 marks the launcher as
        // not started for a result.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, -1);
        // Gives start-up work, including network replies, a full second before the first command
        // is read.
        settle(1000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The loop also ends once the app has finished its last screen, since most commands need a
        // current screen.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            // A line splits into at most three parts: command, first argument and the rest. For
            // example, "type nick Good morning" gives ["type", "nick", "Good morning"], so typed
            // text may hold spaces. A missing argument surfaces as ArrayIndexOutOfBoundsException
            // and is printed by the catch below.
            String[] c = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with "#" are skipped with no echo and no settle, so
            // command scripts can carry notes.
            if (c[0].isEmpty() || c[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (c[0].equals("quit")) {
                    break;
                } else if (c[0].equals("tap") || c[0].equals("hold")) {
                    // Everything after the command word is passed on, not just c[1], so texts with
                    // spaces survive; "tap Start now 2" asks find for the second "Start now".
                    touch(find(line.trim().substring(c[0].length()).trim()), c[0].equals("hold"));
                } else if (c[0].equals("type")) {
                    ((EditText) find(c[1])).setText(c.length > 2 ? c[2] : "");
                } else if (c[0].equals("back")) {
                    // Back goes to the topmost window, the last in roots(), so an open dialog gets
                    // it before the activity; both key down and key up are sent, as in one key
                    // press.
                    View top = roots().get(roots().size() - 1);
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (c[0].equals("swipe")) {
                    // Without a target, the swipe covers the whole top window.
                    swipe(c.length > 2 ? find(c[2]) : roots().get(roots().size() - 1), c[1]);
                } else if (c[0].equals("texts")) {
                    for (View root : roots()) {
                        System.out.println(" window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() + ":");
                        texts(root);
                    }
                } else if (c[0].equals("restart")) {
                    // 如系统结束应用的任务：关闭所有界面（应用的文件、设置和替身的状态都留着），再从启动器打开
                    closeAll();
                    open(launcher, -1);
                } else if (c[0].equals("link")) {
                    // 如系统打开链接：按清单解析 VIEW 意图，打开找到的界面
                    open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(c[1])), -1);
                } else if (c[0].equals("network")) {
                    network(c[1]);
                } else if (c[0].equals("push")) {
                    // 推送服务收到消息，经推送替身交给应用登记的处理者
                    PushAgent.getInstance(app).deliver(new UMessage(line.trim().substring(4).trim()));
                    // Lists every notification the shadow manager has recorded, not only those
                    // this push posted.
                    for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                        System.out.println("(notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ")");
                    }
                } else if (c[0].equals("notification")) {
                    notification(app);
                } else if (c[0].equals("png")) {
                    png(c[1]);
                } else if (c[0].equals("wait")) {
                    // wait settles for exactly the given time and skips the usual 500 ms. A
                    // non-numeric argument throws NumberFormatException before continue, so that
                    // case gets the normal settle after the error line.
                    settle(Long.parseLong(c[1]));
                    continue;
                } else {
                    // Any unknown command word prints this usage line.
                    System.out.println("commands: tap <id|text> [n], hold <id|text> [n], type <id> <text>, swipe <left|right|up|down> [id|text], back, link <uri>, restart, texts,"
                            + " network <wifi|mobile|none>, push <json>, notification, png <file>, wait <ms>, quit");
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught here, such as a view not found, a bad
                // argument, or a cast when type names a view that is not an EditText. Checked
                // exceptions from png or notification leave run() and end the session as a JUnit
                // failure.
                System.out.println("error: " + e);
            }
            // Every command is followed by half a second of main-thread work, so the replies, new
            // screens and toasts it causes show up before the next line is read.
            settle(500);
        }
        // Also reached after quit or end of input; with no screen left it does nothing.
        closeAll();
    }

    /** 关闭所有界面：当前界面暂停、停下，其下的界面已停下 */
    private void closeAll() {
        // Only the first popped entry is the running screen; each entry below it was already
        // stopped by open().
        for (boolean top = true; !stack.isEmpty(); top = false) {
            destroy(stack.pop(), top);
        }
    }

    /** 销毁界面并移除它的窗口；current：它是当前界面，先暂停、停下 */
    private static void destroy(Opened o, boolean current) {
        if (current) {
            o.controller.pause().stop();
        }
        o.controller.destroy();
        View decor = o.activity().getWindow().getDecorView();
        // The decor is removed from the window manager only while still attached, so
        // WindowManagerGlobal, which roots() reads, stops listing the closed screen's window.
        if (decor.isAttachedToWindow()) {
            o.activity().getWindowManager().removeViewImmediate(decor);
        }
    }

    /**
     * 让主线程处理约 ms 毫秒的消息（墙上时钟和应用的时钟都过了 ms 才停；应用的接口请求未回时再等，最多 10 秒），其间打开新启动的界面、收起已关闭的界面；
     * 之后像设备每帧那样把各窗口画一遍（滚动、翻页由此走完），打印新出的 toast
     */
    private void settle(long ms) throws Exception {
        // There are two deadlines: end on the wall clock and appEnd on the app clock. Each round
        // moves both forward about 10 ms through idleFor and sleep, so settle(500) runs roughly 50
        // rounds. Only end is extended while HTTP calls are in flight.
        long start = System.currentTimeMillis(), end = start + ms, appEnd = SystemClock.uptimeMillis() + ms;
        do {
            // The private okHttpClient field of RetrofitManager is read by reflection each round,
            // to count the calls still running on that client.
            OkHttpClient client = ReflectionHelpers.getField(RetrofitManager.getInstance(), "okHttpClient");
            if (client.dispatcher().runningCallsCount() > 0) {
                // While calls run, end moves to at least 300 ms from now but never past 10 s after
                // start. For example, a call still running at start+450 pushes end to start+750,
                // and one that never answers stops the wait at start+10000.
                end = Math.min(Math.max(end, System.currentTimeMillis() + 300), start + 10000);
            }
            // Runs the main-looper tasks due in the next 10 ms of app time and advances
            // SystemClock by that much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            IntentForResult started;
            // ShadowActivity records the activities the top screen starts, and each is opened in
            // turn. After every open the new top is checked, so a screen that starts another
            // during its own creation is followed too.
            while (!stack.isEmpty() && (started = shadowOf(stack.peek().activity()).getNextStartedActivityForResult()) != null) {
                open(started.intent, started.requestCode);
            }
            // Closes finishing screens from the top until the top is a live screen or none
            // remains.
            while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
                close();
            }
            Thread.sleep(10);
        } while ((System.currentTimeMillis() < end || SystemClock.uptimeMillis() < appEnd) && !stack.isEmpty());
        // With no screen left there is no window to draw, and roots() would fail on the empty
        // stack.
        for (View root : stack.isEmpty() ? new ArrayList<View>() : roots()) {
            // Bitmap.createBitmap rejects a zero width or height, so windows not yet laid out are
            // skipped.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                // The bitmap is thrown away; the pass exists only for what drawing itself
                // triggers.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toasts keeps the count already printed across calls, so each toast is printed once.
        for (; toasts < shown.size(); toasts++) {
            // The shadow holds the toast text in a private field, read here by reflection.
            System.out.println("(toast " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text") + ")");
        }
        System.out.println(stack.isEmpty() ? "[no screen left]" : "[" + stack.peek().activity().getClass().getSimpleName() + "]");
    }

    private void open(Intent intent, int requestCode) {
        // A permission request arrives as a started intent with this action, and nothing is opened
        // for it. Instead, every requested permission is granted, and the requester (the current
        // top) gets onRequestPermissionsResult with new int[n]: all zeros, which is
        // PERMISSION_GRANTED for each.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // 像用户一样允许所请求的权限
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            stack.peek().activity().onRequestPermissionsResult(requestCode, names, new int[names.length]);
            System.out.println("(allowed " + String.join(", ", names) + ")");
            return;
        }
        // The target is resolved from the manifest, so a link with no matching intent filter gives
        // null. That case and any activity of another package are only printed, and the stack
        // stays unchanged.
        ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (target == null || !target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        // The lifecycle order mirrors Android: the screen below pauses, setup() creates and
        // resumes the new one, and only then does the one below stop. A finishing screen below is
        // left alone, since close() will destroy it.
        Opened below = stack.peek();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(target.getClassName()).asSubclass(Activity.class);
            // The started Intent is stored as is, because close() later passes this same object to
            // receiveResult to identify the request.
            stack.push(new Opened(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
        }
    }

    private void close() {
        // The activity is kept so its result code and data can still be read after the controller
        // destroys it.
        Opened top = stack.pop();
        Activity a = top.activity();
        destroy(top, true);
        Opened below = stack.peek();
        if (below != null && !below.activity().isFinishing()) {
            // Only screens started for a result, with request code 0 or more, report back; the
            // launcher, restart and link opens pass -1.
            if (top.requestCode >= 0) {
                // The result is delivered before restart().resume(), so the screen below sees
                // onActivityResult before it resumes.
                shadowOf(below.activity()).receiveResult(top.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.controller.restart().resume();
        }
    }

    /** 当前界面的窗口，自下而上：当前 Activity 的窗口、它创建时就弹出的对话框和弹窗，及其后加上的窗口 */
    private List<View> roots() {
        // Requires a non-empty stack; peek() would give null otherwise.
        Activity activity = stack.peek().activity();
        ArrayList<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        // WindowManagerGlobal lists windows in the order they were added, so from is where the
        // current screen's window sits. When that window is not attached, from is -1 and every
        // shown window qualifies.
        int from = all.indexOf(activity.getWindow().getDecorView());
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Context owner = all.get(i).getContext();
            // An Activity is itself a ContextWrapper, so unwrapping stops there; a dialog's
            // wrapped context thus leads back to the screen that owns its window.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (all.get(i).isShown() && (i >= from || owner == activity)) {
                // The activity's own window is put first even when its dialogs were added earlier.
                // For example, all = [dialog, decor] gives from 1: the dialog is added at 0, then
                // the decor is inserted at 0, giving [decor, dialog].
                shown.add(i == from ? 0 : shown.size(), all.get(i));
            }
        }
        return shown;
    }

    /** "<id名|文字> [n]"：由上层窗口往下，在有相符 View 的第一个窗口里，屏上看得见的、自上而下第 n 个（默认第一个） */
    private View find(String args) {
        // A trailing space and number is read as the index: "Next 3" gives key "Next" and n 3,
        // while "42" alone stays a key with n 1. A text that itself ends in a space and a number
        // needs an explicit index, as in "Level 2 1".
        String key = args.replaceFirst("\\s+\\d+$", "");
        int n = key.equals(args) ? 1 : Integer.parseInt(args.substring(key.length()).trim());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            find(roots.get(i), key, found);
            // Sorting by the top of the visible part, then by its left, counts matches in reading
            // order.
            found.sort(Comparator.comparingInt((View v) -> visible(v).top).thenComparingInt(v -> visible(v).left));
            // When this window has fewer than n matches, the search moves on to the window below
            // it.
            if (n <= found.size()) {
                return found.get(n - 1);
            }
        }
        throw new IllegalArgumentException("no view shown with id or text: " + key + (n > 1 ? " (" + n + ")" : ""));
    }

    private void find(View v, String key, List<View> found) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        // A view matches by resource entry name or by exact trimmed text. A matching view's
        // children are not searched, and a match with no visible part is dropped without
        // descending into it.
        if (key.equals(idName(v)) || v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) {
            if (!visible(v).isEmpty()) {
                found.add(v);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), key, found);
            }
        }
    }

    /** View 在其窗口里看得见的部分（窗口坐标），看不见时为空 */
    private static Rect visible(View v) {
        Rect r = new Rect();
        // The Rect is in the coordinates of the view's window, which is what dispatchTouchEvent on
        // the root expects; a fully clipped view gives an empty Rect, so find skips it.
        return v.getGlobalVisibleRect(r) ? r : new Rect();
    }

    /** 手指在 View 看得见部分的中心按下、抬起（hold：按住一秒，即长按），经它的窗口分发，由应用在那里设的监听处理 */
    private void touch(View v, boolean hold) {
        // Walks up from the view. When an ancestor sits directly under a TabHost and holds a
        // tab_title, the tap becomes a tab switch and no touch event is sent.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof TabHost && p.findViewById(R.id.tab_title) != null) {
                // Robolectric 的 TabHost 不画页签条，页签的视图直接挂在它下面：点页签即按 tag（页签名）选中它；已选中的页签点了不变
                TabHost host = (TabHost) p.getParent();
                String tag = ((TextView) p.findViewById(R.id.tab_title)).getText().toString();
                if (!tag.equals(host.getCurrentTabTag())) {
                    host.setCurrentTabByTag(tag);
                }
                return;
            }
        }
        Rect r = visible(v);
        System.out.println("(" + (hold ? "hold " : "tap ") + v.getClass().getSimpleName() + (idName(v) == null ? "" : " " + idName(v)) + " at " + r.centerX() + "," + r.centerY() + ")");
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        // The event goes to the root, so the app's own dispatch picks the view at that point; if
        // another view covers the center, that view gets the touch.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        if (hold) {
            // Advancing the app clock by a second while the finger is down lets the view's delayed
            // long-press callback run before UP.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // The down time stays t so UP belongs to the same gesture; on hold its event time is about
        // t+1000.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    /** 手指在 View（或窗口）看得见部分的中部从一侧快速划向另一侧（按 left：从右往左） */
    private void swipe(View v, String direction) {
        Rect r = visible(v);
        // Example, "left" on a visible rect 360 wide at left 0: the start x is 288, ten moves of
        // -21.6 reach 72 at t+100, and UP comes at 72 at t+110, so the finger covers 60% of the
        // width.
        float w = r.width(), h = r.height(), x = r.exactCenterX(), y = r.exactCenterY(), dx = 0, dy = 0;
        switch (direction) {
            case "left": x = r.left + w * 0.8f; dx = -w * 0.06f; break;
            case "right": x = r.left + w * 0.2f; dx = w * 0.06f; break;
            case "up": y = r.top + h * 0.8f; dy = -h * 0.06f; break;
            case "down": y = r.top + h * 0.2f; dy = h * 0.06f; break;
            default: throw new IllegalArgumentException("swipe left|right|up|down");
        }
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // These event times are spaced 10 ms apart only in the events; the looper clock is not
            // advanced between them.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx * 10, y + dy * 10, 0));
    }

    /** 换当前网络（应用经 ConnectivityManager 读到的），并像系统一样发出网络变化的广播 */
    private void network(String type) {
        Application app = RuntimeEnvironment.getApplication();
        if (!type.matches("wifi|mobile|none")) {
            throw new IllegalArgumentException("network wifi|mobile|none");
        }
        // kind matters only for wifi and mobile. For none, getActiveNetworkInfo then returns null,
        // Android's way of reporting no network.
        int kind = type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type.equals("none") ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, kind, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast lets receivers registered for connectivity changes re-read the state just
        // set.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 点最后一条通知：发出它的 contentIntent，自动取消的通知随之收起 */
    private void notification(Application app) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] posted = shadowOf(manager).getActiveNotifications();
        if (posted.length == 0) {
            throw new IllegalStateException("no notification");
        }
        // The last entry of the shadow's active list is taken as the latest notification.
        StatusBarNotification last = posted[posted.length - 1];
        if (last.getNotification().contentIntent != null) {
            last.getNotification().contentIntent.send();
        }
        // Auto-cancel is applied whether or not a contentIntent was sent.
        if ((last.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            // The tag and id together name the posted notification, so exactly that one is
            // removed.
            manager.cancel(last.getTag(), last.getId());
        }
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            // An empty EditText shows its hint in parentheses, or nothing after the id when it has
            // no hint, so every shown input field is listed, e.g. "  [nick] (Nickname)".
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            if (!text.isEmpty() || t instanceof EditText) {
                String id = idName(v);
                // Newlines become spaces so each view prints on one line.
                System.out.println("  " + (id == null ? "" : "[" + id + "] ") + text.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** 当前界面的各窗口按各自在屏上的位置画进一张图 */
    private void png(String file) throws Exception {
        // The mode chosen in main decides this; under LEGACY, png is refused.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            throw new UnsupportedOperationException("png needs Robolectric's native graphics, not available on this platform");
        }
        // The activity's decor sets the image size, and any part of a window drawn beyond it is
        // cut off.
        View screen = stack.peek().activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots()) {
            // Robolectric 把每个窗口放在左上角；按窗口的 gravity、x、y 摆到屏上，需要时压暗下面的窗口
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != screen && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Dimming paints black at dimAmount over everything already drawn; dimAmount 0.6
                // gives alpha (int)(0.6*255) = 153. Only windows other than the activity's own get
                // this.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Gravity.apply places a window of the root's size inside the bitmap. For example, a
            // CENTER dialog of 600x400 with x and y at 0 in a 720x1280 image lands at left 60, top
            // 440.
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            // save and restore keep one window's offset from carrying over to the next.
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static String idName(View v) {
        try {
            // 没有包号的 id（NO_ID、0、generateViewId 生成的）不是资源
            return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // An id whose package byte names no entry throws Resources.NotFoundException, a
            // RuntimeException, so the view counts as having no id name.
            return null;
        }
    }
}
