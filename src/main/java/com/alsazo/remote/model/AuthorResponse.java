package com.alsazo.remote.model;

import java.io.Serializable;

/**
 * One author as the content API describes it, with the bio shown in the author dialog.
 */
public class AuthorResponse implements Serializable {

    private String id;
    private String name;
    private String imageUrl;
    private String jobTitle;
    private String bio;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getBio() {
        return bio;
    }
}
