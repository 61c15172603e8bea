// Stand-in for the usage-statistics SDK's configuration (vendor SDK, not available): applying it changes nothing here.
package lib.stats.sdk.core.init;

public class TrackerConfig {

    public static void apply() {
    }
}
