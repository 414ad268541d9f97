/*
 * Gives the screen tests one shared stub server, published through the aihub.api_url property, and
 * helpers that start activities under Robolectric, type and click as a user would, and pump the
 * main looper until answers from the server have landed. A test usually starts or launches a
 * screen and acts on it. It then uses next or startedIntent to pick up the intent that screen
 * fired, and rows or rowTitled to read list contents. The api proxy lets tests put data on the
 * server or read it back directly, beside what the screens do.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.models.UserModel;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.AppPref;
import com.sun.net.httpserver.HttpServer;
import com.tallafen.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * What the screen tests share: the stub server, started once per test JVM, and ways to drive
 * screens as a user would.
 */
public abstract class AppTestSupport {
    static {
        // Only the first class to load starts a server; a value already set, as by AppStart.main,
        // is kept.
        if (System.getProperty("aihub.api_url") == null) {
            try {
                System.setProperty("aihub.api_url", new StubServer(0).url());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * This proxy is built once from the client as it is when the class loads; tests use it to seed
     * data and to read totals synchronously.
     */
    protected static final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

    /** Runs the main looper until the condition holds: answers of the server arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        // There is a ten-second budget. Each round idles the looper before it tests the condition,
        // so callbacks queued by finished requests run first, then it sleeps 20 ms to give
        // background network threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** A web server on this machine with one file; returns the file's address. */
    protected static String serve(String path, byte[] body) throws IOException {
        // Port 0 asks the system for a free port, which is read back below. The server listens on
        // loopback only and answers every request under path with 200 and the same bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the steps with the app's server out of reach, as when the connection drops. */
    protected static void whileServerIsDown(Runnable steps) throws Exception {
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Retrofit online = (Retrofit) client.get(null);
        // Opening a socket and then closing it yields a local port with nothing listening, so
        // requests sent to it fail.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        // The copy keeps the online client's settings but points at the dead port; the finally
        // block puts the original back even when the steps throw.
        client.set(null, online.newBuilder().baseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/").build());
        try {
            steps.run();
        } finally {
            client.set(null, online);
        }
    }

    /** Starts the manifest's launcher activity, as a phone does. */
    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // It takes the first activity that answers MAIN and LAUNCHER within the app's package; an
        // empty result throws here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views and first requests exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The screen that the given one started, checked for its class, then started itself. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = startedIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Starting with the captured intent carries its extras, such as category_id, into the new
        // screen.
        return start(type, intent);
    }

    protected static Intent startedIntent(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next one
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        // This looks only through the activity's window, so text fields in a dialog need the
        // dialog's own decor view instead.
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets the work that the click posted to the main looper run before the test checks
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the list shows rows, then lays them out and returns them. */
    protected static RecyclerView rows(Activity activity, int id, int atLeast) {
        RecyclerView list = activity.findViewById(id);
        // It waits on the count, not on layout, because rows arrive from the server after the
        // screen has started.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        // Without a layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(list);
        return list;
    }

    /** Scrolls the list to the row as a user would, letting the scroll settle. */
    protected static void scrollTo(RecyclerView list, int position) {
        list.smoothScrollToPosition(position);
        // The smooth scroll is animated. Moving the looper clock on three seconds lets it finish,
        // so listeners that react to reaching the end get called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static void scrollToEnd(RecyclerView list) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
    }

    protected static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and laid out so that a holder exists for it,
            // since rows off-screen have none; the first row whose title matches is returned.
            list.scrollToPosition(i);
            layOut(list);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_title).equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A new account on the server, made through the app's own API. */
    protected static UserModel register(String name, String email, String password) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email_id", email);
        map.put("password", password);
        return api.register(map).execute().body().getUserModel();
    }

    protected static UserModel logIn(Activity context, String name) throws IOException {
        // nanoTime in the address keeps each account distinct across tests and across runs against
        // the same server.
        UserModel user = register(name, name + System.nanoTime() + "@example.org", "secret");
        AppPref.setLoggedIn(context, true);
        AppPref.saveUserInfo(context, user);
        return user;
    }

    protected static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value, so fields("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }
}
