/*
 * Stand-in for the ad SDK's video options and their builder (the ad SDK is not served; see
 * README). The stand-in's ads have no video, so the options hold nothing.
 */
package h.f.b.a.a;

public class s {

    public static class a {

        public s a() {
            return new s();
        }
    }
}
