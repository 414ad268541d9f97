/*
 * Holds one question as the server lists it: id, title, description, tags, author name, answer
 * count and creation time. Tags and the answer count arrive as single strings, so any splitting or
 * counting is left to the caller.
 */
package com.tallafen.aihub.models;

public class QuestionModel {
    private String question_id;
    private String title;
    private String description;
    private String tags;
    private String name;
    private String answers_count;
    private String created_at;

    public String getQuestion_id() {
        return question_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getName() {
        return name;
    }

    public String getAnswers_count() {
        return answers_count;
    }

    public String getCreated_at() {
        return created_at;
    }
}
