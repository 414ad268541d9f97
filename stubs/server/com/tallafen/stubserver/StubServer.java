package com.tallafen.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's REST server, which can't be had here: a small working replacement on
 * the JDK's HTTP server. Every call is a POST to /name with its fields as query parameters, or as
 * a form body for the calls that carry a password; every answer is {"code", "message", "data"},
 * code "200" on success and "201" for a refusal. The data lives in memory, starting from
 * seed.json (categories and news, which the app can't add).
 */
public class StubServer {
    private static final String OK = "200";
    private static final String REFUSED = "201";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final List<Map<String, String>> users = new ArrayList<>(), categories, news,
            groups = new ArrayList<>(), channels = new ArrayList<>(), links = new ArrayList<>(),
            materials = new ArrayList<>(), questions = new ArrayList<>(), answers = new ArrayList<>(),
            feedback = new ArrayList<>();
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.url());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public StubServer(int port) throws IOException {
        Map<String, List<Map<String, String>>> seed = gson.fromJson(
                new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        categories = seed.get("categories");
        news = seed.get("news");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = query(exchange.getRequestURI().getRawQuery());
        fields.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), fields);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private Map<String, Object> answer(String call, Map<String, String> p) {
        switch (call) {
            case "register": {
                String missing = missing(p, "name", "email_id", "password");
                if (missing != null) return refuse(missing);
                if (find(users, "email_id", p.get("email_id")) != null) return refuse("This e-mail is already registered");
                Map<String, String> user = record("user_id", "name", p.get("name"), "email_id", p.get("email_id"),
                        "password", p.get("password"), "otp", otp());
                users.add(user);
                return ok("Registered, verify the OTP", pick(user, "user_id", "name", "email_id", "otp"));
            }
            case "login": {
                Map<String, String> user = find(users, "email_id", p.get("email_id"));
                if (user == null || !user.get("password").equals(p.get("password"))) return refuse("Wrong e-mail or password");
                return ok("Logged in", pick(user, "user_id", "name", "email_id"));
            }
            case "forget_password":
            case "resent_otp": {
                Map<String, String> user = find(users, "email_id", p.get("email_id"));
                if (user == null) return refuse("No account with this e-mail");
                user.put("otp", otp());
                return ok("OTP sent", pick(user, "user_id", "otp"));
            }
            case "change_password": {
                Map<String, String> user = find(users, "user_id", p.get("user_id"));
                String missing = missing(p, "password");
                if (user == null || missing != null) return refuse(user == null ? "Unknown user" : missing);
                user.put("password", p.get("password"));
                return ok("Password changed", null);
            }
            case "get_categories":
                return ok("Categories", strip(filter(categories, "category_type", p.get("category_type")), "category_type"));
            case "add_group":
                return add(groups, p, "group_id", "group_title", "group_link", "group_type", "category_id");
            case "get_groups":
                return ok("Groups", newest(filter(filter(groups, "category_id", p.get("category_id")), "group_type", p.get("group_type"))));
            case "recent_groups":
                return ok("Recent groups", newest(filter(groups, "group_type", p.get("group_type"))));
            case "update_click": {
                Map<String, String> group = find(groups, "group_id", p.get("group_id"));
                if (group == null) return refuse("Unknown group");
                group.put("clicks", String.valueOf(Integer.parseInt(group.get("clicks")) + 1));
                return ok("Click counted", null);
            }
            case "add_feedback":
                return add(feedback, p, "feedback_id", "feedback", "group_id");
            case "add_channel":
                return add(channels, p, null, "title", "link", "description", "logo");
            case "get_channels":
                return ok("Channels", newest(channels));
            case "add_github":
                return add(links, p, "github_id", "title", "link", "author");
            case "get_github":
                return ok("Links", page(links, p.get("start"), "20"));
            case "recent_links":
                return ok("Recent links", newest(links));
            case "add_material":
                return add(materials, p, "material_id", "name", "url", "category_id", "user_id");
            case "get_materials": {
                String category = p.getOrDefault("category_id", "");
                List<Map<String, String>> all = category.isEmpty() ? materials : filter(materials, "category_id", category);
                Map<String, Object> answer = ok("Materials", page(newest(materialRows(all)), p.get("start"), p.get("end")));
                answer.put("total", String.valueOf(all.size()));
                return answer;
            }
            case "add_question":
                return add(questions, p, "question_id", "user_id", "title", "description", "tags");
            case "get_questions_list":
                return ok("Questions", page(newest(questionRows(questions)), p.get("start"), p.get("end")));
            case "add_answer": {
                if (find(questions, "question_id", p.get("question_id")) == null) return refuse("Unknown question");
                return add(answers, p, "answer_id", "user_id", "question_id", "answer");
            }
            case "get_answers_list":
                return ok("Answers", named(filter(answers, "question_id", p.get("question_id")), "answer", "created_at"));
            case "get_news_blogs":
                return ok("News", page(newest(news), p.get("start"), "20"));
            case "search": {
                String missing = missing(p, "keyword");
                if (missing != null) return refuse(missing);
                String keyword = p.get("keyword").toLowerCase(Locale.ROOT);
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("groups", matching(newest(groups), keyword, "group_title"));
                found.put("materials", matching(newest(materialRows(materials)), keyword, "name"));
                found.put("questions", matching(newest(questionRows(questions)), keyword, "title", "description", "tags"));
                found.put("links", matching(newest(links), keyword, "title", "author"));
                found.put("channels", matching(newest(channels), keyword, "title", "description"));
                found.put("news", matching(newest(news), keyword, "title", "description", "author"));
                return ok("Search results", found);
            }
            default:
                return null;
        }
    }

    /** Adds a record of the given fields, all required but a channel's logo, with an id and a time. */
    private Map<String, Object> add(List<Map<String, String>> table, Map<String, String> p, String idKey, String... fields) {
        Map<String, String> row = new LinkedHashMap<>();
        if (idKey != null) row.put(idKey, String.valueOf(nextId++));
        for (String field : fields) {
            String value = p.getOrDefault(field, "").trim();
            if (value.isEmpty() && !field.equals("logo")) return refuse("Missing " + field);
            row.put(field, value);
        }
        if (table == groups) row.put("clicks", "0");
        if (table == materials) row.put("content_length", "0");
        row.put("created_at", now());
        table.add(row);
        return ok(table == feedback ? "Thanks for your feedback" : "Added", null);
    }

    private List<Map<String, String>> materialRows(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> category = find(categories, "category_id", row.get("category_id"));
            Map<String, String> copy = pick(row, "material_id", "name", "url", "content_length", "created_at");
            copy.put("category_name", category == null ? "" : category.get("category_name"));
            out.add(copy);
        }
        return out;
    }

    private List<Map<String, String>> questionRows(List<Map<String, String>> rows) {
        List<Map<String, String>> out = named(rows, "question_id", "title", "description", "tags", "created_at");
        for (Map<String, String> row : out) {
            row.put("answers_count", String.valueOf(filter(answers, "question_id", row.get("question_id")).size()));
        }
        return out;
    }

    /** The rows' fields with the name of the user who wrote each. */
    private List<Map<String, String>> named(List<Map<String, String>> rows, String... fields) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> user = find(users, "user_id", row.get("user_id"));
            Map<String, String> copy = pick(row, fields);
            copy.put("name", user == null ? "Guest" : user.get("name"));
            out.add(copy);
        }
        return out;
    }

    private Map<String, String> record(String idKey, String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put(idKey, String.valueOf(nextId++));
        for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        return row;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> copy = new LinkedHashMap<>();
        for (String key : keys) copy.put(key, row.get(key));
        return copy;
    }

    private static List<Map<String, String>> strip(List<Map<String, String>> rows, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            copy.remove(key);
            out.add(copy);
        }
        return out;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key) != null && row.get(key).equals(value)) return row;
        }
        return null;
    }

    private static List<Map<String, String>> filter(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get(key) != null && row.get(key).equals(value)) out.add(row);
        }
        return out;
    }

    private static List<Map<String, String>> matching(List<Map<String, String>> rows, String keyword, String... fields) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            for (String field : fields) {
                if (row.get(field) != null && row.get(field).toLowerCase(Locale.ROOT).contains(keyword)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    /** Rows are kept in the order they came, so the newest are last. */
    private static List<Map<String, String>> newest(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static List<Map<String, String>> page(List<Map<String, String>> rows, String start, String count) {
        int from = Math.min(rows.size(), Math.max(0, number(start, 0)));
        int to = Math.min(rows.size(), from + Math.max(0, number(count, 20)));
        return new ArrayList<>(rows.subList(from, to));
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String missing(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.getOrDefault(key, "").trim().isEmpty()) return "Missing " + key;
        }
        return null;
    }

    private String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", OK);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", REFUSED);
        answer.put("message", message);
        return answer;
    }
}
