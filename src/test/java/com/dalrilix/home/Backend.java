package com.dalrilix.home;

import com.dalrilix.TestApp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Setting up what the records and form tests need straight at the stubs server, as the logged-in
 * user (the token the app keeps in its preferences).
 */
public final class Backend {

    private Backend() {
    }

    /** Posts to the API as the logged-in user and returns the reply's data. */
    public static Object api(String path, JSONObject body) throws Exception {
        return TestApp.api(path, body).get("data");
    }

    public static String get(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * A published form with a text (4), a single-choice (2) and a multiple-choice (3) question.
     */
    public static String publishedForm(String title) throws Exception {
        String id = String.valueOf(((JSONObject) api("forms/add", new JSONObject().put("title", title))).getInt("id"));
        question(id, "Symptoms?", "4");
        question(id, "Smoker?", "2", "Yes", "No");
        question(id, "Conditions?", "3", "Asthma", "Diabetes", "Gout");
        api("forms/changeStatus", new JSONObject().put("form_id", id).put("status", true).put("is_admin_created", false));
        return id;
    }

    private static void question(String formId, String text, String type, String... options) throws Exception {
        JSONArray opts = new JSONArray();
        for (String o : options)
            opts.put(new JSONObject().put("options", o));
        api("questions/add", new JSONObject().put("form_id", formId).put("question", text)
                .put("question_type", type).put("question_options", opts));
    }

    /** A record submitted to the form, as the form screen sends one. */
    public static void record(String formId, String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        api("patients/add", new JSONObject().put("form_id", formId).put("name", name).put("dob", "01-02-1990")
                .put("age", "35 Years").put("allergies", "").put("gender", 1)
                .put("signature_file", Base64.getEncoder().encodeToString(png.toByteArray()))
                .put("question_details", new JSONArray()));
    }
}
