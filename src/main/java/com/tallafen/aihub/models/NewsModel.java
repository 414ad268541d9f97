/*
 * Holds one news item read from the server's JSON: id, title, description, author, link, cover
 * image and creation time. All are strings, and there are no setters, so Gson fills the fields by
 * reflection.
 */
package com.tallafen.aihub.models;

public class NewsModel {
    private String news_id;
    private String title;
    private String description;
    private String author;
    private String link;
    private String cover_image;
    private String created_at;

    public String getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getLink() {
        return link;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
