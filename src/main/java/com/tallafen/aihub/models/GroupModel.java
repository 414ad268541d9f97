/*
 * Holds one group entry from the server: id, title, link, type, click count and creation time,
 * each kept as a string, the count included. Unlike the other models, the link can be replaced
 * through setGroup_link after the JSON is read.
 */
package com.tallafen.aihub.models;

public class GroupModel {
    private String group_id;
    private String group_title;
    private String group_link;
    private String group_type;
    private String clicks;
    private String created_at;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getGroup_link() {
        return group_link;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getClicks() {
        return clicks;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setGroup_link(String group_link) {
        this.group_link = group_link;
    }
}
