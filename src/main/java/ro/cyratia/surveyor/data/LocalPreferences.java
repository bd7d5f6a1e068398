/*
 * Reads and writes app-wide settings held in one private SharedPreferences file, one key per
 * setting. Each write goes through an editor with apply(), which updates the in-memory values at
 * once and saves to disk in the background. Getters return a fallback when a key is absent. Lists
 * and structured values are flattened to strings: chosen interface items become comma-separated
 * indexes, and display settings become JSON through the nested DisplaySettings class. Creating an
 * instance makes sure a license key exists.
 */
package ro.cyratia.surveyor.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.tools.GeneralTools;

/**
 * Single interface to store the local application preferences.
 */
@SuppressWarnings("unused")
public class LocalPreferences {

    /**
     * Changing this file name, or any key string below, leaves values already saved unread.
     */
    private static final String PREFERENCES_FILE_KEY = "ro.cyratia.surveyor.GLOBAL_PREFS";

    //keys
    private static final String PREF_ACTIVE_PROJECT = "active_project";
    private static final String PREF_ACTIVE_DEVICE = "active_device";
    private static final String PREF_USERNAME = "logged_user";
    private static final String PREF_USER_FINGERPRINT = "logged_user_fingerprint";
    private static final String PREF_EXTERNAL_FOLDER = "external_folder";
    private static final String PREF_LAST_POINT_NAME = "last_point_name";
    private static final String PREF_LOWER_INTERFACE = "lower_interface";
    private static final String PREF_INTERFACE_STYLE = "interface_style";
    private static final String PREF_CONSTRAINTS = "constraints";
    private static final String PREF_DISPLAY_SETTINGS = "display_settings";
    private static final String PREF_DEVICE_CONNECTION = "device_connection";
    private static final String PREF_LICENSE_EXPIRY = "license_expiry";
    private static final String PREF_LICENSE_KEY = "license_key";
    private static final String PREF_LEGACY_MODE = "legacy_mode";

    private final SharedPreferences preferences = MyApplication.getAppContext()
            .getSharedPreferences(PREFERENCES_FILE_KEY, Context.MODE_PRIVATE);

    /**
     * The preferences field is set before this body runs, so generateLicense can use it. Any
     * construction, even for one read, may therefore write a key.
     */
    public LocalPreferences() {
        generateLicense();
    }

