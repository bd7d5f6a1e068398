/*
 * Shows the app settings screen as a list of five rows. onViewCreated builds the rows and hands
 * them to the shared settings adapter, whose clicks come back to one listener keyed by row
 * position. The same position constants index allItems and pick the action in the listener, so a
 * row's place in the list decides what tapping it does. The rows can log out, open the system
 * notification settings, open an update page, check for a newer version (rewriting the version row
 * in place), or switch between list and grid layout, which is read from preferences when the list
 * is rebuilt.
 */
package ro.cyratia.surveyor.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.FragmentDeviceSetupDetailBinding;

/**
 * Fragment for application settings
 */
public class AppSettingsFragment extends Fragment {
    /**
     * Row indexes: onViewCreated inserts the items in exactly this order, and both the click
     * listener and the update callback rely on these numbers matching the adapter positions.
     */
    private static final int POSITION_USER = 0;
    private static final int POSITION_NOTIFICATION = 1;
    private static final int POSITION_APP_VER = 2;
    private static final int POSITION_CHECK_UPDATE = 3;
    private static final int POSITION_INTERFACE_SETTINGS = 4;
    private List<DeviceSetupFragment.SettingsItem> allItems;
    private FragmentDeviceSetupDetailBinding binding;
    private DeviceSetupFragment.SettingsListAdapter settingsListAdapter;
    private NavController navController;
    private MainActivityViewModel viewModel;
    private LocalPreferences preferences;
    /**
     * Each branch tests one position, so a position outside 0 to 4 does nothing.
     */
    private final DeviceSetupFragment.SettingsListAdapter.ItemClickListener itemClickListener = (position) -> {
        if (position == POSITION_USER) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.logout)
                    .setMessage(R.string.confirm_logout_question)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Logging out stores an empty fingerprint in place of the user's and then
                        // closes the whole activity, not just this fragment.
                        preferences.setLoggedUserFingerprint("");
                        requireActivity().finish();
                    })
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                    .create()
                    .show();
        }
        if (position == POSITION_NOTIFICATION) {
            // Opens the system notification page for this app's own package.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
            startActivity(intent);
        }
        if (position == POSITION_APP_VER) {
            // The web page opens only after a check has found a version; while the view model's
            // available version is empty, tapping the version row does nothing.
            if (!viewModel.getAvailableSoftwareVersion().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://testing.example/app/"));
                startActivity(intent);
            }
        }
        if (position == POSITION_CHECK_UPDATE) {
            // The callback gets an empty string when no newer version exists. In either case only
            // the version row's extra text changes, and notifyItemChanged redraws just that row.
            viewModel.checkForUpdates((newVersionString) -> {
                if (newVersionString.isEmpty()) {
                    allItems.get(POSITION_APP_VER).setExtra(getString(R.string.no_newer_version_found));
                } else {
                    // The format string receives the new version and the tap hint, telling the
                    // user the version row now opens the update page.
                    String message = String.format(Locale.getDefault(), getString(R.string.version_is_available), newVersionString, getString(R.string.tap_for_details));
                    allItems.get(POSITION_APP_VER).setExtra(message);
                }
                settingsListAdapter.notifyItemChanged(POSITION_APP_VER);
            }, false);
        }
        if (position == POSITION_INTERFACE_SETTINGS) {
            // Option order matters: the dialog passes the chosen index, 0 for the list layout or 1
            // for the grid, straight to saveInterfaceStyle.
            String[] listViewOptions = {getString(R.string.list_layout), getString(R.string.grid_layout)};
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.interface_type)
                    .setItems(listViewOptions, (dialog, which) -> {
                        preferences.saveInterfaceStyle(which);
                        // Leaving the screen after saving means onViewCreated reads the new style
                        // the next time settings are opened.
                        navController.popBackStack();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentDeviceSetupDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(binding.getRoot());
        binding.toolbar.setTitle(R.string.app_settings);
        binding.toolbar.setNavigationOnClickListener((backView) -> navController.popBackStack());
        // Preferences and the activity-scoped view model must exist before the items below, which
        // read the logged user, and before any click reaches the listener. The update state is
        // shared with the activity's other fragments.
        preferences = new LocalPreferences();
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        allItems = new ArrayList<>();
        DeviceSetupFragment.SettingsItem item;
        item = new DeviceSetupFragment.SettingsItem(getString(R.string.username), preferences.getLoggedUser(), R.drawable.ic_round_person_24);
        // The user row shows the logged user as its subtitle and a fixed logout hint as its extra
        // text.
        item.setExtra("Tap here to log out");
        allItems.add(POSITION_USER, item);
        allItems.add(POSITION_NOTIFICATION, new DeviceSetupFragment.SettingsItem(getString(R.string.notification_settings), R.drawable.round_edit_notifications_24));
        // The version row starts with a fixed version string; the update check later replaces only
        // its extra text.
        allItems.add(POSITION_APP_VER, new DeviceSetupFragment.SettingsItem(getString(R.string.app_version), String.format("v%s\n", "2.9"), R.drawable.ic_round_smartphone_24));
        allItems.add(POSITION_CHECK_UPDATE, new DeviceSetupFragment.SettingsItem(getString(R.string.check_for_updates), R.drawable.ic_round_cloud_download_24));
        allItems.add(POSITION_INTERFACE_SETTINGS, new DeviceSetupFragment.SettingsItem(getString(R.string.interface_settings), R.drawable.ic_round_view_list_24));
        // style 1 is the grid layout (second option of the interface dialog)
        boolean gridView = preferences.getInterfaceStyle() == 1;
        settingsListAdapter = new DeviceSetupFragment.SettingsListAdapter(allItems, itemClickListener, gridView);
        binding.rcvSettings.setAdapter(settingsListAdapter);
        // The layout manager is obtained from the adapter, which already holds the gridView flag,
        // with 3 passed as col.
        int col = 3;
        binding.rcvSettings.setLayoutManager(settingsListAdapter.getAppropriateLayoutManager(requireContext(), col));
    }
}
