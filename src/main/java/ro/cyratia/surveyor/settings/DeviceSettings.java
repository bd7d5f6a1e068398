package ro.cyratia.surveyor.settings;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;

/**
 * Settings are kept as an ordered list of two-element {key, value} arrays. Keys are compared with
 * equals and must be non-null, while values may be null. Lookups take the first entry with a
 * matching key.
 */
public class DeviceSettings {

    /**
     * This is a plain file name inside the app's private files directory, resolved by
     * openFileInput and openFileOutput.
     */
    public static final String SETTINGS_FILE_NAME = "my_device_settings";

    /**
     * Loads settings from locally persisted settings file ("my settings")
     */
    public static ArrayList<String[]> loadSettings(Application context) {

        ArrayList<String[]> settings = new ArrayList<>();

        try {
            // open settings file
            File file = new File(context.getFilesDir() + "/" + SETTINGS_FILE_NAME);
            // create settings file if it does not exist
            if (!file.exists()) {
                // Creating the file first lets openFileInput succeed on the first run, and an
                // empty file yields an empty list. The path built here and the name given to
                // openFileInput refer to the same file in the app's files directory.
                file.createNewFile();
            }

            FileInputStream fIn = context.openFileInput(SETTINGS_FILE_NAME);
            BufferedReader br = new BufferedReader(new InputStreamReader(fIn, StandardCharsets.UTF_8));

            // read file line by line
            String line = br.readLine();
            while (line != null) {
                // split drops trailing empty strings, so a line with no tab, or "key\t" with an
                // empty value, gives one token and loads as {key, null}. An empty line loads as
                // {"", null}. Lines with more than one tab give more than two tokens and are
                // skipped.
                String[] tokens = line.split(String.valueOf('\t'));
                if (tokens.length == 2){
                    settings.add(tokens);
                }
                if (tokens.length == 1){
                    settings.add(new String[]{tokens[0], null});
                }
                // read next line
                line = br.readLine();
            }

            fIn.close();

        } catch (IOException er) {
            // On IOException the lines read so far are returned, so a read failure looks like a
            // shorter or empty settings list.
            er.printStackTrace();
        }

        return settings;

    } // end loadSettings

    /**
     * Merges new settings with current settings, then saves to settings file.
     * New values are always preferred over current settings.
     */
    public static void updateSettings(Application context, ArrayList<String[]> newSettings) {

        // load old settings
        ArrayList<String[]> settings = loadSettings(context);

        // add new settings
        ArrayList<String[]> toBeAdded = new ArrayList<>();       // to-be-appended settings

        // Existing keys keep their position and take the new value. Unknown keys are appended in
        // the order given. When newSettings repeats a key that is already stored, the last
        // occurrence wins. When it repeats a key not yet stored, it is appended once and the
        // last occurrence wins as well.
        for (String[] ns : newSettings) {                       // for each new setting
            boolean found = false;
            for (String[] cs : settings) {                      // search through current settings
                // Every stored key must be non-null. A null value is allowed and is saved as an
                // empty field.
                if (cs[0].equals(ns[0])) {                      // property found, update value
                    cs[1] = ns[1];
                    found = true;
                    break;                                      // end search loop
                }
            }
            if (!found) {
                for (String[] ts : toBeAdded) {                 // search through pending settings
                    if (ts[0].equals(ns[0])) {
                        ts[1] = ns[1];
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                toBeAdded.add(new String[]{ns[0], ns[1]});      // property not found, add to list
            }
        }

        // append new settings
        settings.addAll(toBeAdded);

        // persist all settings
        saveSettings(context, settings);

    } // end updateSettings

    /**
     * Saves settings to settings file
     */
    public static void saveSettings(Application context, ArrayList<String[]> settings) {

        // open settings file
        try (FileOutputStream fOut = context.openFileOutput(SETTINGS_FILE_NAME, Context.MODE_PRIVATE)) {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fOut, StandardCharsets.UTF_8));

            // write all settings line by line
            for (String[] setting : settings) {
                // A null value is written as an empty field, which loadSettings reads back as
                // null, so null survives a save and load. The format has no locale-dependent
                // conversions, so the default locale does not change the output.
                bw.write(String.format(Locale.getDefault(), "%s%s%s", setting[0], '\t', setting[1] != null ? setting[1] : ""));
                bw.newLine();
            }

            // The BufferedWriter must be flushed before fOut is closed, because closing fOut alone
            // would lose whatever the writer still holds.
            bw.flush();
            fOut.flush();
            fOut.close();

        } catch (IOException er) {
            er.printStackTrace();
        }

    } // end saveSettings