    /**
     * Stored with no range check; getDeviceConnection reads 0 when nothing was saved.
     */
    public void saveDeviceConnection(int deviceConnection) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_DEVICE_CONNECTION, deviceConnection);
        editor.apply();
    }

    public int getDeviceConnection() {
        return preferences.getInt(PREF_DEVICE_CONNECTION, 0);
    }


    public static final int INTERFACE_STYLE_LIST = 0;
    public static final int INTERFACE_STYLE_GRID = 1;

    /**
     * Values other than the two style constants are dropped silently, and the stored style stays
     * as it was.
     */
    public void saveInterfaceStyle(int style) {
        if (style == INTERFACE_STYLE_LIST || style == INTERFACE_STYLE_GRID) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PREF_INTERFACE_STYLE, style);
            editor.apply();
        }
    }

    public boolean isLegacyMode() {
        return preferences.getBoolean(PREF_LEGACY_MODE, false);
    }

    public void setLegacyMode(boolean legacyMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_LEGACY_MODE, legacyMode);
        editor.apply();
    }

    public int getInterfaceStyle() {
        return preferences.getInt(PREF_INTERFACE_STYLE, INTERFACE_STYLE_LIST);
    }

    public void saveActiveProject(String fingerprint) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACTIVE_PROJECT, fingerprint);
        editor.apply();
    }

    /**
     * A ClassCastException, thrown when the key holds a non-string value, is swallowed and gives
     * "", the same as an unset key.
     */
    public String getActiveProject() {
        String active = "";
        try {
            active = preferences.getString(PREF_ACTIVE_PROJECT, "");
        } catch (ClassCastException ignored) {
        }
        return active;
    }

    public void saveActiveDevice(String mac) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACTIVE_DEVICE, mac);
        editor.apply();
    }

    /**
     * Guarded like getActiveProject, with the colon-separated fallback for an unset or non-string
     * value.
     */
    public String getActiveDevice() {
        String active = "00:00:00:00:00:00";
        try {
            active = preferences.getString(PREF_ACTIVE_DEVICE, "00:00:00:00:00:00");
        } catch (ClassCastException ignored) {
        }
        return active;
    }

    public String getLoggedUser() {
        return preferences.getString(PREF_USERNAME, "");
    }

    public void setLoggedUser(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USERNAME, email);
        editor.apply();
    }

    public String getLoggedUserFingerprint() {
        return preferences.getString(PREF_USER_FINGERPRINT, "");
    }

    public void setLoggedUserFingerprint(String fingerprint) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_FINGERPRINT, fingerprint);
        editor.apply();
    }

    /**
     * Guarded like getActiveProject; returns whatever string setExternalFolder last stored.
     */
    public String getExternalFolder() {
        String folder = "";
        try {
            folder = preferences.getString(PREF_EXTERNAL_FOLDER, "");
        } catch (ClassCastException ignored) {
        }
        return folder;
    }

    public void setExternalFolder(String uri) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_EXTERNAL_FOLDER, uri);
        editor.apply();
    }

    /**
     * Returns one flag per entry of the gps_field_names array, so its length follows that
     * resource. There are three cases. A key never saved (null) selects indexes 0, 1, 2 and 4. An
     * empty string, saved when nothing was chosen, gives all false. Otherwise each comma-separated
     * number marks its index: "1,3" sets data[1] and data[3]. Each part must parse as an integer
     * below the array length, or the call throws.
     */
    public boolean[] getInterfaceItems() {
        String[] stringArray = MyApplication.getAppContext().getResources().getStringArray(R.array.gps_field_names);
        boolean[] data = new boolean[stringArray.length];
        String strData = preferences.getString(PREF_LOWER_INTERFACE, null);
        if (strData == null) {
            // These defaults need the resource array to hold at least five entries.
            data[0] = true;
            data[1] = true;
            data[2] = true;
            data[4] = true;
        } else if (!strData.isEmpty()) {
            String[] crtData = strData.split(",");
            for (String s : crtData) {
                int idx = Integer.parseInt(s);
                data[idx] = true;
            }
        }
        return data;
    }

    /**
     * Joins the indexes of true entries with commas; the first flag keeps a comma off the front.
     * For example, {true, false, true} gives "0,2". All-false input saves "", which reads back as
     * nothing selected rather than the defaults.
     */
    public void setInterfaceItems(boolean[] data) {
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (data[i]) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append(i);
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LOWER_INTERFACE, sb.toString());
        editor.apply();
    }

    /**
     * Kept as one opaque string; its format is up to the callers.
     */
    public String getConstraints() {
        return preferences.getString(PREF_CONSTRAINTS, "");
    }

    public void setConstraints(String constraints) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_CONSTRAINTS, constraints);
        editor.apply();
    }

    /**
     * The expiry is kept as plain text and is not parsed or checked here.
     */
    public String getLicenseExpiry() {
        return preferences.getString(PREF_LICENSE_EXPIRY, "");
    }

    public void saveLicenseExpiry(String expiryDate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LICENSE_EXPIRY, expiryDate);
        editor.apply();
    }

    /**
     * Gives the key made by generateLicense, or "" if making it failed.
     */
    public String getLicense() {
        return preferences.getString(PREF_LICENSE_KEY, "");
    }

    /**
     * Returns early when a key is stored, so a saved key never changes. Otherwise it hashes the
     * decimal text of the current millisecond time with MD5 and turns the digest into hex with
     * GeneralTools.bytesToHex. It keeps four groups of eight characters joined by hyphens:
     * xxxxxxxx-xxxxxxxx-xxxxxxxx-xxxxxxxx. If MD5 is unavailable the builder stays empty and "" is
     * saved, so the next construction tries again.
     */
    private void generateLicense() {
        String license = getLicense();
        if (!license.isEmpty()) return;

        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            Calendar now = Calendar.getInstance();
            long timestamp = now.getTimeInMillis();
            md5.update(Long.toString(timestamp).getBytes());
            byte[] resultByte = md5.digest();
            String hash = GeneralTools.bytesToHex(resultByte);

            int idx;
            for (int i = 0; i < 4; i++) {
                if (i > 0) sb.append("-");
                // Group i spans characters i*8 to i*8+7; for i = 3 that is 24 to 31, so the hex
                // text needs at least 32 characters.
                idx = i * 8;
                sb.append(hash.substring(idx, idx + 8));
            }
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LICENSE_KEY, sb.toString());
        editor.apply();
    }

    /**
     * Returns the stored name as it is, or P001 before any save; nothing here steps the name
     * forward.
     */
    public String getNextPointName() {
        return preferences.getString(PREF_LAST_POINT_NAME, "P001");
    }

    public void setNextPointName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LAST_POINT_NAME, name);
        editor.apply();
    }

    /**
     * A missing or empty value gives the built-in defaults; any other text goes to the JSON
     * constructor.
     */
    public DisplaySettings getDisplaySettings() {
        String jsonStr = preferences.getString(PREF_DISPLAY_SETTINGS, "");
        if (jsonStr.isEmpty()) {
            return new DisplaySettings();
        } else {
            return new DisplaySettings(jsonStr);
        }
    }

    /**
     * Replaces the whole stored JSON. If getJson fails it stores "", and the next read returns
     * defaults.
     */
    public void setDisplaySettings(DisplaySettings displaySettings) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DISPLAY_SETTINGS, displaySettings.getJson());
        editor.apply();
    }

    /**
     * Holds map display options in two arrays: on/off flags indexed by OPT_NAME through
     * OPT_FILL_POLYS, and numbers indexed by the OPT_SYMBOL_ and OPT_LINE_ constants. The two
     * index sets overlap (OPT_NAME and OPT_SYMBOL_TYPE are both 0), so each constant must be used
     * with its own array.
     */
    public static class DisplaySettings {

        public static final int OPT_NAME = 0;
        public static final int OPT_CODE = 1;
        public static final int OPT_Z = 2;

        public static final int OPT_FILL_POLYS = 3;

        /**
         * Defaults: name shown, code and Z hidden, polygon fill on.
         */
        private final boolean[] display = {true, false, false, true};

        public static final int OPT_SYMBOL_TYPE = 0;
        public static final int OPT_SYMBOL_SIZE = 1;
        public static final int OPT_LINE_SIZE = 2;

        /**
         * Defaults: symbol type 0, symbol size 18, line size 9.
         */
        private final int[] symbol = {0, 18, 9};

        DisplaySettings() {

        }

        /**
         * Starts from the defaults and overwrites them from JSON. opt_name, opt_code and opt_z use
         * getBoolean, which throws when a key is absent. The catch keeps fields already read: JSON
         * holding only opt_name keeps that value and defaults for everything else. The later keys
         * are checked with has(), so older JSON without them still loads. Unparseable text leaves
         * all defaults.
         */
        DisplaySettings(String jsonStr) {
            this();
            try {
                JSONObject settings = new JSONObject(jsonStr);
                display[OPT_NAME] = settings.getBoolean("opt_name");
                display[OPT_CODE] = settings.getBoolean("opt_code");
                display[OPT_Z] = settings.getBoolean("opt_z");
                if (settings.has("opt_fill_polys")) {
                    display[OPT_FILL_POLYS] = settings.getBoolean("opt_fill_polys");
                }
                if (settings.has("opt_symbol_type")) {
                    symbol[OPT_SYMBOL_TYPE] = settings.getInt("opt_symbol_type");
                }

                if (settings.has("opt_symbol_size")) {
                    symbol[OPT_SYMBOL_SIZE] = settings.getInt("opt_symbol_size");
                }

                if (settings.has("opt_line_size")) {
                    symbol[OPT_LINE_SIZE] = settings.getInt("opt_line_size");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes all seven keys, so the JSON constructor can restore every field. On a
         * JSONException it returns "", which getDisplaySettings treats as nothing saved.
         */
        public String getJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("opt_name", display[OPT_NAME]);
                json.put("opt_code", display[OPT_CODE]);
                json.put("opt_z", display[OPT_Z]);
                json.put("opt_fill_polys", display[OPT_FILL_POLYS]);
                json.put("opt_symbol_size", symbol[OPT_SYMBOL_SIZE]);
                json.put("opt_symbol_type", symbol[OPT_SYMBOL_TYPE]);
                json.put("opt_line_size", symbol[OPT_LINE_SIZE]);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return json.toString();
        }

        /**
         * Writes to indexes outside the flag array are ignored, and isVisible reads them as false.
         */
        public void setVisible(int opt, boolean value) {
            if (opt >= 0 && opt < display.length) {
                display[opt] = value;
            }
        }

        public boolean isVisible(int opt) {
            if (opt >= 0 && opt < display.length) {
                return display[opt];
            } else {
                return false;
            }
        }

        public int getSymbolType() {
            return symbol[OPT_SYMBOL_TYPE];
        }

        /**
         * These symbol and line setters store any int with no range check.
         */
        public void setSymbolType(int symbolType) {
            symbol[OPT_SYMBOL_TYPE] = symbolType;
        }

        public int getSymbolSize() {
            return symbol[OPT_SYMBOL_SIZE];
        }

        public void setOptSymbolSize(int optSymbolSize) {
            symbol[OPT_SYMBOL_SIZE] = optSymbolSize;
        }

        public int getLineSize() {
            return symbol[OPT_LINE_SIZE];
        }

        public void setLineSize(int lineSize) {
            symbol[OPT_LINE_SIZE] = lineSize;
        }

        public boolean getFillPolys() {
            return display[OPT_FILL_POLYS];
        }

        public void setFillPolys(boolean value) {
            display[OPT_FILL_POLYS] = value;
        }
    }
}
