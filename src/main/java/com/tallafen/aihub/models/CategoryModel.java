/*
 * Holds one category from the server, with its id, name and image as strings. It is Serializable,
 * so it can be put whole into an Intent or Bundle extra.
 */
package com.tallafen.aihub.models;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    private String category_id;
    private String category_name;
    private String category_image;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
