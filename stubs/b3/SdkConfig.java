// Stand-in for the operator SDK's config (closed SDK): its debug switch.
package b3;

public class SdkConfig {
    public static boolean DEBUG = false;
}