    /**
     * Collects interface data and returns it as an ArrayList<String[]>
     */
    public static ArrayList<String[]> getSettingsFromView(View view)
    {
        ArrayList<String[]> settings    = new ArrayList<>();

        // Device mode
        ChipGroup chipGroup     = view.findViewById(R.id.device_mode_chip_group);
        if (chipGroup != null) {
            int checkedId = chipGroup.getCheckedChipId();
            // With no chip checked, getCheckedChipId returns View.NO_ID and no device mode entry
            // is emitted.
            if (checkedId == R.id.device_mode_chip_static)
                settings.add(new String[]{"device.cur_sysmode", "STATIC"});
            if (checkedId == R.id.device_mode_chip_base)
                settings.add(new String[]{"device.cur_sysmode", "BASE"});
            if (checkedId == R.id.device_mode_chip_rover)
                settings.add(new String[]{"device.cur_sysmode", "ROVER"});
        }

        // Datalink method
        chipGroup = view.findViewById(R.id.datalink_chip_group);
        if (chipGroup != null) {
            int checkedId = chipGroup.getCheckedChipId();
            // Each datalink choice also sets the Wi-Fi and cellular enable flags. Every choice but
            // WIFI forces network.wifi.workmode to AP. The Wi-Fi section below can add a second
            // workmode entry. When the list is applied through updateValue, or against a key that
            // is already stored, the later entry wins.
            if (checkedId == R.id.datalink_chip_wifi) {
                settings.add(new String[]{"device.cur_datalink", "WIFI"});
                settings.add(new String[]{"network.wifi.enable", "ON"});
                settings.add(new String[]{"network.cellular_net.enable", "OFF"});
            }
            if (checkedId == R.id.datalink_chip_cell) {
                settings.add(new String[]{"device.cur_datalink", "CELLULAR_NET"});
                settings.add(new String[]{"network.wifi.enable", "ON"});
                settings.add(new String[]{"network.wifi.workmode", "AP"});
                settings.add(new String[]{"network.cellular_net.enable", "ON"});
            }
            if (checkedId == R.id.datalink_chip_bt) {
                settings.add(new String[]{"device.cur_datalink", "BLUETOOTH"});
                settings.add(new String[]{"network.wifi.enable", "ON"});
                settings.add(new String[]{"network.wifi.workmode", "AP"});
                settings.add(new String[]{"network.cellular_net.enable", "OFF"});
            }
            if (checkedId == R.id.datalink_chip_int_uhf) {
                settings.add(new String[]{"device.cur_datalink", "UHF"});
                settings.add(new String[]{"network.wifi.enable", "ON"});
                settings.add(new String[]{"network.wifi.workmode", "AP"});
                settings.add(new String[]{"network.cellular_net.enable", "OFF"});
            }
            if (checkedId == R.id.datalink_chip_ext_uhf) {
                settings.add(new String[]{"device.cur_datalink", "EXT"});
                settings.add(new String[]{"network.wifi.enable", "ON"});
                settings.add(new String[]{"network.wifi.workmode", "AP"});
                settings.add(new String[]{"network.cellular_net.enable", "OFF"});
            }
        }

        // Wifi connect mode
        // Wifi parameters
        chipGroup       = view.findViewById(R.id.wifi_mode_chip_group);
        SwitchCompat swDHCP    = view.findViewById(R.id.switch_dhcp);
        TextInputEditText txDHCPIP    = view.findViewById(R.id.txt_dhcp_ip);
        TextInputEditText txDHCPMask  = view.findViewById(R.id.txt_dhcp_mask);
        TextInputEditText txDHCPGate  = view.findViewById(R.id.txt_dhcp_gateway);
        TextInputEditText txSSID      = view.findViewById(R.id.txt_ssid);
        TextInputEditText txPassword  = view.findViewById(R.id.txt_password);
        if (chipGroup != null && swDHCP != null && txDHCPIP != null && txDHCPMask != null && txDHCPGate != null && txSSID != null && txPassword != null) {
            // Any selection other than the client chip, including no selection, is stored as AP.
            int checkedId = chipGroup.getCheckedChipId();
            // Wifi "Client" mode is currently selected
            if (checkedId == R.id.wifi_mode_chip_client) {
                settings.add(new String[]{"network.wifi.workmode", "CLIENT"});
                settings.add(new String[]{
                        "network.wifi.client.workpara",
                        String.format(
                                Locale.getDefault(),
                                "%s|%s|%s|%s|%s|%s|ON",
                                swDHCP.isChecked() ? "ON" : "OFF",
                                txDHCPIP.getText(),
                                txDHCPMask.getText(),
                                txDHCPGate.getText(),
                                txSSID.getText(),
                                txPassword.getText())
                });

            } else { // Wifi "Hotspot" mode is currently selected
                settings.add(new String[]{"network.wifi.workmode", "AP"});
            }
        }

        // GSM connect mode
        // APN parameters
        chipGroup           = view.findViewById(R.id.gsm_connect_chip_group);
        TextInputEditText txGSMApn        = view.findViewById(R.id.txt_gsm_apn);
        TextInputEditText txGSMApnUser    = view.findViewById(R.id.txt_gsm_apn_user);
        TextInputEditText txGSMApnPass    = view.findViewById(R.id.txt_apn_password);
        if (chipGroup != null) {
            int checkedId = chipGroup.getCheckedChipId();
            // No checked chip also falls into MANUAL.
            if (checkedId == R.id.gsm_connect_chip_auto) {
                settings.add(new String[]{"network.cellular_net.connect_mode", "AUTO"});
            } else {
                settings.add(new String[]{"network.cellular_net.connect_mode", "MANUAL"});
            }
        }
        if (txGSMApn != null)
            settings.add(new String[]{"network.cellular_net.apn", String.format("%s", txGSMApn.getText())});
        if (txGSMApnUser != null)
            settings.add(new String[]{"network.cellular_net.apn_user", String.format("%s", txGSMApnUser.getText())});
        if (txGSMApnPass != null)
            settings.add(new String[]{"network.cellular_net.apn_password", String.format("%s", txGSMApnPass.getText())});

        // RTK
        SwitchCompat swRTK              = view.findViewById(R.id.switch_rtk);
        TextInputEditText txRtkServer     = view.findViewById(R.id.txt_rtk_server);
        TextInputEditText txRtkPort       = view.findViewById(R.id.txt_rtk_port);
        TextInputEditText txRtkUser       = view.findViewById(R.id.txt_rtk_user);
        TextInputEditText txRtkPassword   = view.findViewById(R.id.txt_rtk_password);
        TextInputEditText txRtkMountpoint = view.findViewById(R.id.txt_rtk_mountpoint);
        if (swRTK != null && txRtkServer != null && txRtkPort != null && txRtkUser != null && txRtkPassword != null && txRtkMountpoint != null) {
            // Both NTRIP entries are emitted whenever all six RTK views exist.
            settings.add(new String[]{"transportation.ntrip.stop_connect", "OFF"});
            // The value has six fields led by the literal NTRIP:
            // "NTRIP|server|port|user|password|mountpoint". The loader requires exactly 6 fields
            // and skips field 0.
            settings.add(new String[]{
                    "transportation.ntrip.workpara",
                    String.format(
                            Locale.getDefault(),
                            "NTRIP|%s|%s|%s|%s|%s",
                            txRtkServer.getText(),
                            txRtkPort.getText(),
                            txRtkUser.getText(),
                            txRtkPassword.getText(),
                            txRtkMountpoint.getText())
            });
        }

        // Antenna properties
        TextInputEditText txAntennaHeight         = view.findViewById(R.id.txt_antenna_height);
        AutoCompleteTextView txAntennaMethod      = view.findViewById(R.id.txt_antenna_method);
        TextInputEditText txAntennaR              = view.findViewById(R.id.txt_antenna_R);
        TextInputEditText txAntennaL1             = view.findViewById(R.id.txt_antenna_L1);
        TextInputEditText txAntennaL2             = view.findViewById(R.id.txt_antenna_L2);
        if (txAntennaHeight != null && txAntennaHeight.getText() != null) {
            String val2 = "0";
            if (txAntennaHeight.getText().length() > 0) {
                try {
                    // The height is typed in metres and stored as an integer number of
                    // thousandths, so "1.5" becomes 1500. The result is rounded to the nearest
                    // thousandth, so "1.2345" becomes 1235. Text that Float.parseFloat rejects, such as "1,5",
                    // leaves "0". Values past the int range clamp to Integer.MAX_VALUE or
                    // Integer.MIN_VALUE.
                    int t_val = Math.round(Float.parseFloat(txAntennaHeight.getText().toString()) * 1000);
                    val2 = String.valueOf(t_val);
                } catch (Exception ignored) {
                }
            }
            settings.add(new String[]{"antenna.measurement.height", val2});
        }
        if (txAntennaMethod != null && txAntennaMethod.getText() != null) {
            String methodName = txAntennaMethod.getText().toString();
            // names and values are parallel resource arrays, so index i of one pairs with index i
            // of the other, and names must be at least as long as values. A name with no match
            // emits no method entry.
            String[] names = MyApplication.getAppContext().getResources().getStringArray(R.array.antenna_method_names);
            int[] values = MyApplication.getAppContext().getResources().getIntArray(R.array.antenna_method_values);
            // map the displayed method name to its numeric value
            for (int i = 0; i < values.length; i++) {
                if (methodName.equals(names[i])) {
                    settings.add(new String[]{"antenna.measurement.method", Integer.toString(values[i])});
                    break;
                }
            }
        }
        if (txAntennaR != null && txAntennaR.getText() != null) {
            String val2 = "0";
            if (txAntennaR.getText().length() > 0) {
                try {
                    // Re-formatting through Float normalizes the text, so "2" is stored as "2.0".
                    // Empty or unparsable input stores "0".
                    float t_val = Float.parseFloat(txAntennaR.getText().toString());
                    val2 = String.valueOf(t_val);
                } catch (Exception ignored) {
                }
            }
            settings.add(new String[]{"antenna.info.l", val2});
        }
        if (txAntennaL1 != null && txAntennaL1.getText() != null) {
            String val2 = "0";
            if (txAntennaL1.getText().length() > 0) {
                try {
                    float t_val = Float.parseFloat(txAntennaL1.getText().toString());
                    val2 = String.valueOf(t_val);
                } catch (Exception ignored) {
                }
            }
            settings.add(new String[]{"antenna.info.hl1", val2});
        }
        if (txAntennaL2 != null && txAntennaL2.getText() != null) {
            String val2 = "0";
            if (txAntennaL2.getText().length() > 0) {
                try {
                    float t_val = Float.parseFloat(txAntennaL2.getText().toString());
                    val2 = String.valueOf(t_val);
                } catch (Exception ignored) {
                }
            }
            settings.add(new String[]{"antenna.info.hl2", val2});
        }


        // UHF properties
        AutoCompleteTextView txUHFChannel         = view.findViewById(R.id.txt_channel);
        AutoCompleteTextView txUHFProtocol        = view.findViewById(R.id.txt_protocol);
        AutoCompleteTextView txUHFBaudRate        = view.findViewById(R.id.txt_baud_rate);

        if (txUHFChannel != null && txUHFChannel.getText() != null) {
            // UHF choices are stored as the displayed text, with no mapping to codes.
            settings.add(new String[]{"uhf.cur_channel", txUHFChannel.getText().toString()});
        }
        if (txUHFProtocol != null && txUHFProtocol.getText() != null) {
            settings.add(new String[]{"uhf.protocol", txUHFProtocol.getText().toString()});
        }
        if (txUHFBaudRate != null && txUHFBaudRate.getText() != null) {
            settings.add(new String[]{"uhf.baudrate.air", txUHFBaudRate.getText().toString()});
        }

        return settings;

    } // end getSettingsFromView

