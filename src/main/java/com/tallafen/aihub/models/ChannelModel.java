/*
 * Holds one channel entry read from the server's JSON: title, link, logo and description, all
 * strings with getters only, so Gson sets the fields directly.
 */
package com.tallafen.aihub.models;

public class ChannelModel {
    private String title;
    private String link;
    private String logo;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }
}
