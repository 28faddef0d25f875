package model;

/**
 * One podcast episode as the podcasts feature lists and plays it. The id doubles as the media id
 * of the player.
 */
public interface Podcast {

    String id();

    String title();

    String subtitle();

    String audioUrl();

    String imageUrl();

    /** Length in seconds, 0 when unknown. */
    int duration();
}
