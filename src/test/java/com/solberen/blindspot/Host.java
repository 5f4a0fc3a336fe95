package com.solberen.blindspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Android's part for the start and the tests: launches the manifest's launcher activity,
 * starts the activities the app starts, and runs the services it starts, as the system would.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Activity resumed;

    /** Launches the activity that the manifest names as launcher. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main);
        pump();
        return top();
    }

    /** The activity in front: the last one started that has not finished. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (resumed != null && !resumed.isDestroyed()) controllerOf(resumed).pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            activities.add(started);
            resumed = started.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : activities) if (c.get() == a) return c;
        return null;
    }

    /** Runs the main looper, the started services and the started activities until all is quiet. */
    public void pump() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                runService(next);
                busy = true;
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                    busy = true;
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                    busy = true;
                }
            }
            Activity front = top();
            if (front != null && front != resumed) {
                resumed = controllerOf(front).resume().get();
                busy = true;
            }
            if (!busy) return;
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        if (intent.getComponent() == null) return;
        String name = intent.getComponent().getClassName();
        try {
            Class<?> cls = Class.forName(name);
            if (IntentService.class.isAssignableFrom(cls)) {
                IntentServiceController<? extends IntentService> c =
                        Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create();
                c.handleIntent();
                c.destroy();
                return;
            }
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
                services.put(name, c);
            }
            c.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            // not ours: the system's or another app's service
        }
    }

    /** Android parcels a started service's intent at startService: later changes to its extras are not seen by the service. */
    @org.robolectric.annotation.Implements(className = org.robolectric.shadows.ShadowContextImpl.CLASS_NAME)
    public static class ParcellingContext extends org.robolectric.shadows.ShadowContextImpl {
        @Override
        @org.robolectric.annotation.Implementation
        protected ComponentName startService(Intent service) {
            return super.startService(parcelled(service));
        }
    }

    private static Intent parcelled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(Host.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    /**
     * Robolectric keeps the app's classes, and so its singletons, from one test to the next, while
     * the application, its files and preferences are new: a test that signs in closes the app's
     * socket and forgets them after it.
     */
    public static void forgetApp() throws Exception {
        java.lang.reflect.Field f = unnamed.MessagingConnection.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) ((unnamed.MessagingConnection) f.get(null)).closeConnection();
        for (Class<?> k : new Class<?>[]{unnamed.MessagingConnection.class, unnamed.DataManager.class,
                unnamed.DatabaseHelper.class, unnamed.PreferenceHelper.class}) {
            for (java.lang.reflect.Field s : k.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(s.getModifiers()) && !s.getType().isPrimitive()
                        && (s.getType() == k || s.getType() == android.content.SharedPreferences.class)) {
                    s.setAccessible(true);
                    s.set(null, null);
                }
            }
        }
    }

    /** The texts on the screen of the activity in front, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
