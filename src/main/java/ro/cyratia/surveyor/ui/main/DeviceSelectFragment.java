/*
 * Lets the user choose the active Bluetooth device. It first lists bonded devices. The floating
 * button clears the list and starts discovery; ACTION_FOUND broadcasts then add devices and
 * ACTION_DISCOVERY_FINISHED brings the button back. Tapping a row closes the driver's connection,
 * saves that device's address as the active device, redraws the previous and new rows and pops
 * back. On Android 12 and later, a missing BLUETOOTH_CONNECT or BLUETOOTH_SCAN permission is
 * requested first, and the action is run again once it is granted.
 */
package ro.cyratia.surveyor.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.FragmentDeviceConnectBinding;
import ro.cyratia.surveyor.drivers.SouthDriver;

/**
 * This fragment contains a list of all paired Bluetooth devices, populated from BluetoothAdapter.
 * A FloatingActionButton will start a new Bluetooth discovery and add discovered devices
 * to the recycler view adapter.
 */
public class DeviceSelectFragment extends Fragment {
    /**
     * Null when the phone has no Bluetooth; onViewCreated checks this before it builds the list.
     */
    private BluetoothAdapter bluetoothAdapter;
    private LinearProgressIndicator progressIndicator;
    private FragmentDeviceConnectBinding binding;
    private DeviceListAdapter deviceListAdapter;
    private LocalPreferences preferences;
    private MainActivityViewModel viewModel;
    private FloatingActionButton fab;
    private MaterialToolbar toolbar;

