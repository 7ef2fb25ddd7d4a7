/*
 * Stand-in for the ad SDK's native ad options and their builder (the ad SDK is not served; see
 * README). The stand-in's ads have no video, so the options hold nothing.
 */
package h.f.b.a.a.u;

import h.f.b.a.a.s;

public class c {

    public static class a {

        /** Sets the video options. */
        public a f(s videoOptions) {
            // Drops the options, where the SDK's builder keeps them.
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
