/*
 * Talks to an NTRIP caster over plain TCP. startClient runs one session on a background thread: it
 * may wait first, then connects, sends a request for mountPoint with basic credentials, checks the
 * reply's status line, and passes each chunk received to the Handler as message 100 until the
 * server closes or close clears keepConnected. A failed session sets timeout, so the next
 * startClient waits ten seconds, and active reports whether a session thread is running.
 * sendPosition writes NMEA back over the open stream; getSourceList and parseSourceTable fetch and
 * read the caster's mount-point list.
 */
package ro.cyratia.surveyor.drivers.ntrip;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;

public class NtripClient {
    private static final String TAG = "NtripClient";
    private final String serverAddress;
    private final int serverPort;
    private String mountPoint;
    private String userName;
    private String password;
    private Handler handler;
    private OutputStream os;
    private InputStream is;
    private int timeout;
    /**
     * Volatile because close sets it from another thread while the session thread reads it.
     */
    private volatile boolean keepConnected;
    private boolean connected;
    private boolean active;

    public interface NtripCallback {
        void actionFinished(boolean request_status, String data);
    }

    public NtripClient(String serverAddress, int serverPort, String mountPoint) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.mountPoint = mountPoint;
    }

    public void addCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void addHandler(Handler handler) {
        this.handler = handler;
    }

    public void close() {
        // Takes effect only when the read in startClient's loop next returns, since the loop
        // checks this flag between reads.
        keepConnected = false;
    }

    public void startClient() {
        if (this.handler == null) return;
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                active = true;
                // A failed session sets timeout to 10, so the next start waits 10 × 1000 = 10000
                // ms before dialing; the wait is cleared once used.
                if (timeout > 0) {
                    Thread.sleep(timeout * 1000L);
                    timeout = 0;
                }
                // connecting
                handler.obtainMessage(104).sendToTarget();
                // Gives up after 15000 ms; the exception goes to the catch below, which reports
                // 105.
                socket.connect(new InetSocketAddress(serverAddress, serverPort),15000);
                byte[] buffer = new byte[2048];

                os = socket.getOutputStream();
                is = socket.getInputStream();

                keepConnected = true;

                NtripClientRequest ntripClientRequest = new NtripClientRequest()
                        .setMountpoint(mountPoint)
                        .authentication(new NtripClientRequest.BasicAuthorization(userName, password));
                os.write(ntripClientRequest.request().getBytes(StandardCharsets.UTF_8));

                // The first read is taken as the caster's reply header; zero bytes or end of
                // stream counts as a failed start.
                int bytes = is.read(buffer, 0, 2048);
                if (bytes <= 0) {
                    keepConnected = false;
                    timeout = 10;
                    // starting failed
                    handler.obtainMessage(105).sendToTarget();
                    os.close();
                    is.close();
                    socket.close();
                    connected = false;
                    active = false;
                    return;
                }
                String data = new String(buffer, 0, bytes);
                Log.i(TAG, "startClient: " + data);
                // The status line decides: "ICY 200 OK" splits into ICY, 200, OK and marks the
                // session working, while "HTTP/1.1 401 Unauthorized" clears keepConnected, so the
                // loop below is skipped and, with connected still false, no 103 is sent.
                String[] lines = data.trim().split("[\r\n]+");
                if (lines.length > 0) {
                    String[] parts = lines[0].split(" ");
                    if (parts[0].startsWith("HTTP/") || parts[0].equals("ICY")) {
                        if (parts.length > 1 && parts[1].equals("200")) {
                            connected = true;
                            // working
                            handler.obtainMessage(102).sendToTarget();
                        } else {
                            keepConnected = false;
                            this.timeout = 10;
                            handler.obtainMessage(105).sendToTarget();
                        }
                    } else {
                        keepConnected = false;
                        this.timeout = 10;
                        handler.obtainMessage(105).sendToTarget();
                    }
                }

                while (keepConnected) {
                    bytes = is.read(buffer);
                    if (bytes < 0) {
                        keepConnected = false;
                        break;
                    }
                    // Copied out because buffer is reused by the next read while the message may
                    // still be queued.
                    byte[] rtcm_data = new byte[bytes];
                    System.arraycopy(buffer, 0, rtcm_data, 0, bytes);
                    // bytes read
                    handler.obtainMessage(100, bytes, -1, rtcm_data).sendToTarget();
                }
                os.close();
                is.close();
                socket.close();
                if (connected) {
                    // ended
                    handler.obtainMessage(103).sendToTarget();
                }
                connected = false;
                active = false;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                connected = false;
                this.handler.obtainMessage(105).sendToTarget();
                active = false;
                this.timeout = 10;
            }
        }).start();
    }

    /**
     * Sends only while a session is working; each call writes on a new thread so the caller, such
     * as the UI thread, does no network I/O, and write errors are ignored.
     */
    public void sendPosition(String nmea) {
        if (os != null && connected) {
            new Thread(() -> {
                try {
                    os.write(nmea.getBytes());
                } catch (IOException ignored) {

                }
            }).start();
        }
    }

    /**
     * Opens a separate connection with a request that has no mount point set and reads until the
     * server closes it; the whole reply, or a localized error text, goes to the callback on the UI
     * thread.
     */
    public void getSourceList(Activity activity, NtripCallback ntripCallback) {
        new Thread(() -> {
            Socket socket = null;
            try {
                socket = new Socket(serverAddress, serverPort);

                OutputStream os = socket.getOutputStream();
                InputStream is = socket.getInputStream();
                NtripClientRequest ntripClientRequest = new NtripClientRequest();
                if (userName != null && password != null) {
                    ntripClientRequest.authentication(new NtripClientRequest.BasicAuthorization(userName, password));
                }
                os.write(ntripClientRequest.request().getBytes(StandardCharsets.UTF_8));
                StringBuilder stringBuilder = new StringBuilder();
                int bytes;
                byte[] buffer = new byte[2048];
                while (true) {
                    bytes = is.read(buffer);
                    if (bytes < 1)
                        break;
                    stringBuilder.append(new String(buffer, 0, bytes, StandardCharsets.UTF_8));
                }
                activity.runOnUiThread(() -> ntripCallback.actionFinished(true, stringBuilder.toString()));
                os.close();
                is.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                activity.runOnUiThread(() ->
                        ntripCallback.actionFinished(false, MyApplication.getAppContext().getString(R.string.error_contacting_server)));
            }
        }).start();
    }

    /**
     * Returns the second semicolon field of each line between the header block and ENDSOURCETABLE,
     * or an empty array when the marker is missing.
     */
    public static String[] parseSourceTable(String data) {
        // start skips the blank line after the headers and end drops the CRLF before the marker:
        // for H, CRLF, CRLF, STR;A;x, CRLF, STR;B;y, CRLF, ENDSOURCETABLE, start is 5 and end 21,
        // the lines are STR;A;x and STR;B;y, and the result is A, B.
        int start = data.indexOf("\r\n\r\n") + 4;
        int end = data.indexOf("ENDSOURCETABLE") - 2;
        if (start > data.length() || end < start) {
            return new String[0];
        }
        String[] lines = data.substring(start, end).split("\r\n", -1);
        String[] result = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String[] parts = lines[i].split(";", -1);
            // A line with no semicolon, such as the single empty line an empty table gives, yields
            // an empty string.
            result[i] = parts.length > 1 ? parts[1] : "";
        }
        return result;
    }

    /**
     * True from the start of a session thread until it ends or fails.
     */
    public boolean isActive() {
        return active;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }
}
