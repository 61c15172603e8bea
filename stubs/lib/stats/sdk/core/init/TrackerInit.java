// Stand-in for the usage-statistics SDK's start-up (vendor SDK, not available): starting, preparing and enabling it
// do nothing here; it sends nothing.
package lib.stats.sdk.core.init;

public class TrackerInit {

    public static void start() {
    }

    public static void prepare() {
    }

    public static void enable() {
    }
}
