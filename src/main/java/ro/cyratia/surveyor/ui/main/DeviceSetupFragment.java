/*
 * Shows three settings rows (connection, device info, device mode) for the SouthDriver and keeps
 * them in step with the driver's status stream. The rows live in allItems, which is built once in
 * onCreate and shared by reference with SettingsListAdapter. The fragment changes an item and then
 * calls notifyItemChanged on the matching index. onViewCreated must run before onResume, because
 * onResume subscribes driverStatusObserver, which uses the adapter, and then reconfigureList fills
 * the rows from the driver's connection type and the stored device settings. Row taps open pickers
 * for connection type or mode, while the action buttons toggle the connection or launch
 * SettingsActivity.
 */
package ro.cyratia.surveyor.ui.main;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.FragmentDeviceSetupBinding;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.settings.DeviceSettings;

public class DeviceSetupFragment extends Fragment {
    /**
     * Row indices into allItems; onCreate inserts the items in this order, so each constant is
     * also the adapter position passed to the click listeners and to notifyItemChanged.
     */
    public static final int ITEM_CONNECTION = 0;
    public static final int ITEM_DEVICE_INFO = 1;
    public static final int ITEM_DEVICE_MODE = 2;

    private FragmentDeviceSetupBinding binding;
    private NavController navController;
    private MainActivityViewModel viewModel;
    private LocalPreferences preferences;
    private SouthDriver mDriver;
    private List<SettingsItem> allItems;
    private SettingsListAdapter settingsListAdapter;
    /**
     * Progress dialog shown while the driver reports an active configuration; it is null whenever
     * no such dialog is open, and the observer uses that to decide whether to create one.
     */
    private androidx.appcompat.app.AlertDialog configDialog;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. A RESULT_OK from SettingsActivity re-initialises the driver;
     * any other result leaves it untouched.
     */
    private final ActivityResultLauncher<Intent> mStartSettings = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    viewModel.getDriver().initialize();
                }
            }
    );

    /**
     * Handles the small action button on a row: position 0 toggles the driver connection and
     * position 2 opens SettingsActivity through mStartSettings. Position 1 never gets an action
     * button, so nothing is done for it.
     */
    private final SettingsListAdapter.ItemActionClickListener itemActionClickListener = position -> {
        if (position == ITEM_CONNECTION) mDriver.toggleConnection();
        if (position == ITEM_DEVICE_MODE) {
            Intent intent = new Intent(requireActivity(), SettingsActivity.class);
            mStartSettings.launch(intent);
        }
    };
    /**
     * Routes a row tap to a picker or dialog by adapter position; taps on disabled rows are
     * dropped by the adapter before they get here.
     */
    private final SettingsListAdapter.ItemClickListener itemClickListener = position -> {
        switch (position) {
            case ITEM_CONNECTION:
                selectDeviceConnection();
                break;

            case ITEM_DEVICE_INFO:
                showDeviceInfo();
                break;

            case ITEM_DEVICE_MODE:
                selectDeviceMode();
                break;
        }

    };
    /**
     * Runs on every driver status update and rewrites rows 0 and 1 in place. Only status codes 4,
     * 2, 3 and 5 change the connection row's extra text; any other code keeps the text from the
     * previous update.
     */
    private final Observer<SouthDriver.DriverStatus> driverStatusObserver = driverStatus -> {
        SettingsItem cItem = allItems.get(0);
        int status = driverStatus.getStatus();
        switch (status) {
            case 4:
                cItem.setExtra(getString(R.string.connecting));
                break;
            case 2:
                cItem.setExtra(getString(R.string.connected));
                break;
            case 3:
                cItem.setExtra(getString(R.string.disconnected));
                break;
            case 5:
                cItem.setExtra(getString(R.string.connect_failed));
                break;
        }
        // The dialog is built only on the first active update and reused afterwards, so later
        // updates only move its progress. It cannot be cancelled, so it stays until the driver
        // stops reporting an active configuration.
        if (driverStatus.isConfigActive()) {
            if (configDialog == null) {
                configDialog = new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.configuring_device)
                        .setView(R.layout.content_circular_progress)
                        .create();
                configDialog.setCanceledOnTouchOutside(false);
                configDialog.setCancelable(false);
                configDialog.show();
            }
            CircularProgressIndicator progressIndicator = configDialog.findViewById(R.id.progress_bar);
            MaterialTextView textView = configDialog.findViewById(R.id.txt_progress);
            // The animated setProgress overload exists only from API 24; on older devices the bar
            // jumps straight to the value.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                progressIndicator.setProgress(driverStatus.getConfigStatus(), true);
            } else {
                progressIndicator.setProgress(driverStatus.getConfigStatus());
            }
            // Config status is shown as a whole percentage, e.g. 45 becomes "45%".
            textView.setText(String.format(Locale.getDefault(), "%d%%", driverStatus.getConfigStatus()));
        } else {
            // Dismissed and cleared together so the next configuration run builds a fresh dialog.
            if (configDialog != null) {
                configDialog.dismiss();
                configDialog = null;
            }
        }
        // The icon shows the effect of pressing the button: a disabled-Bluetooth icon while
        // connected, because the button then toggles the connection off.
        cItem.setActionImageResource(driverStatus.isConnected() ? R.drawable.ic_round_bluetooth_disabled_24 : R.drawable.ic_round_bluetooth_24);
        settingsListAdapter.notifyItemChanged(ITEM_CONNECTION);

        cItem = allItems.get(1);
        // Device info needs all three identity fields. For example, manufacturer "M", model "X"
        // and serial "7" give "M X - 7", and a battery level of 80 gives an extra of "<battery
        // label>: 80%".
        if (driverStatus.getManufacturer() != null && driverStatus.getModel() != null && driverStatus.getSerialNo() != null) {
            cItem.setValue(String.format(Locale.getDefault(), "%s %s - %s", driverStatus.getManufacturer(), driverStatus.getModel(), driverStatus.getSerialNo()));
            cItem.setExtra(String.format(Locale.getDefault(), "%s: %s%%", getString(R.string.battery), driverStatus.getBatteryLevel()));
        } else {
            cItem.setValue("");
            cItem.setExtra(null);
        }
        // Disconnection overrides any identity the status still carries and clears the row even
        // when all three fields are present.
        if (!driverStatus.isConnected()) {
            cItem.setValue("");
            cItem.setExtra(null);
        }
        settingsListAdapter.notifyItemChanged(ITEM_DEVICE_INFO);
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new LocalPreferences();

        // Built here rather than in onViewCreated so the item state survives view recreation while
        // the fragment instance lives. Calling add(index, …) on an empty list in the order 0, 1, 2
        // makes each index equal its constant.
        allItems = new ArrayList<>();
        SettingsItem settingsItem = new SettingsItem(getString(R.string.device_connection), R.drawable.ico_bluetooth);
        settingsItem.setHasAction(true);
        allItems.add(ITEM_CONNECTION, settingsItem);
        allItems.add(ITEM_DEVICE_INFO, new SettingsItem(getString(R.string.device_info), R.drawable.ico_deviceinfo2));
        // Only the connection and mode rows get an action button. The status observer replaces the
        // connection button's icon, while the mode row keeps the settings icon.
        settingsItem = new SettingsItem(getString(R.string.device_mode), R.drawable.ic_round_cell_tower_24);
        settingsItem.setHasAction(true);
        settingsItem.setActionImageResource(R.drawable.ic_round_settings_24);
        allItems.add(ITEM_DEVICE_MODE, settingsItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceSetupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Interface style 1 selects the grid row layout and a three-column grid; any other style
        // gives a vertical list.
        settingsListAdapter = new SettingsListAdapter(allItems, itemClickListener, preferences.getInterfaceStyle() == 1);
        settingsListAdapter.setActionListener(itemActionClickListener);
        RecyclerView rcvSettings = binding.rcvSettings;
        rcvSettings.setAdapter(settingsListAdapter);
        rcvSettings.setLayoutManager(settingsListAdapter.getAppropriateLayoutManager(getContext(), 3));

        navController = NavHostFragment.findNavController(DeviceSetupFragment.this);
        // Scoped to the activity, so the driver reference and the settings-changed flag are shared
        // with other fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDriver = viewModel.getDriver();
        // Observed with the fragment as owner. LiveData ignores a second registration of the same
        // observer with the same owner, so repeated resumes do not stack callbacks. The adapter
        // the observer uses already exists, because onViewCreated ran first.
        mDriver.getDriverStatusLiveData().observe(this, driverStatusObserver);
        // If settings were changed elsewhere, doInit re-initialises a connected driver and clears
        // the flag before the list is refreshed.
        if (viewModel.isDeviceSettingsChanged()) viewModel.doInit();
        reconfigureList();
    }

    private void reconfigureList() {
        // mDriver is first set in onResume, so a call before that leaves the list as it is.
        // Connection types other than 0 and 3 also leave the rows unchanged.
        if (mDriver == null) return;
        // 0: Bluetooth device
        if (mDriver.getConnectionType() == 0) {
            // The Bluetooth row names the remembered device. From Android 12, reading the name
            // needs BLUETOOTH_CONNECT; without that grant the name stays null and the row shows
            // the no-device text.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(preferences.getActiveDevice());
            String deviceName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                    deviceName = device.getName();
            } else {
                deviceName = device.getName();
            }
            allItems.get(ITEM_CONNECTION).setValue(deviceName == null ? getString(R.string.no_device_selected) : deviceName);
            allItems.get(ITEM_CONNECTION).setHasAction(true);
            settingsListAdapter.notifyItemChanged(ITEM_CONNECTION);
            // The mode row shows the stored system mode and data link. It is re-enabled in case
            // the internal-GPS branch disabled it earlier.
            ArrayList<String[]> settings = DeviceSettings.loadSettings(MyApplication.getAppContext());
            allItems.get(ITEM_DEVICE_MODE).setValue(DeviceSettings.getValue(settings, "device.cur_sysmode"));
            allItems.get(ITEM_DEVICE_MODE).setExtra(DeviceSettings.getValue(settings, "device.cur_datalink"));
            allItems.get(ITEM_DEVICE_MODE).setDisabled(false);
            settingsListAdapter.notifyItemChanged(ITEM_DEVICE_MODE);
        }
        // 3: internal GPS
        if (mDriver.getConnectionType() == 3) {
            // Internal GPS has no device to pick or toggle, so the action button is hidden, and
            // the mode row is fixed to rover and disabled, which makes the adapter ignore its
            // taps.
            allItems.get(ITEM_CONNECTION).setValue(getString(R.string.internal_gps));
            allItems.get(ITEM_CONNECTION).setHasAction(false);
            settingsListAdapter.notifyItemChanged(ITEM_CONNECTION);
            allItems.get(ITEM_DEVICE_MODE).setValue(getString(R.string.rover_mode));
            // An empty extra is still non-null, so the adapter keeps the extra view visible,
            // though empty, and shows the divider.
            allItems.get(ITEM_DEVICE_MODE).setExtra("");
            allItems.get(ITEM_DEVICE_MODE).setDisabled(true);
            settingsListAdapter.notifyItemChanged(ITEM_DEVICE_MODE);
        }
    }

    private void showDeviceInfo() {
        androidx.appcompat.app.AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.device_info)
                .setMessage("-- device info --")
                .setNegativeButton(R.string.close, null)
                .create();
        alertDialog.show();
    }

    private void selectDeviceConnection() {
        // Options come from a string array; positions 1 and 2 are shown greyed out and cannot be
        // selected.
        String[] options = getResources().getStringArray(R.array.device_connection_types);
        androidx.appcompat.app.AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_connection_type)
                .setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.select_dialog_item, options) {
                    @Override
                    public boolean areAllItemsEnabled() {
                        // Returning false makes the list check isEnabled for each row.
                        return false;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        return position != 1 && position != 2;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View itemView = super.getView(position, convertView, parent);
                        // Setting the row view's enabled state gives the blocked rows their greyed
                        // look; isEnabled on its own only blocks selection.
                        itemView.setEnabled(isEnabled(position));
                        return itemView;
                    }
                }, (dialog, i) -> {
                    // Choice 0 stores the Bluetooth type and moves on to device selection, and
                    // choice 3 stores internal GPS. Other indices change nothing, yet the list is
                    // refreshed either way.
                    switch (i) {
                        case 0:
                            mDriver.setConnectionType(i);
                            navController.navigate(R.id.action_deviceSetupFragment_to_deviceSelectFragment);
                            break;
                        case 3:
                            mDriver.setConnectionType(i);
                            break;
                    }
                    reconfigureList();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        alertDialog.show();
    }

    private void selectDeviceMode() {
        // The dialog index maps to the stored mode: 0 is ROVER, 1 is STATIC and any other index is
        // BASE.
        String[] modes = new String[]{getString(R.string.rover_mode), getString(R.string.static_mode), getString(R.string.base_mode)};
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.device_mode)
                .setNegativeButton(R.string.cancel, null)
                .setItems(modes, (dialogInterface, i) -> {
                    ArrayList<String[]> settings = new ArrayList<>();
                    if (i == 0) settings.add(new String[]{"device.cur_sysmode", "ROVER"});
                    else if (i == 1) settings.add(new String[]{"device.cur_sysmode", "STATIC"});
                    else settings.add(new String[]{"device.cur_sysmode", "BASE"});
                    // Only device.cur_sysmode is written. The list is then refreshed from the
                    // stored settings, and doInit pushes the change to a connected driver and
                    // clears the settings-changed flag.
                    DeviceSettings.updateSettings(MyApplication.getAppContext(), settings);
                    reconfigureList();
                    viewModel.doInit();
                })
                .create().show();
    }

    /**
     * Holds the state of one row; the adapter reads extra, hasAction and disabled directly. value
     * starts empty and extra starts null, and a null extra hides the extra text.
     */
    static class SettingsItem {
        private final int imageResource;
        private boolean hasAction = false;
        private boolean disabled = false;
        private String name;
        private String value;
        private String extra;
        private int actionImageResource;

        public SettingsItem(String name) {
            this.name = name;
            this.value = "";
            this.imageResource = 0;
            this.actionImageResource = R.drawable.ic_round_more_vert_24;
        }

        public SettingsItem(String name, int imageResource) {
            this.name = name;
            this.value = "";
            this.imageResource = imageResource;
            this.actionImageResource = R.drawable.ic_round_more_vert_24;
        }

        /**
         * This constructor leaves actionImageResource at 0, while the other two set the more-vert
         * icon.
         */
        public SettingsItem(String name, String value, int imageResource) {
            this.name = name;
            this.value = value;
            this.imageResource = imageResource;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getImageResource() {
            return imageResource;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setHasAction(boolean hasAction) {
            this.hasAction = hasAction;
        }

        public void setActionImageResource(int actionImageResource) {
            this.actionImageResource = actionImageResource;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }

    /**
     * Binds SettingsItem rows from the same list reference the fragment holds, so an item the
     * fragment changes is shown once notifyItemChanged rebinds its position.
     */
    static class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {
        private final List<SettingsItem> settingsList;
        private final ItemClickListener listener;
        private final boolean isGrid;
        private ItemActionClickListener actionListener;

        public SettingsListAdapter(List<SettingsItem> settingsList, ItemClickListener listener, boolean isGrid) {
            this.settingsList = settingsList;
            this.listener = listener;
            this.isGrid = isGrid;
        }

        public RecyclerView.LayoutManager getAppropriateLayoutManager(Context context, int spanCount) {
            if (isGrid)
                return new GridLayoutManager(context, spanCount);
            else
                return new LinearLayoutManager(context);
        }

        public void setActionListener(ItemActionClickListener actionListener) {
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Grid and list rows use different layouts, and the ViewHolder looks up the same ids
            // in both.
            int res = isGrid ? R.layout.content_list_grid_item : R.layout.content_list_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SettingsItem settingsItem = settingsList.get(position);
            holder.txtTitle.setText(settingsItem.getName());
            // true when the divider should be shown
            boolean skipDivider = false;
            // Set even when empty, so a cleared value clears a recycled row.
            holder.txtSubtitle.setText(settingsItem.getValue());
            // A non-empty value or any non-null extra sets skipDivider; for example, value "" with
            // a null extra leaves the divider invisible.
            if (settingsItem.getValue() != null && !settingsItem.getValue().isEmpty()) {
                skipDivider = true;
            }
            if(settingsItem.extra != null) {
                holder.txtExtra.setVisibility(View.VISIBLE);
                holder.txtExtra.setText(settingsItem.extra);
                skipDivider = true;
            } else {
                holder.txtExtra.setVisibility(View.GONE);
            }
            // An image resource of 0 means no icon, so the icon view is left as it is.
            if (settingsItem.getImageResource() > 0)
                holder.imgIcon.setImageResource(settingsItem.getImageResource());
            if (listener != null) {
                // Click handlers capture the bound position and item. disabled is read at click
                // time, so changing it takes effect without a rebind.
                holder.itemView.setOnClickListener(view -> {
                    if(settingsItem.disabled) return;
                    listener.onItemClicked(position);
                });
            }
            if (settingsItem.hasAction) {
                if (actionListener != null) holder.button.setOnClickListener(view -> {
                    if(settingsItem.disabled) return;
                    actionListener.onItemActionClicked(position);
                });
                // The action icon is loaded with the application context and applied on every
                // bind, so icon changes from the observer appear after notifyItemChanged.
                holder.button.setIcon(AppCompatResources.getDrawable(MyApplication.getAppContext(), settingsItem.actionImageResource));
                holder.button.setVisibility(View.VISIBLE);
            } else {
                holder.button.setVisibility(View.GONE);
            }
            // divider1 may be absent from the inflated layout, hence the null check; INVISIBLE
            // keeps the space the divider takes.
            if (holder.divider != null) {
                if(skipDivider) holder.divider.setVisibility(View.VISIBLE); else holder.divider.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return settingsList.size();
        }

        public interface ItemClickListener {
            void onItemClicked(int position);
        }

        public interface ItemActionClickListener {
            void onItemActionClicked(int position);
        }

        /**
         * Looks up a row's views once when it is inflated, so later binds reuse them.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            private final MaterialTextView txtTitle;
            private final MaterialTextView txtSubtitle;
            private final ImageView imgIcon;
            private final MaterialTextView txtExtra;
            private final MaterialButton button;
            private final MaterialDivider divider;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txt_device_name);
                txtSubtitle = itemView.findViewById(R.id.txt_device_address);
                imgIcon = itemView.findViewById(R.id.img_icon);
                txtExtra = itemView.findViewById(R.id.txt_device_extra);
                button = itemView.findViewById(R.id.btn_edit_action);
                divider = itemView.findViewById(R.id.divider1);
            }

        }
    }
}
