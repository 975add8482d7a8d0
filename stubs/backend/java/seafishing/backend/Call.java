/*
 * Part of the backend stand-in (see BackendServer): one request with its parameters (query, form, JSON body
 * or multipart fields, all as strings), its uploaded file and its session.
 */
package seafishing.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Call {
    /** Ends a call with a refusal: reCode and message, no reData. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final BackendServer backend;
    final Map<String, String> params = new HashMap<>();
    final String host;
    String session;
    String newSession;
    byte[] file;
    String fileName;

    Call(BackendServer backend, String session, String host) {
        this.backend = backend;
        this.session = session;
        this.host = host;
    }

    /** A parameter the call must carry. */
    String str(String key) {
        String value = params.get(key);
        if (value == null) {
            throw new Refused(400, "缺少参数：" + key);
        }
        return value;
    }

    String opt(String key, String otherwise) {
        String value = params.get(key);
        return value == null ? otherwise : value;
    }

    int integer(String key) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            throw new Refused(400, "参数不正确：" + key);
        }
    }

    double number(String key) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            throw new Refused(400, "参数不正确：" + key);
        }
    }

    /** An amount in whole yuan (the app may send "100" or "100.0"). */
    int whole(String key) {
        return (int) Math.round(number(key));
    }

    /** A date the app sent ("yyyy-M-d", maybe followed by a time) as "yyyy-MM-dd". */
    String day(String key) {
        return reformat(key, str(key).trim().split(" ")[0], "yyyy-M-d", "yyyy-MM-dd");
    }

    /** A date and time the app sent ("yyyy-MM-dd HH:mm", seconds optional) as "yyyy-MM-dd HH:mm:ss". */
    String dateTime(String key) {
        String value = str(key).trim();
        return reformat(key, value, value.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
    }

    private static String reformat(String key, String value, String from, String to) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(from);
            in.setLenient(false);
            return new SimpleDateFormat(to).format(in.parse(value));
        } catch (ParseException e) {
            throw new Refused(400, "参数不正确：" + key);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /** The page the call asks for (its "page", from 1) of rows, 10 a page: {last_page, data}. */
    Map<String, Object> paged(List<?> rows) {
        int page = Math.max(1, integer("page"));
        int from = Math.min(rows.size(), (page - 1) * 10);
        return row("last_page", Math.max(1, (rows.size() + 9) / 10),
                "data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10))));
    }

    /** The ids in a list such as "3,7," (the app's uIds). */
    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (id.trim().matches("\\d+")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /** The session of this call, made now when the app has none yet. */
    String session() {
        if (session == null || backend.accountOf(session) == null) {
            session = newSession = backend.newSession();
        }
        return session;
    }

    /** The logged-in account's id; a call without a login is refused (with the text SingleTabFragment checks for). */
    int user() {
        Integer id = backend.accountOf(session);
        if (id == null || id == 0) {
            throw new Refused(401, "登陆过期，请重新登陆");
        }
        return id;
    }

    static Map<String, Object> ok(String message, Object reData) {
        return BackendServer.envelope(200, message, reData);
    }

    static Map<String, Object> ok(String message) {
        return ok(message, null);
    }

    static Map<String, Object> fail(String message) {
        return BackendServer.envelope(500, message, null);
    }

    /** A row of reData: keys and values in turn. */
    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