    /**
     * Permission launchers have to be registered before the fragment is created, which is why they
     * are field initializers.
     */
    private final ActivityResultLauncher<String> requestConnectPermission =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    populateBondedDevices();
                }
            });

    private final ActivityResultLauncher<String> requestScanPermission =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    discoverDevices();
                }
            });

    /**
     * BroadcastReceiver for ACTION_FOUND, this will add a new device to the list
     * and notify the adapter.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // One receiver handles both registered actions, and each action runs its own branch.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                // Get the bluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device already in the list is not added again
                if (deviceListAdapter.itemData.contains(device)) {
                    return;
                }
                // Add the name and address to the recycler view
                deviceListAdapter.itemData.add(device);
                // Each newly found device is appended, so its new index is the last one.
                deviceListAdapter.notifyItemInserted(deviceListAdapter.itemData.size() - 1);
            }
            if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // Hides the progress bar and shows the button again, so a new discovery can be
                // started.
                progressIndicator.hide();
                fab.show();
                Snackbar.make(fab, R.string.discovery_finished, BaseTransientBottomBar.LENGTH_LONG).setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE).show();
                toolbar.setSubtitle(R.string.discovered_devices);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = requireContext();

        // Register for broadcasts when a device is found
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for both filters, so the single unregister in onDestroy
        // removes both.
        context.registerReceiver(receiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);

        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Asks the user to turn Bluetooth on; this does not wait for the answer.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }

        preferences = new LocalPreferences();
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireContext().unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {

        binding = FragmentDeviceConnectBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding frees the view hierarchy; anything that reads binding after this
        // point would fail.
        binding = null;
    }

    /**
     * Get all bonded (paired) devices and populate the adapter list.
     */
    private void populateBondedDevices() {
        // The runtime check only applies from Android 12 (API 31). On older versions the list is
        // filled even if the check reports denied. If permission is denied, the request is sent
        // and the callback tries again.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // We do not have permission to access Bluetooth, so ask for it
            requestConnectPermission.launch(Manifest.permission.BLUETOOTH_CONNECT);
            return;
        }
        // The bonded set is copied into a list and diffed against the current rows.
        deviceListAdapter.updateItemData(new ArrayList<>(bluetoothAdapter.getBondedDevices()));
    }

    /**
     * Start a new BlueTooth discovery when the FloatingActionButton is pressed.
     */
    private void discoverDevices() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // We do not have permission to scan Bluetooth, so ask for it
            requestScanPermission.launch(Manifest.permission.BLUETOOTH_SCAN);
            return;
        }
        // Clears the list so that only devices found by this discovery are shown; the receiver
        // adds them as they arrive.
        deviceListAdapter.updateItemData(new ArrayList<>());
        bluetoothAdapter.startDiscovery();
        fab.hide();
        progressIndicator.show();
        toolbar.setSubtitle(R.string.discovering_devices);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressIndicator = binding.progressBar;

        // With no adapter, a fixed address is saved as the active device and the list, button and
        // toolbar are never set up.
        if (bluetoothAdapter == null) {
            LocalPreferences p = new LocalPreferences();
            p.saveActiveDevice("00:00:00:00:00:00");
            return;
        }

        RecyclerView list = binding.layoutDeviceList;
        // Row click handler. The driver's connection is closed before the selection changes. The
        // loop finds the rows of the old and new addresses. If the old address is not listed,
        // oldIndex stays 0 and row 0 is simply redrawn.
        deviceListAdapter = new DeviceListAdapter(new ArrayList<>(), (device, no) -> {
            SouthDriver driver = viewModel.getDriver();
            driver.closeConnection();

            String oldDeviceAddress = preferences.getActiveDevice();
            String currentDeviceAddress = device.getAddress();

            // Find indexes of the old and new selected devices to update the list item backgrounds.
            // No need to call notifyDataSetChanged here!
            int oldIndex = 0;
            int currentIndex = 0;
            for (int i = 0; i < deviceListAdapter.itemData.size(); i++) {
                if (deviceListAdapter.itemData.get(i).getAddress().equals(oldDeviceAddress)) {
                    oldIndex = i;
                }
                if (deviceListAdapter.itemData.get(i).getAddress().equals(currentDeviceAddress)) {
                    currentIndex = i;
                }
            }

            // Actually save the new selected device as preference
            preferences.saveActiveDevice(device.getAddress());

            deviceListAdapter.notifyItemChanged(oldIndex);
            deviceListAdapter.notifyItemChanged(currentIndex);

            // Called after the new address has been stored.
            driver.notifyDeviceChanged();

            fragmentDone();
        });

        list.setAdapter(deviceListAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        fab = binding.btnRefresh;

        fab.setOnClickListener(v -> discoverDevices());

        if (!bluetoothAdapter.isEnabled()) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        toolbar = binding.toolbar;
        toolbar.setNavigationOnClickListener(icon -> fragmentDone());
        toolbar.setSubtitle(R.string.paired_devices);

        populateBondedDevices();

    }

    private void fragmentDone() {
        NavController navController = Navigation.findNavController(binding.getRoot());
        navController.popBackStack();
    }

    /**
     * The adapter always passes 0 as no.
     */
    public interface ItemClickListener {
        void onItemClick(BluetoothDevice device, int no);
    }

    private static class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

        /**
         * The adapter reads the active address itself each time a row is bound.
         */
        private final LocalPreferences preferences = new LocalPreferences();
        private List<BluetoothDevice> itemData;
        private final ItemClickListener listener;

        public DeviceListAdapter(List<BluetoothDevice> data, ItemClickListener listener) {
            this.itemData = data;
            this.listener = listener;
        }

        /**
         * Computes the difference between the current rows and newData, and dispatches it before
         * swapping the list. For example, old [A, B] and new [] gives two removals. newData is
         * kept as it is, not copied, so callers pass in a fresh list.
         */
        public void updateItemData(List<BluetoothDevice> newData) {
            DiffUtil.calculateDiff(new DeviceDiffCallback(itemData, newData)).dispatchUpdatesTo(this);
            itemData = newData;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private final MaterialTextView txtDeviceName;
            private final MaterialTextView txtDeviceAddress;
            private final ImageView imgIcon;

            public ViewHolder(View view) {
                super(view);
                txtDeviceName = view.findViewById(R.id.txt_device_name);
                txtDeviceAddress = view.findViewById(R.id.txt_device_address);
                imgIcon = view.findViewById(R.id.img_icon);
            }

            public MaterialTextView getTxtDeviceName() {
                return txtDeviceName;
            }

            public MaterialTextView getTxtDeviceAddress() {
                return txtDeviceAddress;
            }

            public ImageView getImgIcon() {
                return imgIcon;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_list_item, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BluetoothDevice d = itemData.get(position);
            // Shown only when getName throws SecurityException because the Bluetooth permission is
            // missing.
            String devName = "Missing permissions";
            try {
                devName = d.getName();
            } catch (SecurityException e) {
            }
            holder.getTxtDeviceName().setText(devName);
            holder.getTxtDeviceAddress().setText(d.getAddress());
            holder.getImgIcon().setImageResource(R.drawable.ic_round_bluetooth_24);
            holder.itemView.setOnClickListener(v -> listener.onItemClick(d, 0));
            // The highlight is worked out again on every bind, which is why the click handler
            // redraws both the old and the new active rows.
            if (d.getAddress().equals(preferences.getActiveDevice())) {
                holder.itemView.setBackgroundColor(MyApplication.getAppContext().getColor(R.color.md_theme_light_secondaryContainer));
            } else {
                holder.itemView.setBackgroundColor(MyApplication.getAppContext().getColor(R.color.md_theme_light_surface));
            }
        }

        @Override
        public int getItemCount() {
            return itemData.size();
        }

        /**
         * Identity and content checks both use equals, so a device found in both lists counts as
         * unchanged. Only insertions, removals and moves are dispatched.
         */
        private static class DeviceDiffCallback extends DiffUtil.Callback {

            private final List<BluetoothDevice> oldItems;
            private final List<BluetoothDevice> newItems;

            public DeviceDiffCallback(List<BluetoothDevice> oldItems, List<BluetoothDevice> newItems) {
                this.oldItems = oldItems;
                this.newItems = newItems;
            }

            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
            }
        }
    }
}
