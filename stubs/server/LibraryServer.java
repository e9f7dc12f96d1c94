/*
 * Stand-in for the library's web API, a server we don't have. It runs in-process on a free loopback port
 * (JDK's httpserver and Gson), serves the catalogue in catalogue.json beside it (newest last), and keeps
 * loans and reservations in memory. The app reaches it unchanged through the JVM's http proxy settings.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class LibraryServer {
    private static final int PAGE_SIZE = 5;
    private final List<JsonObject> books = new ArrayList<>();
    private final Map<String, List<String>> loans = new HashMap<>();        // nid -> members holding a copy
    private final Map<String, List<String>> reservations = new HashMap<>(); // nid -> members queued
    private HttpServer http;

    /** Starts it on a free loopback port and points the JVM's http proxy at it. */
    public LibraryServer start() throws IOException {
        try (FileReader reader = new FileReader("stubs/server/catalogue.json", StandardCharsets.UTF_8)) {
            new JsonParser().parse(reader).getAsJsonArray().forEach(book -> books.add(book.getAsJsonObject()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String json = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(json == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The JSON answer to a request of the API, or null where the path is none of it. */
    public synchronized String answer(String path, String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        String uid = query.get("uid");
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "get_ebooks.json":
                return contents(true, list(query).stream().map(book -> view(book, uid)).collect(Collectors.toList()));
            case "get_ebook.json":
                JsonObject book = find(query.get("nid"));
                return book == null ? contents(false, List.of()) : contents(true, List.of(view(book, uid)));
            case "add_borrow_book.json":
            case "add_borrow_return.json":
                return act(path.endsWith("return.json") ? "return" : "book", query.get("buttontype"), uid, find(query.get("ebookid")));
            default:
                return null;
        }
    }

    private List<JsonObject> list(Map<String, String> query) {
        Integer category = number(query.get("where")), subCategory = number(query.get("wheresub"));
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject book) -> -book.get("nid").getAsInt());
        Comparator<JsonObject> order = newest;
        if ("recommend".equals(query.get("orderby"))) {
            order = Comparator.comparing((JsonObject book) -> !book.get("recommend").getAsBoolean()).thenComparing(newest);
        } else if ("ib.field_bestsellers_value".equals(query.get("orderby"))) {
            order = Comparator.comparingInt((JsonObject book) -> -book.get("bestsellers").getAsInt()).thenComparing(newest);
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        return books.stream()
                .filter(book -> category == null || book.get("category_tid").getAsInt() == category)
                .filter(book -> subCategory == null || book.get("sub_category_tid").getAsInt() == subCategory)
                .sorted(order)
                .skip((long) (page - 1) * PAGE_SIZE)
                .limit(PAGE_SIZE)
                .collect(Collectors.toList());
    }

    /** The first number in a value ("and rc.field_category_tid=3" gives 3); null where there is none. */
    private static Integer number(String value) {
        Matcher matcher = Pattern.compile("\\d+").matcher(value == null ? "" : value);
        return matcher.find() ? Integer.valueOf(matcher.group()) : null;
    }

    private JsonObject find(String nid) {
        return books.stream().filter(book -> book.get("nid").getAsString().equals(nid)).findFirst().orElse(null);
    }

    /** The book as the member uid sees it: copies free now, and its status for that member. */
    private JsonObject view(JsonObject book, String uid) {
        String nid = book.get("nid").getAsString();
        int free = freeCopies(book);
        JsonObject view = book.deepCopy();
        view.addProperty("coverurl", "http://library.example/covers/" + nid + ".jpg");
        view.addProperty("qty", String.valueOf(free));
        view.addProperty("status", holders(nid).contains(uid) ? 2 : queue(nid).contains(uid) ? 4 : free > 0 ? 1 : 3);
        return view;
    }

    private String act(String api, String type, String uid, JsonObject book) {
        if (book == null) {
            return message(false, "No such e-book");
        }
        String nid = book.get("nid").getAsString();
        List<String> holders = holders(nid), queue = queue(nid);
        boolean free = freeCopies(book) > 0;
        switch (api + " " + type) {
            case "book borrow":
                if (holders.contains(uid)) {
                    return message(false, "You have borrowed this e-book already");
                } else if (!free) {
                    return message(false, "No copy is free: reserve it");
                }
                holders.add(uid);
                queue.remove(uid);
                book.addProperty("bestsellers", book.get("bestsellers").getAsInt() + 1);
                return message(true, "Borrowed");
            case "book reserve":
                if (holders.contains(uid) || queue.contains(uid)) {
                    return message(false, "You have borrowed or reserved this e-book already");
                } else if (free) {
                    return message(false, "A copy is free: borrow it");
                }
                queue.add(uid);
                return message(true, "Reserved");
            case "return return":
                return holders.remove(uid) ? message(true, "Returned") : message(false, "You have not borrowed this e-book");
            default:
                return message(false, "Unknown request");
        }
    }

    private int freeCopies(JsonObject book) {
        return book.get("copies").getAsInt() - holders(book.get("nid").getAsString()).size();
    }

    private List<String> holders(String nid) {
        return loans.computeIfAbsent(nid, key -> new ArrayList<>());
    }

    private List<String> queue(String nid) {
        return reservations.computeIfAbsent(nid, key -> new ArrayList<>());
    }

    private static String contents(boolean result, List<JsonObject> output) {
        return new Gson().toJson(Map.of("result", result, "output", output));
    }

    private static String message(boolean result, String text) {
        return new Gson().toJson(Map.of("result", result, "message", text));
    }
}
