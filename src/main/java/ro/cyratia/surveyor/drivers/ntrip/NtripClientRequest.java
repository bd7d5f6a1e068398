package ro.cyratia.surveyor.drivers.ntrip;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Builds the NTRIP 1.0 request a client sends right after connecting. Without a mount point it
 * asks for the caster's source table. The caster answers "ICY 200 OK" for a stream, or an HTTP or
 * SOURCETABLE status line, followed by plain (not chunked) data.
 */
public class NtripClientRequest {
    private static final String USER_AGENT = "NTRIP NtripClient/1.0";
    private String mountpoint = "";
    private BasicAuthorization authorization;

    /**
     * An empty mount point, the default, requests the source table.
     */
    public NtripClientRequest setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
        return this;
    }

    public NtripClientRequest authentication(BasicAuthorization authorization) {
        this.authorization = authorization;
        return this;
    }

    /**
     * The request text, every line ending in CRLF and closed by an empty line. For example, mount
     * point "RTCM3" with user "a" and password "b" gives
     * "GET /RTCM3 HTTP/1.0\r\nUser-Agent: NTRIP NtripClient/1.0\r\nAuthorization: Basic YTpi\r\n\r\n".
     * The Authorization line is left out when no authorization was set.
     */
    public String request() {
        StringBuilder sb = new StringBuilder();
        sb.append("GET /").append(mountpoint).append(" HTTP/1.0\r\n");
        sb.append("User-Agent: ").append(USER_AGENT).append("\r\n");
        if (authorization != null) {
            sb.append("Authorization: ").append(authorization.toString()).append("\r\n");
        }
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * HTTP basic credentials: "Basic " followed by Base64 of "user:password".
     */
    public static class BasicAuthorization {
        private final String userName;
        private final String password;

        public BasicAuthorization(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        public String toString() {
            String credentials = userName + ":" + password;
            return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
    }
}
