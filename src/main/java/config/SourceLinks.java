/*
 * Holds the player's two source URLs in mutable fields. Either one can be replaced after
 * construction through its setter. Nothing here checks either value for null or form.
 */
package config;

/**
 * The player's primary and secondary source URLs.
 */
public final class SourceLinks {
    private String primaryUrl;
    private String secondaryUrl;

    public SourceLinks(String primaryUrl, String secondaryUrl) {
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.secondaryUrl = secondaryUrl;
    }
}
