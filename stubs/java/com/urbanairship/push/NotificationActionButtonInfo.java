// Stand-in for Urban Airship (com.urbanairship.push.NotificationActionButtonInfo): the button of a
// notification that was tapped, by id, and whether it opens the app (foreground) or not.
package com.urbanairship.push;

public class NotificationActionButtonInfo {
    private final String buttonId;
    private final boolean foreground;

    public NotificationActionButtonInfo(String buttonId, boolean foreground) {
        this.buttonId = buttonId;
        this.foreground = foreground;
    }

    public String getButtonId() {
        return buttonId;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public String toString() {
        return "NotificationActionButtonInfo{buttonId=" + buttonId + ", foreground=" + foreground + "}";
    }
}
