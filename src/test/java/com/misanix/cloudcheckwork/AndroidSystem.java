package com.misanix.cloudcheckwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.misanix.cloudcheckwork.net.HttpConnectionUtil;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the Android system's part under Robolectric and no more: starts each activity and service
 * that the app asks for, and runs the main looper while real time passes, so that the app's HTTP
 * callbacks and timers run.
 */
public class AndroidSystem {
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** intents the app started that no class of the app handles (system screens) */
    public final List<Intent> systemIntents = new ArrayList<>();

    /**
     * The HTTP client shares one HttpContext between its threads. On the JVM, HttpClient 4.5's
     * proxy-auth interceptor reads the connection from that context and can find another request's
     * released one, which fails the request; no proxy is used here, so it is taken out.
     */
    public AndroidSystem() {
        ((DefaultHttpClient) HttpConnectionUtil.getInstance().getHttpclient(RuntimeEnvironment.getApplication())
                .getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** The top activity that is not finishing, or null. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T find(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i).get())) {
                return (T) activities.get(i).get();
            }
        }
        for (ServiceController<? extends Service> s : services) {
            if (type.isInstance(s.get())) {
                return (T) s.get();
            }
        }
        return null;
    }

    /** Runs the main looper and starts what the app asked for, once. */
    public void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            Class<? extends Activity> type = appClass(intent, Activity.class);
            if (type == null) {
                systemIntents.add(intent);
            } else {
                launch(type, intent);
            }
        }
        while ((intent = app.getNextStartedService()) != null) {
            Class<? extends Service> type = appClass(intent, Service.class);
            if (type != null && find(type) == null) {
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            }
        }
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Lets real time pass, step by step, until the condition holds or the time is up. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        return id == 0 ? null : a.findViewById(id);
    }

    /** Types the text into the view and presses Enter, as a keyboard or the card reader does. */
    public void type(String idName, String text) {
        TextView field = (TextView) view(idName);
        field.setText(text);
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    public void click(String idName) {
        view(idName).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> appClass(Intent intent, Class<T> base) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
