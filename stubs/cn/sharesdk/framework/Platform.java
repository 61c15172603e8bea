// Stand-in for ShareSDK's share platform (vendor SDK, not served): a share target known by its name.
package cn.sharesdk.framework;

public class Platform {

    public final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
