/*
 * The host's part of the start (README "Starting the app"), not a test: main() runs the app in Robolectric's
 * sandbox from the manifest's launcher against the backend and arena stand-ins, and acts on it from commands
 * typed on stdin. JUnit runs run() only to get the sandbox; the class name is no *Test, so `mvn test` skips it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Backend;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.network.RetrofitManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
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
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

/** 命令：tap <id名|文字>、type <id名> <文字>、swipe <left|right|up|down>、back、link <uri>、texts、png <文件>、wait <毫秒>、quit。每条命令后让主线程处理消息，网络回应随之到达。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /** 打开的界面，栈顶是当前界面；requestCode 一并记下，关闭时把结果交回下面的界面 */
    private final Deque<Opened> stack = new ArrayDeque<>();

    public static void main(String[] args) {
        // Robolectric 只为 Linux x86_64、macOS、Windows 带了原生图形库；别处（如 Linux Arm）png 不可用
        String arch = System.getProperty("os.arch");
        boolean nativeGraphics = System.getProperty("os.name").startsWith("Mac") || arch.equals("amd64") || arch.equals("x86_64");
        System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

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

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        Backend.pointApp();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(1000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            String[] c = line.trim().split("\\s+", 3);
            if (c[0].isEmpty() || c[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (c[0].equals("quit")) {
                    break;
                } else if (c[0].equals("tap")) {
                    tap(find(line.trim().substring(4).trim()));
                } else if (c[0].equals("type")) {
                    ((EditText) find(c[1])).setText(c.length > 2 ? c[2] : "");
                } else if (c[0].equals("back")) {
                    View top = roots().get(roots().size() - 1);
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (c[0].equals("swipe")) {
                    swipe(roots().get(roots().size() - 1), c[1]);
                } else if (c[0].equals("texts")) {
                    for (View root : roots()) {
                        System.out.println(" window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() + ":");
                        texts(root);
                    }
                } else if (c[0].equals("link")) {
                    // 如系统打开链接：按清单解析 VIEW 意图，打开找到的界面
                    open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(c[1])), -1);
                } else if (c[0].equals("png")) {
                    png(c[1]);
                } else if (c[0].equals("wait")) {
                    settle(Long.parseLong(c[1]));
                    continue;
                } else {
                    System.out.println("commands: tap <id|text>, type <id> <text>, swipe <left|right|up|down>, back, link <uri>, texts, png <file>, wait <ms>, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle(500);
        }
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
    }

    /** 让主线程处理约 ms 毫秒的消息（时钟随之前进；应用的接口请求未回时再等，最多 10 秒），其间打开新启动的界面、收起已关闭的界面 */
    private void settle(long ms) throws Exception {
        long start = System.currentTimeMillis(), end = start + ms;
        do {
            OkHttpClient client = ReflectionHelpers.getField(RetrofitManager.getInstance(), "okHttpClient");
            if (client.dispatcher().runningCallsCount() > 0) {
                end = Math.min(Math.max(end, System.currentTimeMillis() + 300), start + 10000);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            IntentForResult started;
            while (!stack.isEmpty() && (started = shadowOf(stack.peek().activity()).getNextStartedActivityForResult()) != null) {
                open(started.intent, started.requestCode);
            }
            while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
                close();
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
        System.out.println(stack.isEmpty() ? "[no screen left]" : "[" + stack.peek().activity().getClass().getSimpleName() + "]");
    }

    private void open(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // 像用户一样允许所请求的权限
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            stack.peek().activity().onRequestPermissionsResult(requestCode, names, new int[names.length]);
            System.out.println("(allowed " + String.join(", ", names) + ")");
            return;
        }
        ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (target == null || !target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        Opened below = stack.peek();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(target.getClassName()).asSubclass(Activity.class);
            stack.push(new Opened(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
        }
    }

    private void close() {
        Opened top = stack.pop();
        Activity a = top.activity();
        top.controller.pause().stop().destroy();
        if (a.getWindow().getDecorView().isAttachedToWindow()) {
            a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
        }
        Opened below = stack.peek();
        if (below != null && !below.activity().isFinishing()) {
            if (top.requestCode >= 0) {
                shadowOf(below.activity()).receiveResult(top.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.controller.restart().resume();
        }
    }

    /** 当前界面的窗口：当前 Activity 的窗口及其后加上的对话框、弹窗，自下而上 */
    private List<View> roots() {
        ArrayList<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        int from = Math.max(0, all.indexOf(stack.peek().activity().getWindow().getDecorView()));
        List<View> shown = new ArrayList<>();
        for (View v : all.subList(from, all.size())) {
            if (v.isShown()) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** 由上层窗口往下找：id 名或文字相符、正显示着的第一个 View */
    private View find(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view shown with id or text: " + key);
    }

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 点它自己或包着它的可点 View；列表里的行交给列表的点击（行自己可点时，像真机一样由行自己接这一点） */
    private void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView && !p.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
            if (p.getParent() instanceof TabHost) {
                // Robolectric 的 TabHost 不画页签条，页签的视图直接挂在它下面：点页签即按 tag（页签名）选中它
                ((TabHost) p.getParent()).setCurrentTabByTag(((TextView) p.findViewById(R.id.tab_title)).getText().toString());
                return;
            }
            if (p.isClickable()) {
                System.out.println("(tap " + p.getClass().getSimpleName() + (idName(p) == null ? "" : " " + idName(p)) + ")");
                p.performClick();
                return;
            }
        }
        System.out.println("(tap " + v.getClass().getSimpleName() + ", nothing clickable around it)");
        v.performClick();
    }

    /** 手指从窗口中部一侧快速划向另一侧（按 left：从右往左） */
    private void swipe(View root, String direction) {
        float w = root.getWidth(), h = root.getHeight(), x = w / 2, y = h / 2, dx = 0, dy = 0;
        switch (direction) {
            case "left": x = w * 0.8f; dx = -w * 0.06f; break;
            case "right": x = w * 0.2f; dx = w * 0.06f; break;
            case "up": y = h * 0.8f; dy = -h * 0.06f; break;
            case "down": y = h * 0.2f; dy = h * 0.06f; break;
            default: throw new IllegalArgumentException("swipe left|right|up|down");
        }
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx * 10, y + dy * 10, 0));
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            if (!text.isEmpty() || t instanceof EditText) {
                String id = idName(v);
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
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            throw new UnsupportedOperationException("png needs Robolectric's native graphics, not available on this platform");
        }
        View screen = stack.peek().activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots()) {
            // Robolectric 把每个窗口放在左上角；按窗口的 gravity、x、y 摆到屏上，需要时压暗下面的窗口
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != screen && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static String idName(View v) {
        try {
            // 没有包号的 id（NO_ID、0、generateViewId 生成的）不是资源
            return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
