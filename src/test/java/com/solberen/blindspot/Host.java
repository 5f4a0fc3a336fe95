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
    /** Activities started by another one of ours: who started them, for the result. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** Intents for activities of other apps (the store, the mail app...), in order. */
    public final List<Intent> external = new ArrayList<>();
    private Activity resumed;
    /** After Home, until an activity is started again. */
    private boolean background;

    /**
     * Android hands a started service a copy of the intent (it crosses to the system as a parcel);
     * Robolectric keeps the caller's object, whose extras the caller may change afterwards.
     * Registered in robolectric.properties.
     */
    @org.robolectric.annotation.Implements(className = org.robolectric.shadows.ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ParcelingContext extends org.robolectric.shadows.ShadowContextImpl {
        @org.robolectric.annotation.Implementation
        @Override
        protected ComponentName startService(Intent service) {
            android.os.Parcel p = android.os.Parcel.obtain();
            service.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(Host.class.getClassLoader());
            p.recycle();
            // Android hands a ResultReceiver's binder on in process, so the service reaches the
            // caller's receiver; Robolectric's parcel drops it: put the caller's one back.
            if (service.getExtras() != null)
                for (String key : service.getExtras().keySet())
                    if (service.getExtras().get(key) instanceof android.os.ResultReceiver)
                        copy.putExtra(key, (android.os.ResultReceiver) service.getExtras().get(key));
            return super.startService(copy);
        }
    }

    /** Launches the activity that the manifest names as launcher. */
    public Activity launch() {
        return launch(new android.os.Bundle());
    }

    /** Launches the launcher activity with these extras (as a notification's intent carries). */
    public Activity launch(android.os.Bundle extras) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.putExtras(extras);
        start(main);
        pump();
        return top();
    }

    /** The user presses Home: the app's screens stop (and stay), then what that starts runs. */
    public void home() {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isDestroyed()) continue;
            if (c.get() == resumed) c.pause();
            c.stop();
        }
        resumed = null;
        background = true;
        pump();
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
            background = false;
            Activity caller = resumed != null && !resumed.isDestroyed() ? resumed : null;
            if (caller != null) controllerOf(caller).pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            activities.add(started);
            resumed = started.setup().get();
            if (caller != null) callers.put(resumed, caller);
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
                } else {
                    external.add(next);
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                    deliverResult(c.get());
                    busy = true;
                }
            }
            Activity front = top();
            if (front != null && front != resumed && !background) {
                resumed = controllerOf(front).resume().get();
                busy = true;
            }
            if (!busy) return;
        }
    }

    /** As Android does for startActivityForResult: the finished activity's result goes to its caller. */
    private void deliverResult(Activity finished) {
        Activity caller = callers.remove(finished);
        if (caller == null || caller.isDestroyed()) return;
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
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

    /** Answers an activity started for a result by another app (the camera...), as that app would. */
    public void answer(Intent request, int resultCode, Intent data) {
        external.remove(request);
        shadowOf(resumed).receiveResult(request, resultCode, data);
        pump();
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
