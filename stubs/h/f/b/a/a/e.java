/*
 * Stand-in for the ad SDK's ad request and its builder (the ad SDK is not served; see README).
 */
package h.f.b.a.a;

public class e {

    public static class a {

        public e d() {
            return new e();
        }
    }
}
