/*
 * Holds one answer as Gson reads it from the server's JSON: the writer's name, the text and the
 * creation time, matched by their snake_case names.
 */
package com.tallafen.aihub.models;

public class AnswerModel {
    private String name;
    private String answer;
    private String created_at;

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCreated_at() {
        return created_at;
    }
}
