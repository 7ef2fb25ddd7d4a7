/*
 * Stand-in for the ad SDK's native ad loader (the ad SDK is not served; see README). It reaches
 * no network: each request hands one test native ad to the listener on the main looper.
 */
package h.f.b.a.a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import h.f.b.a.a.u.i_2;

public class d {

    private final i_2.a listener;

    private d(i_2.a listener) {
        this.listener = listener;
    }

    /** Loads one test native ad: headline, body, call to action and icon; no price, store, rating or advertiser. */
    public void a(e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.d(new i_2("Test ad", "A native ad from the ad stand-in", "Open",
                        new i_2.b(new ColorDrawable(0xFF1565C0)), null, null, null, null));
            }
        });
    }

    public static class a {

        private i_2.a listener;

        /**
         * The context and unit id are ignored, as are the options given to g(), whereas the SDK's
         * builder uses all three for its requests.
         */
        public a(Context context, String unitId) {
        }

        /** Sets the listener that receives each loaded native ad. */
        public a e(i_2.a listener) {
            this.listener = listener;
            return this;
        }

        /** Sets the ad listener; the stand-in never fails, so it is not called. */
        public a f(c adListener) {
            return this;
        }

        /** Sets the native ad options. */
        public a g(h.f.b.a.a.u.c options) {
            return this;
        }

        public d a() {
            return new d(listener);
        }
    }
}
