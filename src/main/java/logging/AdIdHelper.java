/*
 * Caches the id in a volatile field filled by a single background lookup. getAdId only starts that
 * lookup and returns the current value, so callers get "" until the worker finishes. query binds
 * to the id service, waits for its binder and reads the id from one transact call.
 */
package logging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Google advertising id, asked of Google Play services' id service. The first call starts
 * the lookup on a worker thread and returns ""; later calls return the id once it is known
 * ("" on a device without Play services).
 */
public class AdIdHelper {
    private static volatile String adId = "";
    /**
     * Guarded by getAdId's synchronization and never reset, so only one lookup thread is ever
     * started, even if that lookup finds nothing.
     */
    private static boolean started;

    public static synchronized String getAdId(Context context) {
        if (!started) {
            started = true;
            final Context app = context.getApplicationContext();
            new Thread(() -> adId = query(app)).start();
        }
        return adId;
    }

    /** Asks the id service and waits for it (off the main thread); "" where it does not answer. */
    public static String query(Context context) {
        // Capacity one: the first binder is kept, and offer drops any later one without blocking.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) return "";
            // Waits up to ten seconds and gets null on timeout. Connection callbacks arrive on the
            // main thread, so waiting there would block the thread that delivers the binder.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) return "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows an exception the service wrote into the reply, and the catch below
                // turns it into "".
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
            Logger.log("advertising id: " + e);
            return "";
        } finally {
            // Unbinding runs on every path, and its own exceptions are dropped so they cannot
            // replace the value being returned.
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }
}
