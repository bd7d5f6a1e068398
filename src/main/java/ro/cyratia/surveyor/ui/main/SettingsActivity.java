/*
 * Edits the receiver's device settings in an in-memory list loaded through DeviceSettings, and
 * writes that list back only when the toolbar navigation button is pressed. The cancel menu item
 * closes the screen with RESULT_CANCELED and drops every change. The current system mode picks
 * which panel is inflated as the first child of settingsLayout. A chip group in that panel decides
 * which data-link views are rebuilt after it by dataConnectionChanged or baseModeChanged. The
 * dialog and dropdown listeners edit the shared settings list, and setListDetails then refreshes
 * the row texts from it after each change.
 */
package ro.cyratia.surveyor.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.ContentSettingsUhfExtBinding;
import ro.cyratia.surveyor.databinding.ContentSettingsUhfIntBinding;
import ro.cyratia.surveyor.databinding.ContentSettingsWifiBinding;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.drivers.ntrip.NtripClient;
import ro.cyratia.surveyor.settings.DeviceSettings;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Settings as returned by DeviceSettings.loadSettings. Every view, dialog and dropdown
     * listener here reads and updates this one list, and it reaches storage only in the toolbar
     * navigation handler.
     */
    private ArrayList<String[]> settings;
    /**
     * Child 0 is the mode panel added in onCreate. Children from index 1 on are the data-link
     * views, and setListDetails addresses them by those indexes.
     */
    private LinearLayoutCompat settingsLayout;

    /**
     * Selectors for updateListItem that say which text view of a list row receives the new text.
     */
    public static final int POSITION_SUBTITLE = 0;
    public static final int POSITION_EXTRA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_page);
        // Stays RESULT_CANCELED unless the navigation handler replaces it with RESULT_OK, so any
        // other way of closing the screen reports no change.
        setResult(RESULT_CANCELED);

        LocalPreferences localPreferences = new LocalPreferences();

        MaterialSwitch sw = findViewById(R.id.switch_legacy_mode);
        sw.setChecked(localPreferences.isLegacyMode());

        /* setup toolbar */
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // Values still shown in settingsLayout are merged into settings first, so edits not yet
        // pushed by a dropdown or dialog are kept. Then the whole list is written and RESULT_OK is
        // returned.
        toolbar.setNavigationOnClickListener(v -> {
            localPreferences.setLegacyMode(sw.isChecked());
            DeviceSettings.updateValue(settings, DeviceSettings.getSettingsFromView(settingsLayout));
            DeviceSettings.updateSettings(MyApplication.getAppContext(), settings);
            setResult(RESULT_OK);
            finish();
        });
        // Finishes without writing, so changes held only in settings are lost.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.mnu_settings_cancel) {
                finish();
                return true;
            }
            return false;
        });
        settingsLayout = findViewById(R.id.lyt_settings_content);
        // Must run before the mode branches below, because dataConnectionChanged and
        // baseModeChanged read settings while they build their views.
        settings = DeviceSettings.loadSettings(MyApplication.getAppContext());
        // A null or unknown mode leaves only the legacy switch and the toolbar, with no mode panel
        // added.
        String cur_sysmode = DeviceSettings.getValue(settings, "device.cur_sysmode");
        if (cur_sysmode != null) {
            switch (cur_sysmode) {
                case "ROVER":
                    toolbar.setSubtitle(R.string.rover_mode);
                    View roverSettings = getLayoutInflater().inflate(R.layout.content_device_settings_rover, settingsLayout, false);
                    settingsLayout.addView(roverSettings);
                    // Looked up on the activity, which finds it only because the rover panel was
                    // added to the view tree just above.
                    ChipGroup cg = findViewById(R.id.datalink_chip_group);

                    String cur_datalink = DeviceSettings.getValue(settings, "device.cur_datalink");
                    if (cur_datalink != null) {
                        // Each known data link checks its chip and calls dataConnectionChanged
                        // directly. The change listener is attached only afterwards, so this
                        // initial check does not fire it. A null or unknown value leaves no chip
                        // checked and adds no data-link views.
                        switch (cur_datalink) {
                            case "EXT":
                                cg.check(R.id.datalink_chip_ext_uhf);
                                dataConnectionChanged(R.id.datalink_chip_ext_uhf);
                                break;
                            case "UHF":
                                cg.check(R.id.datalink_chip_int_uhf);
                                dataConnectionChanged(R.id.datalink_chip_int_uhf);
                                break;
                            case "CELLULAR_NET":
                                cg.check(R.id.datalink_chip_cell);
                                dataConnectionChanged(R.id.datalink_chip_cell);
                                break;
                            case "BLUETOOTH":
                                cg.check(R.id.datalink_chip_bt);
                                dataConnectionChanged(R.id.datalink_chip_bt);
                                break;
                            case "WIFI":
                                cg.check(R.id.datalink_chip_wifi);
                                dataConnectionChanged(R.id.datalink_chip_wifi);
                                break;
                        }
                    }
                    // Acts only when exactly one chip is checked; an empty selection keeps the
                    // current views.
                    cg.setOnCheckedStateChangeListener((group, checkedIds) -> {
                        if (checkedIds.size() == 1) {
                            dataConnectionChanged(checkedIds.get(0));
                        }
                    });
                    break;
                case "BASE":
                    toolbar.setSubtitle(R.string.base_mode);
                    View baseSettings = getLayoutInflater().inflate(R.layout.content_device_settings_base, settingsLayout, false);
                    settingsLayout.addView(baseSettings);
                    ChipGroup cg1 = findViewById(R.id.base_chip_group);
                    // Called with the internet chip id, which matches neither UHF branch in
                    // baseModeChanged, so the panel starts with no UHF views and only reloads
                    // values and row details.
                    baseModeChanged(R.id.base_chip_base_internet);
                    cg1.setOnCheckedStateChangeListener((group, checkedIds) -> {
                        if (checkedIds.size() == 1) {
                            baseModeChanged(checkedIds.get(0));
                        }
                    });
                    break;
                case "STATIC":
                    toolbar.setSubtitle(R.string.static_mode);
                    View staticSettings = getLayoutInflater().inflate(R.layout.content_device_settings_static, settingsLayout, false);
                    settingsLayout.addView(staticSettings);
                    break;
            }
        }
    }

    /**
     * Builds a detached list row whose title comes from a string resource; a null listener leaves
     * the row without a click handler. Callers add the row to settingsLayout, and its index there
     * is what setListDetails relies on.
     */
    private View createListItem(int title, View.OnClickListener listener) {
        View item = getLayoutInflater().inflate(R.layout.content_list_item, null, false);
        MaterialTextView t = item.findViewById(R.id.txt_device_name);
        t.setText(title);
        if (listener != null) {
            item.setOnClickListener(listener);
        }
        return item;
    }

    /**
     * Any itemToUpdate other than the two constants leaves tx null and changes nothing. The extra
     * line is made visible only when it is written, so it stays hidden on rows that never receive
     * one.
     */
    private void updateListItem(View parent, String title, int itemToUpdate) {
        MaterialTextView tx = null;
        switch (itemToUpdate) {
            case POSITION_SUBTITLE:
                tx = parent.findViewById(R.id.txt_device_address);
                break;
            case POSITION_EXTRA:
                tx = parent.findViewById(R.id.txt_device_extra);
                tx.setVisibility(View.VISIBLE);
                break;
        }
        if (tx != null) {
            tx.setText(title);
        }
    }

    /**
     * Refreshes the texts of the data-link rows from settings. It calls equals on
     * device.cur_sysmode, so that value must be non-null; every caller is reached from the ROVER
     * or BASE setup.
     */
    private void setListDetails() {
        String cur_sysmode = DeviceSettings.getValue(settings, "device.cur_sysmode");
        ChipGroup cg;
        if (cur_sysmode.equals("ROVER")) {
            cg = findViewById(R.id.datalink_chip_group);

        } else if (cur_sysmode.equals("BASE")) {
            cg = findViewById(R.id.base_chip_group);
        } else {
            return;
        }

        // Only datalink chip ids are compared below, so in BASE mode none of the branches runs.
        int selectedChip = cg.getCheckedChipId();
        // Child indexes follow the row order built in dataConnectionChanged. For Bluetooth, child
        // 1 is the RTK row showing field 1 of the NTRIP work parameters, and child 2 is the mount
        // point row showing field 5.
        if (selectedChip == R.id.datalink_chip_bt) {
            updateListItem(settingsLayout.getChildAt(1), DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 1), POSITION_SUBTITLE);
            updateListItem(settingsLayout.getChildAt(2), DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 5), POSITION_SUBTITLE);
        }
        // Wi-Fi adds its own row first, which shifts the RTK and mount point rows to children 2
        // and 3. Child 1 shows client field 4 as its subtitle and the work mode as its extra line.
        if (selectedChip == R.id.datalink_chip_wifi) {
            updateListItem(settingsLayout.getChildAt(1), DeviceSettings.getValue(settings, "network.wifi.client.workpara", 4), POSITION_SUBTITLE);
            updateListItem(settingsLayout.getChildAt(1), DeviceSettings.getValue(settings, "network.wifi.workmode"), POSITION_EXTRA);
            updateListItem(settingsLayout.getChildAt(2), DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 1), POSITION_SUBTITLE);
            updateListItem(settingsLayout.getChildAt(3), DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 5), POSITION_SUBTITLE);
        }
        // Cellular likewise puts the GSM row, showing the APN, at child 1 ahead of the RTK and
        // mount point rows.
        if (selectedChip == R.id.datalink_chip_cell) {
            updateListItem(settingsLayout.getChildAt(1), DeviceSettings.getValue(settings, "network.cellular_net.apn"), POSITION_SUBTITLE);
            updateListItem(settingsLayout.getChildAt(2), DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 1), POSITION_SUBTITLE);
            updateListItem(settingsLayout.getChildAt(3), DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 5), POSITION_SUBTITLE);
        }
        // The UHF panels have no list rows, so their fields are refilled from settings instead.
        if (selectedChip == R.id.datalink_chip_int_uhf) {
            DeviceSettings.loadSettingsToInterface(settingsLayout, settings);
        }
        if (selectedChip == R.id.datalink_chip_ext_uhf) {
            DeviceSettings.loadSettingsToInterface(settingsLayout, settings);
        }
    }

    /**
     * Asks the NTRIP caster for its source table and lets the user pick a mount point, which is
     * stored as field 5 of the NTRIP work parameters. An empty parameter string stops early with a
     * hint and contacts no server.
     */
    private final View.OnClickListener selectMountPoint = v -> {
        if (DeviceSettings.getValue(settings, "transportation.ntrip.workpara").isEmpty()) {
            Snackbar.make(settingsLayout, R.string.please_set_rtk_settings_first, Snackbar.LENGTH_LONG).show();
            return;
        }
        // Field 1 is the host and field 2 the port. Field 2 must parse as an int, otherwise the
        // user is asked to set the RTK settings and no dialog is shown.
        int port;
        try {
            port = Integer.parseInt(DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 2));
        } catch (NumberFormatException e) {
            Snackbar.make(settingsLayout, R.string.please_set_rtk_settings_first, Snackbar.LENGTH_LONG).show();
            return;
        }
        NtripClient ntripClient = new NtripClient(
                DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 1),
                port,
                "");
        // Fields 3 and 4 of the work parameters are passed as the credentials.
        ntripClient.addCredentials(
                DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 3),
                DeviceSettings.getValue(settings, "transportation.ntrip.workpara", 4));

        AlertDialog statusDialog = new AlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.querying_server))
                .setView(R.layout.content_progress)
                .create();
        // The progress dialog is shown before the request and is dismissed first in the callback,
        // on both success and failure.
        statusDialog.show();
        ntripClient.getSourceList(SettingsActivity.this, (success, sourceTables) -> {
            statusDialog.dismiss();
            if (success) {
                // The dialog lists the mount point names parsed from the returned source table,
                // and the chosen index picks from that same array.
                String[] mountPoints = NtripClient.parseSourceTable(sourceTables);
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(R.string.select_mount_point)
                        .setItems(mountPoints, (dialogInterface, i) -> {
                            // Only the in-memory list changes here; setListDetails then shows the
                            // new mount point on its row.
                            DeviceSettings.updateValue(settings, "transportation.ntrip.workpara", 5, mountPoints[i]);
                            setListDetails();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
            } else {
                Snackbar.make(settingsLayout, R.string.error_contacting_server, Snackbar.LENGTH_LONG).show();
            }
        });

    };

    /**
     * Edits Wi-Fi settings in a dialog filled from the current values. OK merges the dialog's
     * values into settings and refreshes the rows, while Cancel leaves settings untouched.
     */
    View.OnClickListener changeWifiSettings = v -> {
        ContentSettingsWifiBinding wifiBinding = ContentSettingsWifiBinding.inflate(getLayoutInflater());
        DeviceSettings.loadSettingsToInterface(wifiBinding.getRoot(), settings);

        // While DHCP is on, the static address, mask and gateway fields are disabled.
        wifiBinding.switchDhcp.setOnCheckedChangeListener((compoundButton, b) -> {
            wifiBinding.txtDhcpIp.setEnabled(!b);
            wifiBinding.txtDhcpMask.setEnabled(!b);
            wifiBinding.txtDhcpGateway.setEnabled(!b);

        });

        new AlertDialog.Builder(SettingsActivity.this)
                .setView(wifiBinding.getRoot())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    ArrayList<String[]> newValues = DeviceSettings.getSettingsFromView(wifiBinding.getRoot());
                    DeviceSettings.updateValue(settings, newValues);
                    setListDetails();
                })
                .create().show();
    };

    /**
     * Same pattern as the Wi-Fi dialog, using the GSM layout and no extra listeners.
     */
    View.OnClickListener changeGsmSettings = v -> {
        View gsmSettings = getLayoutInflater().inflate(R.layout.content_settings_gsm, null, false);
        DeviceSettings.loadSettingsToInterface(gsmSettings, settings);
        new AlertDialog.Builder(SettingsActivity.this)
                .setView(gsmSettings)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    DeviceSettings.updateValue(settings, DeviceSettings.getSettingsFromView(gsmSettings));
                    setListDetails();
                })
                .create().show();
    };
    /**
     * Same pattern, using the RTK layout.
     */
    View.OnClickListener changeRtkSettings = v -> {
        View rtkSettings = getLayoutInflater().inflate(R.layout.content_settings_rtk, null, false);
        DeviceSettings.loadSettingsToInterface(rtkSettings, settings);
        new AlertDialog.Builder(SettingsActivity.this)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    DeviceSettings.updateValue(settings, DeviceSettings.getSettingsFromView(rtkSettings));
                    setListDetails();
                })
                .setView(rtkSettings)
                .create().show();
    };

    /**
     * Rebuilds the data-link views for the chosen rover chip. Values shown in the old views are
     * first copied into settings, because those views are about to be removed and anything unsaved
     * would be lost. Every child after index 0 is then removed, and the rows or UHF panel for the
     * chip are added in the order setListDetails expects. A chip id that matches no branch leaves
     * only the mode panel.
     */
    private void dataConnectionChanged(int chip) {
        /* first save current settings */
        DeviceSettings.updateValue(settings, DeviceSettings.getSettingsFromView(settingsLayout));

        while (settingsLayout.getChildCount() > 1) {
            settingsLayout.removeViewAt(1);
        }
        // Row order for Wi-Fi is Wi-Fi, RTK, mount point, giving children 1 to 3.
        if (chip == R.id.datalink_chip_wifi) {

            View wifiItem = createListItem(R.string.wifi_settings, changeWifiSettings);
            settingsLayout.addView(wifiItem);
            View btItem = createListItem(R.string.rtk_settings, changeRtkSettings);
            settingsLayout.addView(btItem);
            View mp = createListItem(R.string.mountpoint, selectMountPoint);
            settingsLayout.addView(mp);

        }
        if (chip == R.id.datalink_chip_bt) {

            View btItem = createListItem(R.string.rtk_settings, changeRtkSettings);
            settingsLayout.addView(btItem);
            View mp = createListItem(R.string.mountpoint, selectMountPoint);
            settingsLayout.addView(mp);

        }
        if (chip == R.id.datalink_chip_cell) {

            View cellItem = createListItem(R.string.gsm_settings, changeGsmSettings);
            settingsLayout.addView(cellItem);
            View btItem = createListItem(R.string.rtk_settings, changeRtkSettings);
            settingsLayout.addView(btItem);
            View mp = createListItem(R.string.mountpoint, selectMountPoint);
            settingsLayout.addView(mp);

        }
        // The internal UHF panel wires its dropdowns to write choices straight into settings, so
        // each choice is kept even before the view is read back.
        if (chip == R.id.datalink_chip_int_uhf) {

            ContentSettingsUhfIntBinding contentSettingsUhfInt = ContentSettingsUhfIntBinding.inflate(getLayoutInflater(), settingsLayout, false);
            settingsLayout.addView(contentSettingsUhfInt.getRoot());
            contentSettingsUhfInt.txtChannel.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.channel_list)));
            // The frequency shown is the uhf.frequency field at the same position, so channel list
            // and frequency fields share indexes. For example, the third channel, at position 2,
            // shows field 2.
            contentSettingsUhfInt.txtChannel.setOnItemClickListener((parent, view, position, id) -> {
                String freq = DeviceSettings.getValue(settings, "uhf.frequency", position);
                contentSettingsUhfInt.txtChannelFreq.setText(freq);
                DeviceSettings.updateValue(settings, "uhf.cur_channel", getResources().getStringArray(R.array.channel_list)[position]);

            });

            // Writes the edited frequency back into uhf.frequency, but only when that setting
            // exists.
            contentSettingsUhfInt.txtChannelFreqContainer.setEndIconOnClickListener(v -> {
                if (!DeviceSettings.settingExists(settings, "uhf.frequency")) return;

                if (contentSettingsUhfInt.txtChannelFreq.getText() != null) {
                    String freqToSave = contentSettingsUhfInt.txtChannelFreq.getText().toString();
                    // The channel text must parse as an integer and is treated as 1-based. For
                    // example, text 3 writes field 2, the same field that position 2 shows in the
                    // dropdown listener above.
                    int channel = Integer.parseInt(contentSettingsUhfInt.txtChannel.getText().toString()) - 1;
                    DeviceSettings.updateValue(settings, "uhf.frequency", channel, freqToSave);
                }
            });


            contentSettingsUhfInt.txtChannelSpacing.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.channel_spacing_list)));
            SouthDriver southDriver = SouthDriver.getInstance();
            contentSettingsUhfInt.txtProtocol.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, southDriver.getAvailableProtocols()));
            contentSettingsUhfInt.txtProtocol.setOnItemClickListener((parent, view, position, id) -> DeviceSettings.updateValue(settings, "uhf.protocol", getResources().getStringArray(R.array.protocol_list)[position]));

            contentSettingsUhfInt.txtBaudRate.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.baud_list)));
            contentSettingsUhfInt.txtBaudRate.setOnItemClickListener((parent, view, position, id) -> DeviceSettings.updateValue(settings, "uhf.baudrate.air", getResources().getStringArray(R.array.baud_list)[position]));

            contentSettingsUhfInt.txtMessageType.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.message_type_list)));

        }
        if (chip == R.id.datalink_chip_ext_uhf) {

            ContentSettingsUhfExtBinding contentSettingsUhfExt = ContentSettingsUhfExtBinding.inflate(getLayoutInflater(), settingsLayout, false);
            settingsLayout.addView(contentSettingsUhfExt.getRoot());
            contentSettingsUhfExt.txtBaudRate.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.baud_list)));
            contentSettingsUhfExt.txtMessageType.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.message_type_list)));

        }

        // Runs after every branch so the new widgets show the stored values, and setListDetails
        // then fills the row texts. Both calls must come after the views are added.
        DeviceSettings.loadSettingsToInterface(settingsLayout, settings);
        setListDetails();
    }

    /**
     * Base-mode counterpart of dataConnectionChanged, driven by the base chip group. It clears
     * every child after the mode panel and adds the internal or external UHF panel for the
     * matching chip. Any other chip id leaves no data-link views.
     */
    private void baseModeChanged(int chip) {
        while (settingsLayout.getChildCount() > 1) {
            settingsLayout.removeViewAt(1);
        }
        if (chip == R.id.base_chip_int_uhf) {

            ContentSettingsUhfIntBinding contentSettingsUhfInt = ContentSettingsUhfIntBinding.inflate(getLayoutInflater(), settingsLayout, false);
            settingsLayout.addView(contentSettingsUhfInt.getRoot());
            contentSettingsUhfInt.txtChannel.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.channel_list)));
            contentSettingsUhfInt.txtChannel.setOnItemClickListener((parent, view, position, id) -> {
                // Here the frequency shown comes from the channel_frequency_list resource at the
                // chosen position, not from settings.
                contentSettingsUhfInt.txtChannelFreq.setText(getResources().getStringArray(R.array.channel_frequency_list)[position]);
                DeviceSettings.updateValue(settings, "uhf.cur_channel", getResources().getStringArray(R.array.channel_list)[position]);
            });

            contentSettingsUhfInt.txtChannelSpacing.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.channel_spacing_list)));
            contentSettingsUhfInt.txtProtocol.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.protocol_list)));
            contentSettingsUhfInt.txtProtocol.setOnItemClickListener((parent, view, position, id) -> DeviceSettings.updateValue(settings, "uhf.protocol", getResources().getStringArray(R.array.protocol_list)[position]));
            contentSettingsUhfInt.txtBaudRate.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.baud_list)));
            contentSettingsUhfInt.txtBaudRate.setOnItemClickListener((parent, view, position, id) -> DeviceSettings.updateValue(settings, "uhf.baudrate.air", getResources().getStringArray(R.array.baud_list)[position]));

            contentSettingsUhfInt.txtMessageType.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.message_type_list)));


        }
        if (chip == R.id.base_chip_ext_uhf) {

            ContentSettingsUhfExtBinding contentSettingsUhfExt = ContentSettingsUhfExtBinding.inflate(getLayoutInflater(), settingsLayout, false);
            settingsLayout.addView(contentSettingsUhfExt.getRoot());
            contentSettingsUhfExt.txtBaudRate.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.baud_list)));
            contentSettingsUhfExt.txtMessageType.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, getResources().getStringArray(R.array.message_type_list)));

        }

        // Same refill order as in dataConnectionChanged.
        DeviceSettings.loadSettingsToInterface(settingsLayout, settings);
        setListDetails();
    }
}
