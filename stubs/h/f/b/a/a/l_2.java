/*
 * Stand-in for the ad SDK's load error (the ad SDK is not served; see README). The stand-in never
 * fails to load, so no error carries anything.
 */
package h.f.b.a.a;

/**
 * Holds no code or message, unlike the SDK's error.
 */
public class l_2 {
}
