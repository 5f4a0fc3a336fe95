/*
 * Reports whether the device has a usable network, and switches on the InternetBroadcastReceiver
 * component through the PackageManager. isNetworkAvailable is static. enableReceiver keeps a
 * per-instance flag, so each helper makes the enable call at most once.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solberen.blindspot.broadcast.InternetBroadcastReceiver;

public final class ConnectivityHelper {

    public boolean receiverEnabled;

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager cm = getConnectivityManager(context);
        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final void enableReceiver(Context context) {
        if (!receiverEnabled) {
            receiverEnabled = true;
            final ComponentName component = new ComponentName(context, InternetBroadcastReceiver.class);
            final PackageManager packageManager = context.getPackageManager();
            // DONT_KILL_APP keeps the app process running while the component state changes.
            packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
