// Stand-in for the Brightcove Player SDK (com.brightcove.player.analytics.Analytics): the player's
// analytics settings, the account the views count against and the source and destination URLs
// they are reported under. Brightcove's collector is not rebuilt: each setting is kept and logged
// through Timber so a run shows what would be reported.
package com.brightcove.player.analytics;

import timber.log.Timber;

public class Analytics {
    private String account;
    private String source;
    private String destination;

    public Analytics() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        Timber.i("Brightcove analytics: account %s", account);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
        Timber.i("Brightcove analytics: source %s", source);
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
        Timber.i("Brightcove analytics: destination %s", destination);
    }
}
