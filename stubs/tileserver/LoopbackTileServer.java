// Stand-in for the internet tile hosts (OpenStreetMap, OpenTopoMap, Esri, IGN, the POI layers,
// RainViewer's frame list and radar tiles): a tile server on the loopback interface, so tests and
// runs send nothing off this machine. Every path gets a plain generated 256 x 256 PNG tile, except
// ".../public/weather-maps.json", which gets a radar frame list in RainViewer's format.
// install() points the app at it through the one setting read where tile URLs are built, the
// system property "positionrecorder.tile_server" (see unnamed.TileSource.redirect).
package tileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class LoopbackTileServer {
    public static final String PROPERTY = "positionrecorder.tile_server";

    private final HttpServer server;
    /** The paths asked for, in order ("host/path?query"). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private LoopbackTileServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static LoopbackTileServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LoopbackTileServer tiles = new LoopbackTileServer(http);
        http.createContext("/", tiles::handle);
        http.start();
        return tiles;
    }

    /** "http://127.0.0.1:port/" */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Points every tile and radar URL the app builds at this server. */
    public LoopbackTileServer install() {
        System.setProperty(PROPERTY, baseUrl());
        return this;
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        byte[] body;
        String type;
        if (path.endsWith("/public/weather-maps.json")) {
            long time = System.currentTimeMillis() / 1000 / 600 * 600;
            body = ("{\"version\":\"2.0\",\"generated\":" + time + ",\"host\":\"https://tilecache.rainviewer.com\","
                    + "\"radar\":{\"past\":[{\"time\":" + (time - 600) + ",\"path\":\"/v2/radar/" + (time - 600) + "\"},"
                    + "{\"time\":" + time + ",\"path\":\"/v2/radar/" + time + "\"}],\"nowcast\":[]}}")
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            body = tile(path.hashCode() ^ (query == null ? 0 : query.hashCode()));
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 256 x 256 tile of one light colour picked from the seed, with a darker one-pixel border. */
    static byte[] tile(int seed) throws IOException {
        int size = 256;
        int r = 160 + (seed & 0x3F), g = 160 + ((seed >> 6) & 0x3F), b = 160 + ((seed >> 12) & 0x3F);
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0; // no filter
            for (int x = 0; x < size; x++) {
                boolean edge = x == 0 || y == 0;
                raw[i++] = (byte) (edge ? r / 2 : r);
                raw[i++] = (byte) (edge ? g / 2 : g);
                raw[i++] = (byte) (edge ? b / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** Runs the server until stopped, printing its address: java tileserver.LoopbackTileServer */
    public static void main(String[] args) throws Exception {
        LoopbackTileServer tiles = start();
        System.out.println(tiles.baseUrl());
        Thread.currentThread().join();
    }
}
