// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not on Maven Central): only a
// named share target, as the project receives it in PlatformActionListener callbacks.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
