/*
 * Stand-in for the ad SDK's fullscreen ad (the ad SDK is not served; see README). It reaches no
 * network: a request is loaded on the main looper, and showing the ad closes it at once.
 */
package h.f.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private c listener = new c();
    private boolean loaded;

    /**
     * The context is ignored, as is the unit id passed to f(), whereas the SDK's ad uses both to
     * load.
     */
    public k_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String unitId) {
    }

    /** Sets the listener told when the ad closes. */
    public void d(c listener) {
        this.listener = listener;
    }

    /** Requests an ad; it is loaded once the main looper runs. */
    public void c(e request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad, which is closed at once: the listener's f() follows on the main looper. */
    public void i() {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.f();
            }
        });
    }
}
