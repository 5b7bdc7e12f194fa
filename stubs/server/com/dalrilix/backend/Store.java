// A small working replacement of the app's backend, for running and testing the app here: the
// in-memory store of users, sessions, forms, questions and patient records, and the work of every
// endpoint of com.dalrilix.network.IApi (each reply in the app's {success, code, message, data} form).
package com.dalrilix.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    static final String SESSION_EXPIRED = "Your session has expired. Please login again.";
    static final int FREE_PLAN = 5;
    static final int FREE_FORMS = 2;
    private static final Set<String> OPEN = Set.of("users", "users/login", "users/forgot", "users/verifyotp", "users/resetpassword");

    /** One reply: the app's envelope. */
    record Reply(boolean success, String code, String message, JsonElement data) {
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(true, "200", message, data == null ? new JsonObject() : data);
    }

    static Reply fail(String message) {
        return new Reply(false, "400", message, null);
    }

    static final class User {
        int id, planId, formAllowance;
        String email, password, phone, firstName, lastName, address, practiceName;
        String image = "", orderId = "", otherEmails = "", deviceId = "", deviceType = "";
        LocalDate expiry;
        boolean freeUsed;
        String code; // pending verification code from users/forgot
    }

    static final class Form {
        int id, userId;
        String title;
        boolean status;
    }

    static final class Option {
        int id;
        String text;
    }

    static final class Question {
        int id, formId, userId;
        String text, type;
        List<Option> options = new ArrayList<>();
    }

    static final class Record {
        int id, userId, formId, gender, status;
        String name, formName, dob, age, allergies, email, created, pdfFile;
        List<String[]> answers = new ArrayList<>(); // {question, answer}
    }

    private final Path dir;
    private final Function<String, String> fileUrl;
    private final Consumer<String> log;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Form> forms = new TreeMap<>();
    private final Map<Integer, Question> questions = new TreeMap<>();
    private final Map<Integer, Record> records = new TreeMap<>();
    private int nextId = 1;

    Store(Path dir, Function<String, String> fileUrl, Consumer<String> log) {
        this.dir = dir;
        this.fileUrl = fileUrl;
        this.log = log;
    }

    synchronized Reply handle(String path, JsonObject b, String token) {
        User u = null;
        if (!OPEN.contains(path)) {
            Integer id = token.isEmpty() ? null : tokens.get(token);
            u = id == null ? null : users.get(id);
            if (u == null) return new Reply(false, "404", SESSION_EXPIRED, null);
        }
        switch (path) {
            case "users": return register(b);
            case "users/login": return login(b);
            case "users/forgot": return forgot(b);
            case "users/verifyotp": return verifyOtp(b);
            case "users/resetpassword": return resetPassword(b);
            case "users/profile": return ok("Profile", userJson(u, token));
            case "users/updateprofile": return updateProfile(u, b, token);
            case "users/changepassword": return changePassword(u, b);
            case "users/logout":
                tokens.remove(token);
                return ok("You have been logged out.", null);
            case "users/delete": return deleteUser(u);
            case "users/export": return export(u);
            case "users/updateUserDevices":
                u.deviceId = s(b, "device_id");
                u.deviceType = s(b, "device_type");
                return ok("Device updated.", null);
            case "users/updatePaymentInfo": return payment(u, b);
            case "forms/index": return listForms(u, bool(b, "is_patient"));
            case "forms/add": return addForm(u, b);
            case "forms/delete": return deleteForms(u, b);
            case "forms/changeStatus": return formStatus(u, b);
            case "questions": return listQuestions(u, b);
            case "questions/add": return saveQuestion(u, b, false);
            case "questions/edit": return saveQuestion(u, b, true);
            case "questions/delete": return deleteQuestions(u, b);
            case "patients": return page(recordsJson(mine(u)), b, "Patient records");
            case "patients/search": return search(u, b);
            case "patients/add": return addRecord(u, b);
            case "patients/delete": return deleteRecords(u, b);
            case "patients/changeStatus": return recordStatus(u, b);
            default: return fail("Unknown request: " + path);
        }
    }

    // ---------------------------------------------------------------- users

    private Reply register(JsonObject b) {
        String email = s(b, "email").trim(), password = s(b, "password"), first = s(b, "first_name").trim();
        if (!validEmail(email)) return fail("Please enter a valid email address.");
        if (password.isEmpty()) return fail("Please enter a password.");
        if (first.isEmpty()) return fail("Please enter your first name.");
        if (byEmail(email) != null) return fail("This email address is already registered. Please log in or use another email.");
        User u = new User();
        u.id = nextId++;
        u.email = email;
        u.password = password;
        u.firstName = first;
        u.lastName = s(b, "last_name").trim();
        String phone = s(b, "phone").trim();
        u.phone = phone.equals("null") ? "" : phone;
        u.address = s(b, "address").trim();
        u.practiceName = s(b, "practice_name").trim();
        users.put(u.id, u);
        log.accept("registered user " + u.id + " <" + email + ">");
        return ok("Your account has been created. Please log in with your email and password.", userJson(u, ""));
    }

    private Reply login(JsonObject b) {
        User u = byEmail(s(b, "email").trim());
        if (u == null || !u.password.equals(s(b, "password"))) return fail("Invalid email or password.");
        u.deviceId = s(b, "device_id");
        u.deviceType = s(b, "device_type");
        String token;
        do {
            token = String.format("%032x", new BigInteger(128, random));
        } while (tokens.containsKey(token));
        tokens.put(token, u.id);
        return ok("Login successful.", userJson(u, token));
    }

    private Reply forgot(JsonObject b) {
        User u = byEmail(s(b, "email").trim());
        if (u == null) return fail("No account is registered with this email address.");
        u.code = String.format("%06d", random.nextInt(1_000_000));
        log.accept("MAIL to " + u.email + ": verification code " + u.code);
        return new Reply(true, "200", "A verification code has been sent to your email address.", new JsonPrimitive(u.email));
    }

    private Reply verifyOtp(JsonObject b) {
        User u = byEmail(s(b, "email").trim());
        if (u == null) return fail("No account is registered with this email address.");
        if (u.code == null || !u.code.equals(s(b, "verification_code").trim())) return fail("The verification code is not valid.");
        return new Reply(true, "200", "Your verification code is confirmed.", new JsonPrimitive(u.email));
    }

    private Reply resetPassword(JsonObject b) {
        User u = byEmail(s(b, "email").trim());
        if (u == null) return fail("No account is registered with this email address.");
        if (u.code == null || !u.code.equals(s(b, "verification_code").trim())) return fail("The verification code is not valid.");
        if (s(b, "password").isEmpty()) return fail("Please enter a new password.");
        u.password = s(b, "password");
        u.code = null;
        return new Reply(true, "200", "Your password has been reset. Please log in with your new password.", new JsonPrimitive(u.email));
    }

    private Reply updateProfile(User u, JsonObject b, String token) {
        String first = s(b, "first_name").trim();
        if (first.isEmpty()) return fail("Please enter your first name.");
        List<String> emails = new ArrayList<>();
        for (String e : s(b, "other_emails").split(",")) {
            if (e.isBlank()) continue;
            if (!validEmail(e.trim())) return fail("Please enter a valid email address: " + e.trim());
            emails.add(e.trim());
        }
        String pic = s(b, "profile_pic_file").trim();
        if (!pic.isEmpty()) {
            try {
                String name = "profile_" + u.id + "_" + System.currentTimeMillis() + ".png";
                Files.write(dir.resolve(name), Base64.getMimeDecoder().decode(pic));
                u.image = fileUrl.apply(name);
            } catch (IllegalArgumentException | IOException e) {
                return fail("The profile picture could not be read.");
            }
        }
        u.firstName = first;
        u.lastName = s(b, "last_name").trim();
        u.practiceName = s(b, "practice_name").trim();
        u.address = s(b, "address").trim();
        if (!s(b, "mobile").isBlank()) u.phone = s(b, "mobile").trim();
        u.otherEmails = String.join(",", emails);
        return ok("Your profile has been updated.", userJson(u, token));
    }

    private Reply changePassword(User u, JsonObject b) {
        String next = s(b, "new_password");
        if (!u.password.equals(s(b, "old_password"))) return fail("Your old password is not correct.");
        if (next.isEmpty()) return fail("Please enter a new password.");
        if (b.has("confirm_password") && !next.equals(s(b, "confirm_password"))) return fail("The new password and its confirmation do not match.");
        u.password = next;
        return ok("Your password has been changed.", null);
    }

    private Reply deleteUser(User u) {
        for (Record r : mine(u)) removeRecord(r);
        forms.values().removeIf(f -> f.userId == u.id);
        questions.values().removeIf(q -> q.userId == u.id);
        tokens.values().removeIf(id -> id == u.id);
        users.remove(u.id);
        log.accept("deleted user " + u.id + " <" + u.email + "> and all their data");
        return ok("Your account and all its data have been deleted.", null);
    }

    private Reply export(User u) {
        JsonObject out = new JsonObject();
        out.addProperty("exported_at", LocalDateTime.now().withNano(0).toString());
        JsonObject profile = userJson(u, "");
        profile.remove("token");
        out.add("profile", profile);
        JsonArray fs = new JsonArray();
        for (Form f : forms.values()) {
            if (f.userId != u.id) continue;
            JsonObject fj = formJson(f);
            JsonArray qs = new JsonArray();
            for (Question q : questionsOf(f.id)) qs.add(questionJson(q));
            fj.add("questions", qs);
            fs.add(fj);
        }
        out.add("forms", fs);
        JsonArray rs = new JsonArray();
        for (Record r : mine(u)) {
            JsonObject rj = recordJson(r);
            rj.addProperty("dob", r.dob);
            rj.addProperty("age", r.age);
            rj.addProperty("gender", r.gender == 1 ? "male" : r.gender == 2 ? "female" : "");
            rj.addProperty("allergies", r.allergies);
            rj.addProperty("email", r.email);
            JsonArray as = new JsonArray();
            for (String[] a : r.answers) {
                JsonObject aj = new JsonObject();
                aj.addProperty("question", a[0]);
                aj.addProperty("answer", a[1]);
                as.add(aj);
            }
            rj.add("answers", as);
            rs.add(rj);
        }
        out.add("records", rs);
        String name = "export_" + u.id + "_" + System.currentTimeMillis() + ".json";
        try {
            Files.writeString(dir.resolve(name), new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(out));
        } catch (IOException e) {
            return fail("The export could not be written.");
        }
        String url = fileUrl.apply(name);
        log.accept("MAIL to " + u.email + ": your data export " + url);
        JsonObject data = new JsonObject();
        data.addProperty("attachment", url);
        return ok("Your data has been exported and sent to your registered email.", data);
    }

    private Reply payment(User u, JsonObject b) {
        String plan = s(b, "plan_id").trim();
        boolean free = !s(b, "type").trim().equalsIgnoreCase("ADD") && plan.matches("5(\\.0)?");
        if (!free) return fail("Your payment could not be verified, so the subscription was not changed.");
        if (u.freeUsed) return fail("You have already used the free plan. Please purchase another subscription to continue.");
        u.freeUsed = true;
        u.planId = FREE_PLAN;
        u.formAllowance = FREE_FORMS;
        u.expiry = LocalDate.now().plusMonths(1);
        u.orderId = s(b, "transaction_id");
        JsonObject data = new JsonObject();
        data.addProperty("name", "FREE");
        data.addProperty("price", "0");
        data.addProperty("no_of_forms", String.valueOf(FREE_FORMS));
        data.addProperty("plan_id", FREE_PLAN);
        data.addProperty("expiry_date", u.expiry.toString());
        data.addProperty("transaction_id", u.orderId);
        return ok("Your free plan is active until " + u.expiry + ".", data);
    }

    // ---------------------------------------------------------------- forms and questions

    private Reply listForms(User u, boolean publishedOnly) {
        JsonArray list = new JsonArray();
        forms.values().stream().filter(f -> f.userId == u.id && (!publishedOnly || f.status))
                .sorted(Comparator.comparingInt((Form f) -> f.id).reversed())
                .forEach(f -> list.add(formJson(f)));
        return ok(list.size() == 0 ? "No forms found." : "Forms", list);
    }

    private Reply addForm(User u, JsonObject b) {
        String title = s(b, "title").trim();
        if (title.isEmpty()) return fail("Please enter a form title.");
        if (!s(b, "id").isBlank()) {
            Form f = form(u, s(b, "id"));
            if (f == null) return fail("This form does not exist.");
            f.title = title;
            return ok("The form has been renamed.", formJson(f));
        }
        if (expired(u)) return fail("You have no active subscription. Please subscribe to a plan to add forms.");
        long used = forms.values().stream().filter(f -> f.userId == u.id).count();
        if (used >= u.formAllowance)
            return new Reply(false, "302", "You have used all " + u.formAllowance + " forms of your plan. Please buy more forms to add another one.", null);
        Form f = new Form();
        f.id = nextId++;
        f.userId = u.id;
        f.title = title;
        forms.put(f.id, f);
        return ok("The form has been added.", formJson(f));
    }

    private Reply deleteForms(User u, JsonObject b) {
        List<Form> gone = ids(b.get("ids")).stream().map(id -> form(u, String.valueOf(id))).filter(f -> f != null).collect(Collectors.toList());
        if (gone.isEmpty()) return fail("Please select the forms to delete.");
        for (Form f : gone) {
            forms.remove(f.id);
            questions.values().removeIf(q -> q.formId == f.id);
        }
        return ok(gone.size() == 1 ? "The form has been deleted." : "The forms have been deleted.", null);
    }

    private Reply formStatus(User u, JsonObject b) {
        Form f = form(u, s(b, "form_id"));
        if (f == null) return fail("This form does not exist.");
        f.status = bool(b, "status");
        return ok(f.status ? "The form is now published to patients." : "The form is no longer published to patients.", formJson(f));
    }

    private Reply listQuestions(User u, JsonObject b) {
        Form f = form(u, s(b, "form_id"));
        if (f == null) return fail("This form does not exist.");
        List<JsonObject> all = questionsOf(f.id).stream().map(this::questionJson).collect(Collectors.toList());
        return page(all, b, "Questions");
    }

    private Reply saveQuestion(User u, JsonObject b, boolean edit) {
        Question q;
        if (edit) {
            q = questions.get(num(s(b, "id")));
            if (q == null || q.userId != u.id) return fail("This question does not exist.");
        } else {
            Form f = form(u, s(b, "form_id"));
            if (f == null) return fail("This form does not exist.");
            q = new Question();
            q.formId = f.id;
            q.userId = u.id;
        }
        String text = s(b, "question").trim(), type = s(b, "question_type").trim();
        if (text.isEmpty()) return fail("Please enter the question.");
        if (!Set.of("2", "3", "4").contains(type)) return fail("Please choose the question type.");
        List<Option> options = new ArrayList<>();
        if (!type.equals("4") && b.has("question_options") && b.get("question_options").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("question_options")) {
                if (!e.isJsonObject() || s(e.getAsJsonObject(), "options").isBlank()) continue;
                Option o = new Option();
                o.text = s(e.getAsJsonObject(), "options").trim();
                int old = num(s(e.getAsJsonObject(), "id"));
                boolean kept = q.options.stream().anyMatch(x -> x.id == old);
                o.id = kept ? old : nextId++;
                options.add(o);
            }
        }
        if (type.equals("2") && options.size() < 2) return fail("A single choice question needs at least two options.");
        if (type.equals("3") && options.isEmpty()) return fail("A multiple choice question needs at least one option.");
        if (!edit) {
            q.id = nextId++;
            questions.put(q.id, q);
        }
        q.text = text;
        q.type = type;
        q.options = options;
        return ok(edit ? "The question has been updated." : "The question has been added.", formJson(forms.get(q.formId)));
    }

    private Reply deleteQuestions(User u, JsonObject b) {
        int n = 0;
        for (int id : ids(b.get("ids"))) {
            Question q = questions.get(id);
            if (q != null && q.userId == u.id) {
                questions.remove(id);
                n++;
            }
        }
        if (n == 0) return fail("Please select the questions to delete.");
        return ok(n == 1 ? "The question has been deleted." : "The questions have been deleted.", null);
    }

    // ---------------------------------------------------------------- patient records

    private Reply search(User u, JsonObject b) {
        String key = s(b, "keyword").trim().toLowerCase(Locale.ROOT), date = s(b, "created").trim();
        List<Record> found = mine(u).stream()
                .filter(r -> key.isEmpty() || r.name.toLowerCase(Locale.ROOT).contains(key))
                .filter(r -> date.isEmpty() || r.created.equals(date))
                .collect(Collectors.toList());
        if (found.isEmpty()) return fail("No records match your search.");
        if (!b.has("limit")) b.addProperty("limit", found.size()); // one page unless asked
        return page(recordsJson(found), b, "Search results");
    }

    private Reply addRecord(User u, JsonObject b) {
        Form f = form(u, s(b, "form_id"));
        if (f == null) return fail("This form does not exist.");
        String name = s(b, "name").trim(), email = s(b, "email").trim();
        if (name.isEmpty()) return fail("Please enter the patient's name.");
        if (!email.isEmpty() && !validEmail(email)) return fail("Please enter a valid email address.");
        byte[] signature;
        try {
            signature = Base64.getMimeDecoder().decode(s(b, "signature_file").trim());
        } catch (IllegalArgumentException e) {
            return fail("The signature could not be read.");
        }
        if (signature.length == 0) return fail("Please sign the form.");
        Record r = new Record();
        r.id = nextId++;
        r.userId = u.id;
        r.formId = f.id;
        r.formName = f.title;
        r.name = name;
        r.dob = s(b, "dob").trim();
        r.age = s(b, "age").trim();
        r.gender = num(s(b, "gender"));
        r.allergies = s(b, "allergies").trim();
        r.email = email;
        r.created = LocalDate.now().toString();
        if (b.has("question_details") && b.get("question_details").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("question_details")) {
                if (!e.isJsonObject()) continue;
                String answer = s(e.getAsJsonObject(), "answer").replace("\\n", "\n");
                r.answers.add(new String[]{s(e.getAsJsonObject(), "question"), answer});
            }
        }
        r.pdfFile = "record_" + r.id + ".pdf";
        List<String[]> fields = List.of(
                new String[]{"Name", r.name}, new String[]{"Date of birth", r.dob}, new String[]{"Age", r.age},
                new String[]{"Gender", r.gender == 1 ? "Male" : r.gender == 2 ? "Female" : ""},
                new String[]{"Allergies", r.allergies}, new String[]{"Email", r.email},
                new String[]{"Submitted", LocalDateTime.now().withNano(0).toString().replace('T', ' ')},
                new String[]{"Practice", nz(u.practiceName)});
        try {
            PdfWriter.write(dir.resolve(r.pdfFile), f.title, fields, r.answers, signature);
        } catch (IllegalArgumentException e) {
            return fail("The signature could not be read, so the form was not saved.");
        } catch (IOException e) {
            return fail("The PDF of the form could not be written.");
        }
        records.put(r.id, r);
        if (!email.isEmpty())
            log.accept("MAIL to " + email + ": your submitted form \"" + f.title + "\" " + fileUrl.apply(r.pdfFile));
        return ok("Thank you, the form has been submitted.", recordJson(r));
    }

    private Reply deleteRecords(User u, JsonObject b) {
        int n = 0;
        for (int id : ids(b.get("ids"))) {
            Record r = records.get(id);
            if (r != null && r.userId == u.id) {
                removeRecord(r);
                n++;
            }
        }
        if (n == 0) return fail("Please select the records to delete.");
        return ok(n == 1 ? "The record has been deleted." : "The records have been deleted.", null);
    }

    private Reply recordStatus(User u, JsonObject b) {
        Record r = records.get(num(s(b, "patient_id")));
        if (r == null || r.userId != u.id) return fail("This record does not exist.");
        int status = num(s(b, "status"));
        if (status < 0 || status > 3) return fail("Please choose a valid status.");
        r.status = status;
        return ok("The record status has been updated.", recordJson(r));
    }

    private void removeRecord(Record r) {
        records.remove(r.id);
        try {
            Files.deleteIfExists(dir.resolve(r.pdfFile));
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- helpers

    /** data = {"total": pages, "record": [...]}, paged by limit and page (1-based). */
    private static Reply page(List<JsonObject> all, JsonObject b, String message) {
        int limit = Math.max(1, num(s(b, "limit"), 10)), page = Math.max(1, num(s(b, "page"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) rows.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", (all.size() + limit - 1) / limit);
        data.add("record", rows);
        return ok(message, data);
    }

    private List<Record> mine(User u) {
        return records.values().stream().filter(r -> r.userId == u.id)
                .sorted(Comparator.comparingInt((Record r) -> r.id).reversed()).collect(Collectors.toList());
    }

    private List<JsonObject> recordsJson(List<Record> list) {
        return list.stream().map(this::recordJson).collect(Collectors.toList());
    }

    private List<Question> questionsOf(int formId) {
        return questions.values().stream().filter(q -> q.formId == formId).collect(Collectors.toList());
    }

    private Form form(User u, String id) {
        Form f = forms.get(num(id));
        return f != null && f.userId == u.id ? f : null;
    }

    private User byEmail(String email) {
        return users.values().stream().filter(x -> x.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    static boolean expired(User u) {
        return u.planId == 0 || u.expiry == null || LocalDate.now().isAfter(u.expiry);
    }

    private JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("email", u.email);
        o.addProperty("phone", nz(u.phone));
        o.addProperty("first_name", nz(u.firstName));
        o.addProperty("last_name", nz(u.lastName));
        o.addProperty("address", nz(u.address));
        o.addProperty("practice_name", nz(u.practiceName));
        o.addProperty("image", nz(u.image));
        // the app reads an empty plan_id as "no plan yet" (the FREE page is offered then)
        o.addProperty("plan_id", u.planId == 0 ? "" : String.valueOf(u.planId));
        o.addProperty("token", nz(token));
        o.addProperty("is_expired", expired(u));
        o.addProperty("expiry_date", u.expiry == null ? "" : u.expiry.toString());
        o.addProperty("order_id", nz(u.orderId));
        o.addProperty("other_emails", nz(u.otherEmails));
        o.addProperty("added_forms", forms.values().stream().filter(f -> f.userId == u.id).count());
        o.addProperty("no_of_forms", u.formAllowance);
        return o;
    }

    private static JsonObject formJson(Form f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("title", f.title);
        o.addProperty("status", f.status);
        o.addProperty("is_admin_created", false);
        o.addProperty("selected", false);
        return o;
    }

    private JsonObject questionJson(Question q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(q.id));
        o.addProperty("form_id", String.valueOf(q.formId));
        o.addProperty("user_id", String.valueOf(q.userId));
        o.addProperty("question", q.text);
        o.addProperty("question_type", q.type);
        JsonArray opts = new JsonArray();
        for (Option op : q.options) {
            JsonObject oj = new JsonObject();
            oj.addProperty("id", String.valueOf(op.id));
            oj.addProperty("options", op.text);
            oj.addProperty("form_id", String.valueOf(q.formId));
            oj.addProperty("question_id", String.valueOf(q.id));
            opts.add(oj);
        }
        o.add("question_options", opts);
        o.addProperty("answer", "");
        o.addProperty("selected", false);
        return o;
    }

    private JsonObject recordJson(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(r.id));
        o.addProperty("name", r.name);
        o.addProperty("form_name", r.formName);
        o.addProperty("created", r.created);
        o.addProperty("status", r.status);
        o.addProperty("pdf_link", fileUrl.apply(r.pdfFile));
        return o;
    }

    /** A value as text: strings as they are, numbers and booleans in JSON form, missing/null as "". */
    static String s(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject b, String key) {
        String v = s(b, key).trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    static int num(String text) {
        return num(text, -1);
    }

    static int num(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Ids as the app sends them: "[3, 7]", "3, 7", "3", 3 or [3, 7]. */
    static List<Integer> ids(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        Matcher m = Pattern.compile("\\d+").matcher(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        while (m.find()) out.add(Integer.parseInt(m.group()));
        return out;
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
