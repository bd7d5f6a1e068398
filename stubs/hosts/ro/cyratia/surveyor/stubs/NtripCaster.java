// Stand-in for an NTRIP caster (NTRIP 1.0 over TCP), which can't be had here. It listens on 127.0.0.1; the app
// reaches it through the caster host and port of its own RTK settings. A request without mount point gets the
// source table (one STR row per mount point). A request for a known mount point with the right Basic credentials
// gets "ICY 200 OK" and then, every 200 ms while the client stays, an RTCM3 frame (message 1005: the base station's
// id and ECEF position); the NMEA lines the client sends back (its position) are kept. Wrong credentials get 401,
// an unknown mount point gets the source table.
package ro.cyratia.surveyor.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NtripCaster implements AutoCloseable {
    private static final long FRAME_INTERVAL_MS = 200;
    private static final long MAX_STREAM_MS = 60000;

    private final ServerSocket server;
    private final String authorization;
    private final Map<String, byte[]> mountPoints = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<String> receivedNmea = new CopyOnWriteArrayList<>();
    private volatile int framesSent;

    public NtripCaster(String user, String password) throws IOException {
        authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(this::acceptLoop, "NtripCaster");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** A base station streaming on this mount point, at the given WGS84 position. */
    public void addMountPoint(String name, int stationId, double latitude, double longitude, double height) {
        mountPoints.put(name, rtcm1005(stationId, latitude, longitude, height));
    }

    public int port() {
        return server.getLocalPort();
    }

    public List<String> getReceivedNmea() {
        return receivedNmea;
    }

    public int getFramesSent() {
        return framesSent;
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) client.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread thread = new Thread(() -> serve(client), "NtripCaster client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(5000);
            String[] request = readRequest(socket.getInputStream()).split("\r\n");
            String[] requestLine = request[0].split(" ");
            String mount = requestLine.length > 1 && requestLine[1].startsWith("/") ? requestLine[1].substring(1) : "";
            String auth = "";
            for (String header : request) {
                if (header.regionMatches(true, 0, "Authorization:", 0, 14)) auth = header.substring(14).trim();
            }
            OutputStream out = socket.getOutputStream();
            byte[] frame = mountPoints.get(mount);
            if (frame == null) {
                out.write(sourceTable().getBytes(StandardCharsets.UTF_8));
            } else if (!auth.equals(authorization)) {
                out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                stream(socket, frame);
            }
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        } finally {
            clients.remove(client);
        }
    }

    private static String readRequest(InputStream in) throws IOException {
        StringBuilder request = new StringBuilder();
        while (request.length() < 8192 && request.indexOf("\r\n\r\n") < 0) {
            int b = in.read();
            if (b < 0) break;
            request.append((char) b);
        }
        return request.toString();
    }

    private String sourceTable() {
        StringBuilder body = new StringBuilder();
        for (String name : mountPoints.keySet()) {
            body.append("STR;").append(name).append(';').append(name)
                    .append(";RTCM 3.2;1005(1);2;GPS+GLO;SNIP;ROU;0.00;0.00;1;0;stand-in;none;B;N;2400;\r\n");
        }
        body.append("ENDSOURCETABLE\r\n");
        return "SOURCETABLE 200 OK\r\nServer: NTRIP stand-in\r\nContent-Type: text/plain\r\nContent-Length: "
                + body.length() + "\r\n\r\n" + body;
    }

    /** Sends the frame every FRAME_INTERVAL_MS and keeps the NMEA lines the client sends, until it leaves. */
    private void stream(Socket socket, byte[] frame) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        StringBuilder lines = new StringBuilder();
        long end = System.currentTimeMillis() + MAX_STREAM_MS;
        while (!server.isClosed() && System.currentTimeMillis() < end) {
            while (in.available() > 0) lines.append((char) in.read());
            int eol;
            while ((eol = lines.indexOf("\n")) >= 0) {
                String line = lines.substring(0, eol).trim();
                lines.delete(0, eol + 1);
                if (line.startsWith("$")) receivedNmea.add(line);
            }
            out.write(frame);
            out.flush();
            framesSent++;
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** RTCM3 frame of message 1005 (stationary reference station ARP). */
    private static byte[] rtcm1005(int stationId, double latitude, double longitude, double height) {
        double a = 6378137.0, f = 1 / 298.257223563, e2 = f * (2 - f);
        double lat = Math.toRadians(latitude), lon = Math.toRadians(longitude);
        double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        double x = (n + height) * Math.cos(lat) * Math.cos(lon);
        double y = (n + height) * Math.cos(lat) * Math.sin(lon);
        double z = (n * (1 - e2) + height) * Math.sin(lat);
        byte[] payload = new byte[19];
        int pos = 0;
        pos = putBits(payload, pos, 12, 1005);
        pos = putBits(payload, pos, 12, stationId);
        pos = putBits(payload, pos, 6, 0);      // ITRF realization year
        pos = putBits(payload, pos, 4, 0b1100); // GPS, GLONASS, no Galileo, real station
        pos = putBits(payload, pos, 38, Math.round(x * 10000));
        pos = putBits(payload, pos, 2, 0);
        pos = putBits(payload, pos, 38, Math.round(y * 10000));
        pos = putBits(payload, pos, 2, 0);
        putBits(payload, pos, 38, Math.round(z * 10000));
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) 0xD3;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int crc = crc24q(frame, 0, payload.length + 3);
        frame[frame.length - 3] = (byte) (crc >> 16);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }

    private static int putBits(byte[] buffer, int pos, int bits, long value) {
        for (int i = 0; i < bits; i++) {
            if (((value >> (bits - 1 - i)) & 1) != 0) buffer[(pos + i) / 8] |= (byte) (0x80 >> ((pos + i) % 8));
        }
        return pos + bits;
    }

    /** CRC-24Q of RTCM3 frames. */
    static int crc24q(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 16;
            for (int bit = 0; bit < 8; bit++) {
                crc <<= 1;
                if ((crc & 0x1000000) != 0) crc ^= 0x1864CFB;
            }
        }
        return crc & 0xFFFFFF;
    }
}
