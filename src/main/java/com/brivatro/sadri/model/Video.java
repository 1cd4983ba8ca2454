package com.brivatro.sadri.model;

import java.io.Serializable;

/**
 * One video as the server sends it; Serializable so it travels in Intent extras.
 */
public class Video implements Serializable {
    /**
     * Gson fills these by field name, so renaming one means renaming its JSON key too.
     */
    private String title;
    private String description;
    /**
     * YouTube's code of the video, used for playback and the thumbnail.
     */
    private String videoCode;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoCode() {
        return videoCode;
    }
}
