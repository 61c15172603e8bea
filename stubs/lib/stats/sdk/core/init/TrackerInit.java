// Stand-in for the usage-statistics SDK's start-up (vendor SDK, not available): records that it was started, prepared and enabled; sends nothing.
package lib.stats.sdk.core.init;

public class TrackerInit {
    private static boolean started;
    private static boolean prepared;
    private static boolean enabled;

    public static void start() {
        started = true;
    }

    public static void prepare() {
        prepared = started;
    }

    public static void enable() {
        enabled = prepared;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