    /**
     * Loads persisted settings into interface
     */
    public static void loadSettingsToInterface(final View view, final ArrayList<String[]> settings)
    {
        // Device mode
        ChipGroup chipGroup     = view.findViewById(R.id.device_mode_chip_group);

        // Datalink method
        chipGroup       = view.findViewById(R.id.datalink_chip_group);
        // Wifi parameters
        chipGroup               = view.findViewById(R.id.wifi_mode_chip_group);
        SwitchCompat swDHCP     = view.findViewById(R.id.switch_dhcp);
        TextInputEditText txDHCPIP      = view.findViewById(R.id.txt_dhcp_ip);
        TextInputEditText txDHCPMask    = view.findViewById(R.id.txt_dhcp_mask);
        TextInputEditText txDHCPGate    = view.findViewById(R.id.txt_dhcp_gateway);
        TextInputEditText txSSID        = view.findViewById(R.id.txt_ssid);
        TextInputEditText txPassword    = view.findViewById(R.id.txt_password);
        // APN parameters
        chipGroup = view.findViewById(R.id.gsm_connect_chip_group);
        TextInputEditText txGSMApn      = view.findViewById(R.id.txt_gsm_apn);
        TextInputEditText txGSMApnUser  = view.findViewById(R.id.txt_gsm_apn_user);
        TextInputEditText txGSMApnPass  = view.findViewById(R.id.txt_apn_password);
        // RTK
        TextInputEditText txRtkServer   = view.findViewById(R.id.txt_rtk_server);
        TextInputEditText txRtkPort     = view.findViewById(R.id.txt_rtk_port);
        TextInputEditText txRtkUser     = view.findViewById(R.id.txt_rtk_user);
        TextInputEditText txRtkPassword = view.findViewById(R.id.txt_rtk_password);
        TextInputEditText txRtkMountpoint = view.findViewById(R.id.txt_rtk_mountpoint);
        // Antenna properties
        TextInputEditText txAntennaHeight         = view.findViewById(R.id.txt_antenna_height);
        AutoCompleteTextView txAntennaMethod      = view.findViewById(R.id.txt_antenna_method);
        TextInputEditText txAntennaR              = view.findViewById(R.id.txt_antenna_R);
        TextInputEditText txAntennaL1             = view.findViewById(R.id.txt_antenna_L1);
        TextInputEditText txAntennaL2             = view.findViewById(R.id.txt_antenna_L2);
        // UHF properties
        AutoCompleteTextView txUHFChannel         = view.findViewById(R.id.txt_channel);
        TextInputEditText txUHFFrequency          = view.findViewById(R.id.txt_channel_freq);
        AutoCompleteTextView txUHFProtocol        = view.findViewById(R.id.txt_protocol);
        AutoCompleteTextView txUHFBaudRate        = view.findViewById(R.id.txt_baud_rate);

        // Read settings one by one and apply them to interface
        for (String[] setting : settings) {
            // A null key makes the switch throw NullPointerException. Cases that call equals or
            // split on setting[1] expect a non-null value, while loadSettings yields null for
            // key-only lines. Entries are applied in list order, so a later entry with the same
            // key overrides an earlier one on screen.
            switch (setting[0]) {

                // Device mode
                case "device.cur_sysmode":
                    chipGroup = view.findViewById(R.id.device_mode_chip_group);
                    if (chipGroup != null) {
                        if (setting[1].equals("STATIC"))
                            chipGroup.check(R.id.device_mode_chip_static);
                        if (setting[1].equals("BASE"))
                            chipGroup.check(R.id.device_mode_chip_base);
                        if (setting[1].equals("ROVER"))
                            chipGroup.check(R.id.device_mode_chip_rover);
                    }
                    break;

                case "device.cur_datalink":
                    chipGroup       = view.findViewById(R.id.datalink_chip_group);
                    if (chipGroup != null) {
                        // WIFI, BLUETOOTH, CELLULAR_NET, UHF and EXT select a chip. Any
                        // other value leaves the group unchanged.
                        if (setting[1].equals("WIFI"))
                            chipGroup.check(R.id.datalink_chip_wifi);
                        if (setting[1].equals("BLUETOOTH"))
                            chipGroup.check(R.id.datalink_chip_bt);
                        if (setting[1].equals("CELLULAR_NET"))
                            chipGroup.check(R.id.datalink_chip_cell);
                        if (setting[1].equals("UHF"))
                            chipGroup.check(R.id.datalink_chip_int_uhf);
                        if (setting[1].equals("EXT"))
                            chipGroup.check(R.id.datalink_chip_ext_uhf);
                    }
                    break;

                // Wifi parameters
                case "network.wifi.workmode":
                    chipGroup = view.findViewById(R.id.wifi_mode_chip_group);
                    if (chipGroup != null) {
                        // Any value other than CLIENT selects the hotspot chip.
                        if (setting[1].equals("CLIENT")) {
                            chipGroup.check(R.id.wifi_mode_chip_client);
                        } else {
                            chipGroup.check(R.id.wifi_mode_chip_hotspot);
                        }
                    }
                    break;

                case "network.wifi.client.workpara":
                    // The -1 limit keeps empty fields, so a value with blank fields still splits
                    // into 7. Any other count leaves the Wi-Fi fields untouched. Field 6 is not
                    // read.
                    String[] wp = setting[1].split("\\|", -1);
                    if (wp.length == 7) {
                        swDHCP     = view.findViewById(R.id.switch_dhcp);
                        if (swDHCP != null) {
                            swDHCP.setChecked(wp[0].equals("ON"));
                        }
                        txDHCPIP   = view.findViewById(R.id.txt_dhcp_ip);
                        if (txDHCPIP != null) {
                            txDHCPIP.setText(wp[1]);
                        }
                        txDHCPMask = view.findViewById(R.id.txt_dhcp_mask);
                        if (txDHCPMask != null) {
                            txDHCPMask.setText(wp[2]);
                        }
                        txDHCPGate = view.findViewById(R.id.txt_dhcp_gateway);
                        if (txDHCPGate != null) {
                            txDHCPGate.setText(wp[3]);
                        }
                        txSSID     = view.findViewById(R.id.txt_ssid);
                        if (txSSID != null) {
                            txSSID.setText(wp[4]);
                        }
                        txPassword = view.findViewById(R.id.txt_password);
                        if (txPassword != null) {
                            txPassword.setText(wp[5]);
                        }
                    }
                    break;

                // GSM
                case "network.cellular_net.connect_mode":
                    chipGroup = view.findViewById(R.id.gsm_connect_chip_group);
                    if (chipGroup != null) {
                        // Any value other than AUTO selects the manual chip.
                        chipGroup.check(setting[1].equals("AUTO") ? R.id.gsm_connect_chip_auto : R.id.gsm_connect_chip_manual);
                    }
                    break;

                case "network.cellular_net.apn":
                    txGSMApn = view.findViewById(R.id.txt_gsm_apn);
                    if (txGSMApn != null) {
                        txGSMApn.setText(setting[1]);
                    }
                    break;
                case "network.cellular_net.apn_user":
                    txGSMApnUser = view.findViewById(R.id.txt_gsm_apn_user);
                    if (txGSMApnUser != null) {
                        txGSMApnUser.setText(setting[1]);
                    }
                    break;
                case "network.cellular_net.apn_password":
                    txGSMApnPass = view.findViewById(R.id.txt_apn_password);
                    if (txGSMApnPass != null) {
                        txGSMApnPass.setText(setting[1]);
                    }
                    break;

                // RTK
                case "transportation.ntrip.workpara":
                    // The same rule applies: only exactly 6 fields are shown, and field 0, the
                    // NTRIP tag, is not shown.
                    String[] rp = setting[1].split("\\|", -1);
                    if (rp.length == 6) {
                        txRtkServer   = view.findViewById(R.id.txt_rtk_server);
                        if (txRtkServer != null) {
                            txRtkServer.setText(rp[1]);
                        }
                        txRtkPort     = view.findViewById(R.id.txt_rtk_port);
                        if (txRtkPort != null) {
                            txRtkPort.setText(rp[2]);
                        }
                        txRtkUser     = view.findViewById(R.id.txt_rtk_user);
                        if (txRtkUser != null) {
                            txRtkUser.setText(rp[3]);
                        }
                        txRtkPassword = view.findViewById(R.id.txt_rtk_password);
                        if (txRtkPassword != null) {
                            txRtkPassword.setText(rp[4]);
                        }
                        txRtkMountpoint = view.findViewById(R.id.txt_rtk_mountpoint);
                        if (txRtkMountpoint != null) {
                            txRtkMountpoint.setText(rp[5]);
                        }
                    } // end if(rp.length == 6)
                    break;

                // Antenna properties
                case "antenna.measurement.height":
                    txAntennaHeight = view.findViewById(R.id.txt_antenna_height);
                    if (txAntennaHeight != null) {
                        String t_val = "0";
                        try {
                            // Reverses the scaling applied in getSettingsFromView, so a stored
                            // "1500" shows as "1.5". A null or unparsable value shows "0".
                            t_val = Float.toString(Float.parseFloat(setting[1]) / 1000f);
                        } catch (Exception ignored) {
                        }
                        txAntennaHeight.setText(t_val);
                    }
                    break;
                case "antenna.measurement.method":
                    txAntennaMethod = view.findViewById(R.id.txt_antenna_method);
                    if (txAntennaMethod != null) {
                        String[] names = MyApplication.getAppContext().getResources().getStringArray(R.array.antenna_method_names);
                        int[] values = MyApplication.getAppContext().getResources().getIntArray(R.array.antenna_method_values);
                        for (int i = 0; i < values.length; i++) {
                            // The stored number is matched against the parallel values array, and
                            // the name at the same index is shown. An unknown number leaves the
                            // field unchanged.
                            if (setting[1].equals(Integer.toString(values[i]))) {
                                txAntennaMethod.setText(names[i], false);
                                break;
                            }
                        }
                    }
                    break;
                case "antenna.info.l":
                    txAntennaR = view.findViewById(R.id.txt_antenna_R);
                    if (txAntennaR != null) {
                        String t_val = "0";
                        try {
                            // A null or unparsable value shows "0". A valid one is re-formatted,
                            // so "2" shows as "2.0".
                            t_val = Float.toString(Float.parseFloat(setting[1]));
                        } catch (Exception ignored) {
                        }
                        txAntennaR.setText(t_val);
                    }
                    break;
                case "antenna.info.hl1":
                    txAntennaL1 = view.findViewById(R.id.txt_antenna_L1);
                    if (txAntennaL1 != null) {
                        String t_val = "0";
                        try {
                            t_val = Float.toString(Float.parseFloat(setting[1]));
                        } catch (Exception ignored) {
                        }
                        txAntennaL1.setText(t_val);
                    }
                    break;
                case "antenna.info.hl2":
                    txAntennaL2 = view.findViewById(R.id.txt_antenna_L2);
                    if (txAntennaL2 != null) {
                        String t_val = "0";
                        try {
                            t_val = Float.toString(Float.parseFloat(setting[1]));
                        } catch (Exception ignored) {
                        }
                        txAntennaL2.setText(t_val);
                    }
                    break;

                // UHF properties
                case "uhf.cur_channel":
                    txUHFChannel = view.findViewById(R.id.txt_channel);
                    if (txUHFChannel != null) {
                        // Passing false disables filtering, so setting the text does not open the
                        // dropdown.
                        txUHFChannel.setText(setting[1], false);
                    }
                    // display channel frequency
                    txUHFFrequency = view.findViewById(R.id.txt_channel_freq);
                    if (txUHFFrequency != null) {
                        String val = null;
                        if ((val = setting[1]) != null && !val.isEmpty()) {
                            // Channel numbers count from 1, so channel "3" shows the third
                            // |-separated entry (index 2) of uhf.frequency. The lookup searches
                            // the whole list, so uhf.frequency may come before or after this key.
                            // The channel text must parse as a decimal integer for
                            // Integer.parseInt.
                            txUHFFrequency.setText(getValue(settings, "uhf.frequency", Integer.parseInt(setting[1])-1));
                        }
                    }
                    break;
                case "uhf.protocol":
                    txUHFProtocol = view.findViewById(R.id.txt_protocol);
                    if (txUHFProtocol != null) {
                        txUHFProtocol.setText(setting[1], false);
                    }
                    break;
                case "uhf.baudrate.air":
                    txUHFBaudRate = view.findViewById(R.id.txt_baud_rate);
                    if (txUHFBaudRate != null) {
                        txUHFBaudRate.setText(setting[1], false);
                    }
                    break;
            }

        } // end foreach
    } // end loadSettingsToInterface

