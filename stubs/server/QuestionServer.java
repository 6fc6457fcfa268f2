package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's question server, which can't be had: answers GET
 * /v1/questions?difficulty=N with that difficulty's questions from questions.txt beside this file,
 * and draws the images their URLs name (/photo/ID.png, /thumb/ID.png, /object/ID/N.png): a plain
 * background with one solid shape per object, exactly at its pos.
 *
 * Run from the project folder: java stubs/server/QuestionServer.java [port] (8089 by default, the
 * port of the app's question_server_url).
 */
public final class QuestionServer {
    static final int WIDTH = 800, HEIGHT = 600, THUMB_WIDTH = 160, THUMB_HEIGHT = 120;

    /** Each question: id, difficulty, level, time, background, then xStart xEnd yStart yEnd colour per object. */
    final List<String[][]> questions = new ArrayList<>();

    QuestionServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            String[][] question = new String[parts.length][];
            for (int i = 0; i < parts.length; i++) {
                question[i] = parts[i].trim().split("\\s+");
            }
            questions.add(question);
        }
    }

    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        QuestionServer data = new QuestionServer(Path.of("stubs/server/questions.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                data.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Question server on http://localhost:" + port + "/");
    }

    void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String[] path = uri.getPath().substring(1).split("/");
        if (uri.getPath().equals("/v1/questions")) {
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            String difficulty = query.replaceAll(".*difficulty=(\\d+).*", "$1");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            send(exchange, 200, "application/json", toJson(difficulty, base).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[][] question = find(path.length > 1 ? path[1].replace(".png", "") : "");
        if (question == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path[0].equals("photo")) {
            send(exchange, 200, "image/png", png(draw(question, -1, WIDTH, HEIGHT)));
        } else if (path[0].equals("thumb")) {
            send(exchange, 200, "image/png", png(draw(question, -1, THUMB_WIDTH, THUMB_HEIGHT)));
        } else {
            send(exchange, 200, "image/png", png(draw(question, Integer.parseInt(path[2].replace(".png", "")) + 1, 0, 0)));
        }
    }

    String[][] find(String id) {
        for (String[][] question : questions) {
            if (question[0][0].equals(id)) {
                return question;
            }
        }
        return null;
    }

    String toJson(String difficulty, String base) {
        StringBuilder json = new StringBuilder("[");
        for (String[][] q : questions) {
            if (!q[0][1].equals(difficulty)) {
                continue;
            }
            String id = q[0][0];
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":\"").append(id)
                    .append("\",\"image_url\":\"").append(base).append("photo/").append(id).append(".png")
                    .append("\",\"image_thumb_url\":\"").append(base).append("thumb/").append(id).append(".png")
                    .append("\",\"difficulty\":").append(q[0][1])
                    .append(",\"count\":").append(q.length - 1)
                    .append(",\"level\":").append(q[0][2])
                    .append(",\"time\":").append(q[0][3])
                    .append(",\"objects\":[");
            for (int i = 1; i < q.length; i++) {
                json.append(i > 1 ? "," : "")
                        .append("{\"url\":\"").append(base).append("object/").append(id).append('/').append(i - 1).append(".png")
                        .append("\",\"pos\":[").append(String.join(",", q[i][0], q[i][1], q[i][2], q[i][3])).append("]}");
            }
            json.append("]}");
        }
        return json.append("]").toString();
    }

    /**
     * object -1 draws the whole photo scaled to width x height; otherwise that object's shape alone
     * in an image of its own size.
     */
    static BufferedImage draw(String[][] question, int object, int width, int height) {
        boolean alone = object > 0;
        int[] box = alone ? bounds(question[object]) : null;
        BufferedImage image = alone
                ? new BufferedImage(box[1] - box[0], box[3] - box[2], BufferedImage.TYPE_INT_ARGB)
                : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (alone) {
            g.translate(-box[0], -box[2]);
            shape(g, question[object], object);
        } else {
            g.scale((double) width / WIDTH, (double) height / HEIGHT);
            g.setColor(Color.decode(question[0][4]));
            g.fillRect(0, 0, WIDTH, HEIGHT);
            for (int i = 1; i < question.length; i++) {
                shape(g, question[i], i);
            }
        }
        g.dispose();
        return image;
    }

    static int[] bounds(String[] object) {
        return new int[]{Integer.parseInt(object[0]), Integer.parseInt(object[1]),
                Integer.parseInt(object[2]), Integer.parseInt(object[3])};
    }

    /** Objects take turns as disc, square and triangle, each filling its pos box in its colour. */
    static void shape(Graphics2D g, String[] object, int index) {
        int[] b = bounds(object);
        g.setColor(Color.decode(object[4]));
        if (index % 3 == 1) {
            g.fillOval(b[0], b[2], b[1] - b[0], b[3] - b[2]);
        } else if (index % 3 == 2) {
            g.fillRect(b[0], b[2], b[1] - b[0], b[3] - b[2]);
        } else {
            g.fillPolygon(new Polygon(new int[]{(b[0] + b[1]) / 2, b[1], b[0]}, new int[]{b[2], b[3], b[3]}, 3));
        }
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
