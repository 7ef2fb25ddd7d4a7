/*
 * Stand-in for the ad SDK's ad listener (the ad SDK is not served; see README). Every callback is
 * empty; the screens override the ones they need.
 */
package h.f.b.a.a;

public class c {

    /** The fullscreen ad was closed. */
    public void f() {
    }

    /** A native ad failed to load. The stand-in never fails. */
    public void g(int errorCode) {
    }

    /** A fullscreen ad failed to load. The stand-in never fails. */
    public void h(l_2 error) {
    }
}
