package xyz.elnevia.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the wallpaper server, which can't be had here: answers the app's API from the data
 * file {@code wallpapers.json} (on the class path) and serves solid-colour JPEGs made from the
 * data's colour and ratio. Its base URL is what {@code UrlFactory} reads from the system property
 * {@code wallpapers.url}.
 *
 * <pre>
 * GET {base}/api/categories        {"categoriesList":[{id,name,count}]}
 * GET {base}/api/category/{id}     {"wallpapersList":[...]} of that category, newest first (404 if unknown)
 * GET {base}/api/recent            {"wallpapersList":[...]} all, newest first
 * GET {base}/api/featured          {"wallpapersList":[...]} the featured, newest first
 * GET {base}/api/tag/{tag}         {"wallpapersList":[...]} carrying the (URL-decoded) tag, newest first
 * GET {base}/api/tags              {"tagsList":[{name,count}]} by count, then name
 * GET {base}/api/promotions        {"promotionsList":[{title,description,thumbnail,cover,action}]}
 * GET {base}/images/RRGGBB_WxH.jpg a W x H JPEG of that colour
 * </pre>
 */
public final class WallpaperServer {

    private static final String BASE_PATH = "/travel";
    private static final Pattern IMAGE = Pattern.compile("/images/([0-9A-Fa-f]{6})_(\\d{1,4})x(\\d{1,4})\\.jpg");

    private final ObjectMapper mapper = new ObjectMapper();
    private final int port;
    private final JsonNode data;
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean failing;

    public WallpaperServer(int port) throws IOException {
        this.port = port;
        try (InputStream in = WallpaperServer.class.getResourceAsStream("/wallpapers.json")) {
            data = mapper.readTree(in);
        }
    }

    /** Starts on 127.0.0.1 (port 0: a free one). */
    public WallpaperServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext(BASE_PATH + "/", this::handle);
        server.start();
        return this;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:8080/travel. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** While failing, every request answers 500 (server error). */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    ///////////////////////////////////////////////////////////
    // REQUESTS
    ///////////////////////////////////////////////////////////

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(BASE_PATH.length());
            Matcher image = IMAGE.matcher(path);
            if (failing) {
                send(exchange, 500, "text/plain", "server error".getBytes("UTF-8"));
            } else if (image.matches()) {
                send(exchange, 200, "image/jpeg", jpeg(Integer.parseInt(image.group(1), 16),
                        Integer.parseInt(image.group(2)), Integer.parseInt(image.group(3))));
            } else {
                JsonNode body = api(path);
                if (body == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(body));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer of an API path, or null when there is none. */
    private JsonNode api(String path) throws IOException {
        if (path.equals("/api/categories")) {
            ArrayNode list = mapper.createArrayNode();
            for (JsonNode category : data.get("categories")) {
                ObjectNode item = category.deepCopy();
                item.put("count", wallpapers("category", category.get("id").asText()).size());
                list.add(item);
            }
            return mapper.createObjectNode().set("categoriesList", list);
        } else if (path.startsWith("/api/category/")) {
            String id = URLDecoder.decode(path.substring("/api/category/".length()), "UTF-8");
            for (JsonNode category : data.get("categories")) {
                if (category.get("id").asText().equals(id)) {
                    return wallpaperList(wallpapers("category", id));
                }
            }
            return null;
        } else if (path.equals("/api/recent")) {
            return wallpaperList(wallpapers(null, null));
        } else if (path.equals("/api/featured")) {
            return wallpaperList(wallpapers("featured", "true"));
        } else if (path.startsWith("/api/tag/")) {
            return wallpaperList(wallpapers("tagsList",
                    URLDecoder.decode(path.substring("/api/tag/".length()), "UTF-8")));
        } else if (path.equals("/api/tags")) {
            final Map<String, Integer> counts = new TreeMap<>();
            for (JsonNode wallpaper : data.get("wallpapers")) {
                for (JsonNode tag : wallpaper.get("tagsList")) {
                    Integer count = counts.get(tag.asText());
                    counts.put(tag.asText(), count == null ? 1 : count + 1);
                }
            }
            List<String> names = new ArrayList<>(counts.keySet());
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return counts.get(b) - counts.get(a);
                }
            });
            ArrayNode list = mapper.createArrayNode();
            for (String name : names) {
                list.addObject().put("name", name).put("count", counts.get(name));
            }
            return mapper.createObjectNode().set("tagsList", list);
        } else if (path.equals("/api/promotions")) {
            ArrayNode list = mapper.createArrayNode();
            for (JsonNode promotion : data.get("promotions")) {
                ObjectNode item = promotion.deepCopy();
                item.put("thumbnail", baseUrl() + "/" + promotion.get("thumbnail").asText());
                item.put("cover", baseUrl() + "/" + promotion.get("cover").asText());
                list.add(item);
            }
            return mapper.createObjectNode().set("promotionsList", list);
        }
        return null;
    }

    /**
     * The wallpapers whose field holds the value (or, for an array field, contains it), all
     * when field is null; newest first.
     */
    private List<JsonNode> wallpapers(String field, String value) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode wallpaper : data.get("wallpapers")) {
            JsonNode node = field == null ? null : wallpaper.get(field);
            boolean matches = field == null;
            if (node != null && node.isArray()) {
                for (JsonNode element : node) {
                    matches |= element.asText().equals(value);
                }
            } else if (node != null) {
                matches = node.asText().equals(value);
            }
            if (matches) {
                list.add(wallpaper);
            }
        }
        Collections.sort(list, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode b) {
                return b.get("date").asText().compareTo(a.get("date").asText());
            }
        });
        return list;
    }

    /** The wallpapers as the app reads them, with image URLs pointing back at this server. */
    private JsonNode wallpaperList(List<JsonNode> wallpapers) {
        ArrayNode list = mapper.createArrayNode();
        for (JsonNode wallpaper : wallpapers) {
            ObjectNode item = wallpaper.deepCopy();
            String color = wallpaper.get("color").asText().substring(1);
            double ratio = wallpaper.get("imageRatio").asDouble();
            item.put("imageUrl", image(color, 720, ratio));
            item.put("thumbnailUrl", image(color, 240, ratio));
            list.add(item);
        }
        return mapper.createObjectNode().set("wallpapersList", list);
    }

    private String image(String color, int width, double ratio) {
        return baseUrl() + "/images/" + color + "_" + width + "x" + Math.round(width / ratio) + ".jpg";
    }

    private static byte[] jpeg(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server on the given port (default 8080) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        WallpaperServer server = new WallpaperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(server.baseUrl());
    }
}
