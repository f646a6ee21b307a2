/* Stand-in for the ad SDK's ad service: there is no ad server, so every request fails with no fill, unless a test's own call sets fill (or a network delay). */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbum;

public final class AdsService {
    public static final int ERROR_CODE_NO_FILL = 3;

    // Only a test sets these: fill gives a blank placeholder ad, delayMs holds each answer back.
    public static boolean fill;
    public static long delayMs;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public InitStatusCallback initCallback;

    public void zzp(InitStatusCallback callback) throws RemoteException {
        initCallback = callback;
    }

    public void zzo(zzbum adapterCreator) throws RemoteException {
    }

    /** Answers an ad request on the main thread: onFill when a test set fill, else onNoFill. */
    public static void answer(Runnable onFill, Runnable onNoFill) {
        handler.postDelayed(fill ? onFill : onNoFill, delayMs);
    }
}
