/*
 * Holds one link entry, the element type of the links list in search results, with its id, title,
 * link, author and creation time as strings filled by Gson.
 */
package com.tallafen.aihub.models;

public class GitModel {
    private String github_id;
    private String title;
    private String link;
    private String author;
    private String created_at;

    public String getGithub_id() {
        return github_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreated_at() {
        return created_at;
    }
}
