/*
 * Stand-in for the ad SDK's video controller (the ad SDK is not served; see README). The
 * stand-in's native ads carry no video, so there is never video content to call back about.
 */
package h.f.b.a.a;

public class r {

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    /** Sets the video lifecycle callbacks. */
    public void b(a callbacks) {
    }

    public static class a {

        /** The video ended. */
        public void a() {
        }
    }
}