    /**
     * Get the values of a setting based on property name. It searches through a settings array and
     * returns a single value.
     * @param settings Settings array to be searched
     * @param propertyName Name of the property to be searched (setting[0])
     * @return setting[1] as {@link String}; If property was not found, returns empty string
     */
    public static String getValue(ArrayList<String[]> settings, String propertyName){
        // search for the property
        for (String[] setting : settings) {
            // Returns the value of the first matching key, which is null for a key-only line. A
            // missing key returns "", so a missing key and an empty value look the same.
            if (setting[0].equals(propertyName)) {
                // value found
                return setting[1];
            }
        }
        return "";
    }

    /**
     * Get the sub-value of a setting based on property name. It searches through a settings array,
     * finds the property and than searches the value based on sub-value index.
     * @param settings Settings array to be searched
     * @param propertyName Name of the property to be searched (setting[0])
     * @param subValIndex index of the sub-value to be extracted from the "|" separated value
     * @return setting[1][subValueIndex] as {@link String}; If property or subValueIndex was not found, returns empty string
     */
    public static String getValue(ArrayList<String[]> settings, String propertyName, int subValIndex){
        // search for the property
        String val = getValue(settings, propertyName);
        // Sub-values are |-separated and split with -1, so trailing empties count. For example,
        // "a||" has 3 sub-values and index 2 returns "". An out-of-range index returns "".
        if (val != null && !val.isEmpty()) {
            String[] split = val.split("\\|", -1);
            if (split.length > subValIndex) {
                // sub-value found
                return split[subValIndex];
            }
        }
        return "";
    }

