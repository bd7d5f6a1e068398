/*
 * Shows a list of tool entries on the tools screen and opens another screen when certain entries
 * are tapped. It reuses the device-setup layout binding, item type and adapter. onCreate builds
 * the entry list and looks up the navigation controller. onViewCreated attaches the list to the
 * RecyclerView. The adapter reports a tapped entry as an int, and the click listener compares that
 * int with the ITEM_ constants to choose a navigation action.
 */
package ro.cyratia.surveyor.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.FragmentDeviceSetupBinding;

public class ToolsFragment extends Fragment {
    /**
     * Each constant is used as the insertion index in onCreate, so it is also that entry's
     * position in allItems and is the value the click listener compares against.
     */
    public static final int ITEM_PERIMETER = 0;
    public static final int ITEM_COORDINATE_CONVERT = 1;
    public static final int ITEM_LOCALIZATION = 2;
    public static final int ITEM_APP_SETTINGS = 3;
    public static final int ITEM_CODE_LIST = 4;
    public static final int ITEM_CSV_TEMPLATE = 5;

    private FragmentDeviceSetupBinding binding;
    private NavController navController;
    private List<DeviceSetupFragment.SettingsItem> allItems;

    /**
     * Each branch navigates by raw action id on navController, which onCreate has already set
     * before any view or click exists.
     */
    private final DeviceSetupFragment.SettingsListAdapter.ItemClickListener itemClickListener = item -> {
        if(item == ITEM_APP_SETTINGS) {
            navController.navigate(R.id.action_toolsFragment_to_appSettingsFragment);
        }
        if(item == ITEM_CODE_LIST) {
            navController.navigate(R.id.action_toolsFragment_to_codeListFragment);
        }
        if(item == ITEM_CSV_TEMPLATE) {
            navController.navigate(R.id.action_toolsFragment_to_csvTemplateFragment);
        }
        if(item == ITEM_COORDINATE_CONVERT){
            navController.navigate(R.id.action_toolsFragment_to_coordinateConvertFragment);
        }
    };

    public ToolsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is looked up once here and kept, because the click listener uses the
        // field and does not look it up again.
        navController = NavHostFragment.findNavController(this);
        // The entries must be added in ascending constant order: ArrayList.add(index, item)
        // inserts at that index and throws IndexOutOfBoundsException if the index is past the
        // current size, e.g. adding index 2 to an empty list.
        allItems = new ArrayList<>();
        allItems.add(ITEM_PERIMETER, new DeviceSetupFragment.SettingsItem("Perimeter and Area", R.drawable.ic_round_signal_cellular_null_24));
        allItems.add(ITEM_COORDINATE_CONVERT, new DeviceSetupFragment.SettingsItem(getString(R.string.coordinate_convert),R.drawable.ic_round_gps_not_fixed_24));
        allItems.add(ITEM_LOCALIZATION, new DeviceSetupFragment.SettingsItem(getString(R.string.localization), R.drawable.ic_round_grid_on_24));
        allItems.add(ITEM_APP_SETTINGS,new DeviceSetupFragment.SettingsItem(getString(R.string.app_settings),R.drawable.ic_round_settings_24));
        allItems.add(ITEM_CODE_LIST, new DeviceSetupFragment.SettingsItem(getString(R.string.code_list), R.drawable.ic_round_view_list_24));
        allItems.add(ITEM_CSV_TEMPLATE, new DeviceSetupFragment.SettingsItem(getString(R.string.csv_templates), R.drawable.ic_round_view_list_24));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept in a field so that onViewCreated can reach the rcvSettings list.
        binding = FragmentDeviceSetupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The interface style is read each time the view is created, and a value of 1 becomes the
        // adapter's boolean third argument.
        final LocalPreferences preferences = new LocalPreferences();
        DeviceSetupFragment.SettingsListAdapter adapter = new DeviceSetupFragment.SettingsListAdapter(allItems, itemClickListener,
                preferences.getInterfaceStyle() == 1);
        RecyclerView rcvSettings = binding.rcvSettings;
        rcvSettings.setAdapter(adapter);
        // The adapter chooses the layout manager itself, given the context and the value 3.
        rcvSettings.setLayoutManager(adapter.getAppropriateLayoutManager(requireContext(), 3));

    }
}
