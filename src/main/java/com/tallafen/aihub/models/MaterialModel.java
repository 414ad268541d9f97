/*
 * Holds one material entry from the server: id, name, category name, url, content length and
 * creation time. content_length is a string, so a caller needing a number must parse it, and an
 * absent value stays null.
 */
package com.tallafen.aihub.models;

public class MaterialModel {
    private String material_id;
    private String name;
    private String category_name;
    private String url;
    private String content_length;
    private String created_at;

    public String getMaterial_id() {
        return material_id;
    }

    public String getName() {
        return name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getUrl() {
        return url;
    }

    public String getContent_length() {
        return content_length;
    }

    public String getCreated_at() {
        return created_at;
    }
}