    /**
     * Update the value of a setting based on property name. It searches through a settings array
     * and if property is found than updates it "in place". If property is not found, than it adds
     * the setting to the settings array. The modification is made in place.
     * @param settings Settings array to be searched
     * @param propertyName Name of the property to be searched (setting[0])
     * @param value Value to be set for property (setting[1])
     */
    public static void updateValue(ArrayList<String[]> settings, String propertyName, String value){
        // search for the property
        for (String[] setting : settings) {
            // Only the first matching entry is changed. Later duplicates keep their old values.
            if (setting[0].equals(propertyName)) {
                // value found
                setting[1] = value;
                // update value and exit
                return;
            }
        }
        // if we got here, we did not find the setting => add it
        settings.add(new String[]{propertyName, value});
    }

    /**
     * Update the values of an ArrayList of settings. It searches through a settings array
     * and if property is found than updates it "in place". If property is not found, than it adds
     * the setting to the settings array. The modification is made in place.
     * @param settings Settings array to be searched
     * @param newSettings Values to be set for properties
     */
    public static void updateValue(ArrayList<String[]> settings, ArrayList<String[]> newSettings) {
        for (String[] newSetting : newSettings) {
            // Entries are applied in list order, so a key repeated in newSettings ends with its
            // last value.
            updateValue(settings, newSetting[0], newSetting[1]);
        }
    }

