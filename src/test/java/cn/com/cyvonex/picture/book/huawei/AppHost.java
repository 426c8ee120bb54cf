package cn.com.cyvonex.picture.book.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvonex.study.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.backend.StubBackend;

/**
 * The start (not a test): runs the app under Robolectric against the stand-in backend, as the
 * user would, and prints what the user sees. Robolectric plays the system: it creates the real
 * DLApplication, starts WelcomeActivity, delivers each activity start (a running MainActivity gets
 * onNewIntent, it is singleTask) and runs the main looper at real pace. Lines on standard input:
 * {@code vkappbridge://module/method?param=value} (the page calls native code), {@code click TEXT}
 * (taps the view showing TEXT, the top dialog first), {@code back}, {@code quit}. Tests drive the
 * app through the same class.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen, dialogsSeen;
    private String lastUrl, lastScript;
    private Activity lastTop;

    /**
     * Points the app's requests at the stand-in (pref network_domin, as the test card does); the
     * user grants the microphone and phone state the web container asks for.
     */
    public AppHost(StubBackend backend) {
        SharePreUtil.saveStringData(app, "network_domin", backend.url(""));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        Activity top = top();
        if (top != null) {
            controllerOf(top).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        return controller.get();
    }

    /** Runs the app for the given time of its clock, delivering activity starts and finishes. */
    @SuppressWarnings("unchecked")
    public void step(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("[system] no app for " + intent);
                continue;
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ActivityController<? extends Activity> running = find(cls);
            if (running != null && cls == MainActivity.class) {
                running.newIntent(intent);
            } else {
                start(cls, intent);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                boolean wasTop = c.get() == top();
                c.pause().stop().destroy();
                stack.remove(c);
                if (wasTop && top() != null) {
                    controllerOf(top()).restart().resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps until the condition holds (requests run on real threads); false after ten seconds. */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            step(50);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private ActivityController<? extends Activity> find(Class<?> cls) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && !c.get().isFinishing()) {
                return c;
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException();
    }

    /** The top activity's web view, or null. */
    public WebView webView() {
        return top() == null ? null : (WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /** The URL the page is showing. */
    public String url() {
        WebView view = webView();
        return view == null ? null : shadowOf(view).getLastLoadedUrl();
    }

    /** The last call native code made to the page (a script). */
    public String lastPageCall() {
        WebView view = webView();
        return view == null ? null : shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The page calls native code with a vkappbridge:// URL. */
    public void pageCalls(String url) {
        WebView view = webView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** Taps the shown view whose text is the given one, in the top dialog first. */
    public boolean click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View target = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
        if (target == null && top() != null) {
            target = withText(top().getWindow().getDecorView(), text);
        }
        return target != null && target.performClick();
    }

    /** Ends every activity, so none is left subscribed for the next run. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
    }

    /** The first view under view, itself included, that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        return find(view, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The texts a dialog shows. */
    public static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints what changed on screen since the last call. */
    private void report() {
        Activity top = top();
        if (top != lastTop) {
            lastTop = top;
            System.out.println("[screen] " + (top == null ? "(app closed)" : top.getClass().getSimpleName()));
        }
        WebView view = webView();
        String url = view == null ? null : shadowOf(view).getLastLoadedUrl();
        if (url != null && !url.equals(lastUrl)) {
            System.out.println("[page] loads " + url);
        }
        lastUrl = url;
        String script = lastPageCall();
        if (script != null && !script.equals(lastScript)) {
            System.out.println("[page call] " + script);
        }
        lastScript = script;
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        if (toastsSeen < toasts.size()) {
            toastsSeen = toasts.size();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            List<String> texts = texts(dialogs.get(dialogsSeen));
            System.out.println("[dialog] " + (texts.isEmpty() ? "(no text, a " + dialogs.get(dialogsSeen).getClass().getSimpleName() + ")" : String.join(" | ", texts)));
        }
    }

    private void run(BlockingQueue<String> input) throws Exception {
        start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        while (true) {
            step(50);
            report();
            String line = input.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                continue;
            }
            line = line.trim();
            if (line.equals("quit")) {
                break;
            } else if (line.startsWith("vkappbridge://") && webView() != null) {
                pageCalls(line);
            } else if (line.startsWith("click ")) {
                if (!click(line.substring(6))) {
                    System.out.println("[host] nothing shows \"" + line.substring(6) + "\"");
                }
            } else if (line.equals("back") && top() != null) {
                top().onBackPressed();
            } else if (!line.isEmpty()) {
                System.out.println("[host] type vkappbridge://..., click TEXT, back or quit");
            }
        }
        close();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            StubBackend backend = new StubBackend();
            System.out.println("[host] stand-in backend at " + backend.start());
            final BlockingQueue<String> input = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        input.add(line);
                    }
                } catch (Exception ignored) {
                }
                input.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            new AppHost(backend).run(input);
            backend.stop();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
