// Stand-in for the GNSS receiver, a device the phone reaches over Bluetooth, which can't be had here. It is a
// paired device of Robolectric's Bluetooth adapter (the phone must hold BLUETOOTH_CONNECT, as the app asks). Once the
// app connects the RFCOMM socket it reads the SIC text commands the app writes ("#sic,,get,name" and
// "#sic,,set,name[,value]"), keeps what they set and answers each ("@SIC,,SET,NAME,OK,value*hh"); it takes in RTCM3
// correction frames (RTK fixed while they arrive, with the base station's id and the age of the corrections); and
// every 200 ms it emits the NMEA sentences that are switched on (GGA, RMC, GSA, GST, GSV, ZDA and the tilt sentence
// PSIC,TCM) for the position it is given, with valid checksums. The link lasts until the app closes the socket or
// close() is called.
package ro.cyratia.surveyor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GnssReceiver implements AutoCloseable {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static final long EPOCH_MS = 200;
    private static final long MAX_LINK_MS = 120000;
    // id, elevation, azimuth, SNR of the satellites in view
    private static final int[][] SKY = {{2, 62, 301, 48}, {5, 40, 65, 45}, {7, 18, 128, 39}, {9, 55, 210, 47},
            {13, 12, 32, 36}, {15, 33, 260, 44}, {18, 71, 150, 50}, {20, 25, 95, 41}, {23, 48, 12, 46},
            {25, 9, 340, 33}, {29, 66, 28, 49}, {30, 21, 188, 40}};
    private static final String[] NMEA = {"gga", "rmc", "gsa", "gst", "gsv", "zda"};

    private final BluetoothDevice device;
    private final BluetoothSocket socket;
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final Thread thread;
    private volatile boolean running = true;
    private volatile double latitude, longitude, height;
    private volatile long lastCorrection;
    private volatile int stationId;
    private volatile int corrections;
    private volatile boolean imuCalibrated;

    public GnssReceiver(String name, String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);

        settings.put("device.info.brand", "STAND-IN");
        settings.put("device.info.model", name);
        settings.put("device.info.sn", address.replace(":", ""));
        settings.put("device.power_free", "80");
        settings.put("device.sic_version", "sic_1.0");
        settings.put("uhf.frequency", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");
        settings.put("uhf.available_protocol", "SOUTH|TRIMTALK|TRIMMARK3|TRANSEOT|SATEL|HUACE|FARLINK");
        settings.put("gnss.nmea.gga", "1");
        settings.put("gnss.nmea.rmc", "1");

        thread = new Thread(this::run, "GnssReceiver " + name);
        thread.setDaemon(true);
        thread.start();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The position the antenna is at (WGS84 degrees, ellipsoidal height in metres). */
    public void setPosition(double latitude, double longitude, double height) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
    }

    public void setBatteryLevel(int percent) {
        settings.put("device.power_free", Integer.toString(percent));
    }

    /** The value a SIC command last set, or null. */
    public String getSetting(String name) {
        return settings.get(name.toLowerCase(Locale.ROOT));
    }

    /** Every SIC command received, as sent ("#sic,,set,gnss.nmea.gga,1"). */
    public List<String> getCommands() {
        return commands;
    }

    public int getCorrectionFrames() {
        return corrections;
    }

    @Override
    public void close() throws InterruptedException {
        running = false;
        thread.join(2000);
    }

    private void run() {
        // The link also ends 120 s after the receiver is constructed, whether or not the app has
        // connected, unlike a real receiver, which keeps streaming for as long as the Bluetooth
        // link stays up.
        long end = System.currentTimeMillis() + MAX_LINK_MS;
        boolean linked = false;
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        long nextEpoch = 0;
        try {
            OutputStream out = shadowOf(socket).getInputStreamFeeder();
            InputStream in = shadowOf(socket).getOutputStreamSink();
            try {
                while (running && System.currentTimeMillis() < end) {
                    if (!socket.isConnected()) {
                        if (linked) break; // the app closed the link
                        Thread.sleep(10);
                        continue;
                    }
                    linked = true;
                    int available = in.available();
                    if (available > 0) {
                        byte[] bytes = new byte[available];
                        int read = in.read(bytes, 0, available);
                        input.write(bytes, 0, read);
                        byte[] rest = consume(input.toByteArray(), out);
                        input.reset();
                        input.write(rest);
                    }
                    if (System.currentTimeMillis() >= nextEpoch) {
                        nextEpoch = System.currentTimeMillis() + EPOCH_MS;
                        out.write(epoch().getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                    Thread.sleep(10);
                }
            } finally {
                out.close(); // the phone's read ends: the link is down
            }
        } catch (IOException | InterruptedException ignored) {
            // the app's side of the link is gone
        }
    }

    /** Handles the complete commands and correction frames at the start of data; returns what is left. */
    private byte[] consume(byte[] data, OutputStream out) throws IOException {
        int pos = 0;
        while (pos < data.length) {
            if (data[pos] == '#') {
                int eol = pos;
                while (eol < data.length && data[eol] != '\n') eol++;
                if (eol == data.length) break;
                String command = new String(data, pos, eol - pos, StandardCharsets.US_ASCII).trim();
                out.write(answer(command).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                pos = eol + 1;
            } else if ((data[pos] & 0xFF) == 0xD3) {
                if (data.length - pos < 3) break;
                int length = ((data[pos + 1] & 0x03) << 8) | (data[pos + 2] & 0xFF);
                if (data.length - pos < length + 6) break;
                int crc = ((data[pos + length + 3] & 0xFF) << 16) | ((data[pos + length + 4] & 0xFF) << 8) | (data[pos + length + 5] & 0xFF);
                if (crc == NtripCaster.crc24q(data, pos, length + 3)) {
                    stationId = ((data[pos + 4] & 0x0F) << 8) | (data[pos + 5] & 0xFF);
                    lastCorrection = System.currentTimeMillis();
                    corrections++;
                    pos += length + 6;
                } else {
                    pos++;
                }
            } else {
                pos++;
            }
        }
        byte[] rest = new byte[data.length - pos];
        System.arraycopy(data, pos, rest, 0, rest.length);
        return rest;
    }

    private String answer(String command) {
        commands.add(command);
        String[] fields = command.split(",", 5);
        if (fields.length < 4) return "";
        String verb = fields[2].toUpperCase(Locale.ROOT);
        String name = fields[3].toLowerCase(Locale.ROOT);
        String value;
        String result = "OK";
        if (verb.equals("SET")) {
            value = fields.length > 4 ? fields[4] : "";
            set(name, value);
        } else {
            value = settings.get(name);
            if (value == null) {
                result = "FAIL";
                value = "";
            }
        }
        return sentence('@', "SIC,," + verb + "," + name.toUpperCase(Locale.ROOT) + "," + result + "," + value);
    }

    private void set(String name, String value) {
        if (name.equals("gnss.nmea.all") || name.equals("gnss.psic.all")) {
            String prefix = name.substring(0, name.length() - 3);
            for (String key : settings.keySet()) {
                if (key.startsWith(prefix)) settings.put(key, value);
            }
        } else if (name.equals("sensor.imu")) {
            imuCalibrated = true; // calibration request
        } else {
            settings.put(name, value);
        }
    }

    private boolean on(String name) {
        String value = settings.get(name);
        return value != null && !value.equalsIgnoreCase("off") && !value.equals("0");
    }

    /** The sentences of one epoch. */
    private String epoch() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String time = String.format(Locale.ROOT, "%1$tH%1$tM%1$tS.%2$02d", now, now.get(Calendar.MILLISECOND) / 10);
        String lat = String.format(Locale.ROOT, "%02d%09.6f,%s", (int) Math.abs(latitude), (Math.abs(latitude) % 1) * 60, latitude < 0 ? "S" : "N");
        String lon = String.format(Locale.ROOT, "%03d%09.6f,%s", (int) Math.abs(longitude), (Math.abs(longitude) % 1) * 60, longitude < 0 ? "W" : "E");
        double age = (System.currentTimeMillis() - lastCorrection) / 1000.0;
        // Any frame with a valid CRC counts, whatever its message type or content, and the fix is
        // reported as RTK fixed (GGA quality 4) at once, with no float stage. A real receiver
        // fixes only after solving its ambiguities from the base station's observations. The error
        // estimates below are likewise two fixed values rather than measured ones.
        boolean rtk = corrections > 0 && age < 5;
        double sigma = rtk ? 0.01 : 1.5;
        StringBuilder out = new StringBuilder();
        for (String type : NMEA) {
            if (!on("gnss.nmea." + type)) continue;
            switch (type) {
                case "gga":
                    // The GGA altitude field carries the ellipsoidal height and the geoid
                    // separation is always 0.000. Their sum still equals the ellipsoidal height,
                    // whereas a real receiver reports height above mean sea level plus a geoid
                    // separation from its geoid model. HDOP is a fixed 0.8.
                    out.append(sentence('$', String.format(Locale.ROOT, "GPGGA,%s,%s,%s,%d,%02d,0.8,%.3f,M,0.000,M,%s",
                            time, lat, lon, rtk ? 4 : 1, SKY.length, height,
                            rtk ? String.format(Locale.ROOT, "%.1f,%04d", age, stationId) : ",")));
                    break;
                case "rmc":
                    out.append(sentence('$', String.format(Locale.ROOT, "GPRMC,%s,A,%s,%s,0.00,0.00,%4$td%4$tm%4$ty,,,%5$s",
                            time, lat, lon, now, rtk ? "R" : "A")));
                    break;
                case "gsa":
                    StringBuilder ids = new StringBuilder();
                    for (int[] sat : SKY) ids.append(',').append(String.format(Locale.ROOT, "%02d", sat[0]));
                    out.append(sentence('$', "GNGSA,A,3" + ids + ",1.4,0.8,1.1"));
                    break;
                case "gst":
                    out.append(sentence('$', String.format(Locale.ROOT, "GPGST,%s,%.3f,%.3f,%.3f,0.0,%.3f,%.3f,%.3f",
                            time, sigma, sigma, sigma, sigma, sigma, sigma * 2)));
                    break;
                case "gsv":
                    // The same twelve satellites are reported every epoch with unchanging
                    // elevation, azimuth and SNR, unlike a real sky. With four satellites per GSV
                    // sentence this gives exactly three sentences. Any satellites beyond a
                    // multiple of four would be dropped.
                    for (int part = 0; part < SKY.length / 4; part++) {
                        StringBuilder gsv = new StringBuilder(String.format(Locale.ROOT, "GPGSV,%d,%d,%02d", SKY.length / 4, part + 1, SKY.length));
                        for (int i = part * 4; i < part * 4 + 4; i++) {
                            gsv.append(String.format(Locale.ROOT, ",%02d,%02d,%03d,%02d", SKY[i][0], SKY[i][1], SKY[i][2], SKY[i][3]));
                        }
                        out.append(sentence('$', gsv.toString()));
                    }
                    break;
                case "zda":
                    out.append(sentence('$', String.format(Locale.ROOT, "GPZDA,%s,%2$td,%2$tm,%2$tY,00,00", time, now)));
                    break;
            }
        }
        if (on("gnss.psic.sictcm")) {
            // tilt: position of the pole tip, tilt angles, pole height, then accelerometer, orientation and tilt status
            String pole = settings.get("antenna.measurement.height");
            out.append(sentence('$', String.format(Locale.ROOT, "PSIC,TCM,%s,%.9f,%.9f,%.3f,,,,1.50,2.00,%.3f,,,,1,%d,%d",
                    time, latitude, longitude, height, pole == null ? 0.0 : Double.parseDouble(pole) / 1000,
                    imuCalibrated ? 2 : 1, imuCalibrated ? 1 : 0)));
        }
        return out.toString();
    }

    /** start + body + "*" + checksum (XOR of the body) + CRLF. */
    private static String sentence(char start, String body) {
        int checksum = 0;
        for (int i = 0; i < body.length(); i++) checksum ^= body.charAt(i);
        return String.format(Locale.ROOT, "%c%s*%02X\r\n", start, body, checksum);
    }
}