    /**
     * Update the sub-value of a setting based on property name and index. It searches through a settings array,
     * finds the property and than replaces the value at the sub-value index.
     * @param settings Settings array to be searched
     * @param propertyName Name of the property to be searched (setting[0])
     * @param subValIndex Index of the sub-value to be updated
     * @param newValue The value to be set as replacement
     */
    public static void updateValue(ArrayList<String[]> settings, String propertyName, int subValIndex, String newValue) {

        String val = getValue(settings, propertyName);
        // A missing or empty value is replaced by newValue as given.
        if (val != null && !val.isEmpty()) {
            String[] split = val.split("\\|", -1);
            // For an index in range, "a|b|c" with index 1 and "x" becomes "a|x|c". Empty fields
            // stay in place, so the field count does not change.
            if (split.length > subValIndex) {
                split[subValIndex] = newValue;
                StringBuilder new_value = new StringBuilder(split[0]);
                for (int i = 1; i < split.length; i++)
                    new_value.append("|").append(split[i]);
                newValue = new_value.toString();
            } else {
                StringBuilder new_value = new StringBuilder(val);
                for (int i = split.length; i <= subValIndex; i++)
                    new_value.append("|");
                new_value.append(newValue);
                newValue = new_value.toString();
            }
        }

        updateValue(settings, propertyName, newValue);
    }

    /**
     * Checks if property exists in settings
     * @param settings Settings array to be searched
     * @param propertyName Name of the property to be searched (setting[0])
     * @return True if property was found, otherwise False
     */
    public static boolean settingExists(ArrayList<String[]> settings, String propertyName) {
        // search for the property
        for (String[] setting : settings) {
            // Returns true even when the stored value is null or empty, which getValue cannot tell
            // apart from a missing key.
            if (setting[0].equals(propertyName)) {
                // property found
                return true;
            }
        }
        // if we got here, we did not find the setting
        return false;
    }

} // end DeviceSettings
