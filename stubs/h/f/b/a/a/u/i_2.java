/*
 * Stand-in for the ad SDK's native ad (the ad SDK is not served; see README): the assets it was
 * made with, null where the ad has none.
 */
package h.f.b.a.a.u;

import android.graphics.drawable.Drawable;

import h.f.b.a.a.r;

public class i_2 {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final b icon;
    private final String price;
    private final String store;
    private final Double starRating;
    private final String advertiser;
    /**
     * Each ad gets a fresh controller that always reports no video, whereas the SDK's controller
     * reflects the ad's media.
     */
    private final r videoController = new r();

    public i_2(String headline, String body, String callToAction, b icon, String price,
            String store, Double starRating, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.advertiser = advertiser;
    }

    /** Destroys the ad; the stand-in holds nothing to release. */
    public void a() {
    }

    public String b() {
        return advertiser;
    }

    public String c() {
        return body;
    }

    public String d() {
        return callToAction;
    }

    public String e() {
        return headline;
    }

    public b f() {
        return icon;
    }

    public String h() {
        return price;
    }

    public Double i() {
        return starRating;
    }

    public String j() {
        return store;
    }

    public r k() {
        return videoController;
    }

    /** Told of each native ad that loads. */
    public interface a {
        void d(i_2 nativeAd);
    }

    /** An image asset of the ad. */
    public static class b {

        private final Drawable drawable;

        public b(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }
}
