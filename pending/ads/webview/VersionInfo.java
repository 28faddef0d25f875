/*
 * Builds the version text by appending a plus sign and a suffix value to a fixed base.
 */
package ads.webview;

public final class VersionInfo {

    public static String getVersion() {
        return "3.19.4+" + com.longtailvideo.jwplayer.f_2.a;
    }
}
