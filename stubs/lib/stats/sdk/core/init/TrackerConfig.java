// Stand-in for the usage-statistics SDK's configuration (vendor SDK, not available): applying it only marks it applied.
package lib.stats.sdk.core.init;

public class TrackerConfig {
    private static boolean applied;

    public static void apply() {
        applied = true;
    }
}
