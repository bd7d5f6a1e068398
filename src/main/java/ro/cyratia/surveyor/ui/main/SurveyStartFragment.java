/*
 * Shows the survey modes from SurveyMode as a list, using the device setup screen's adapter, and
 * starts MappingActivity for the tapped mode. A tap needs a selected project in the
 * activity-scoped MainActivityViewModel; without one, the user is sent to project selection. On
 * resume, the view model is reinitialised when it reports changed device settings.
 */
package ro.cyratia.surveyor.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.FragmentDeviceSetupBinding;
import ro.cyratia.surveyor.ui.measuring.MappingActivity;
import ro.cyratia.surveyor.ui.measuring.SurveyMode;

public class SurveyStartFragment extends Fragment {
    private MainActivityViewModel viewModel;
    private FragmentDeviceSetupBinding binding;
    /**
     * Built once in onCreate from parallel title and icon arrays. The list index is the survey
     * mode passed to MappingActivity.
     */
    private List<DeviceSetupFragment.SettingsItem> allItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = SurveyMode.getTitles();
        int[] icons = SurveyMode.getIcons();
        allItems = new ArrayList<>();
        // Icons are read at each title's index, so the icon array must be at least as long as the
        // title array.
        for (int i = 0; i < titles.length; i++) {
            allItems.add(new DeviceSetupFragment.SettingsItem(titles[i], icons[i]));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDeviceSetupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Reads viewModel, which onViewCreated sets, so clicks can only arrive after the list exists.
     * The position is passed unchanged as the surveyMode extra.
     */
    private final DeviceSetupFragment.SettingsListAdapter.ItemClickListener itemClickListener = position -> {
        if (viewModel.isProjectSelected()) {
            Intent intent = new Intent(requireContext(), MappingActivity.class);
            intent.putExtra("surveyMode", position);
            startActivity(intent);
        } else {
            Snackbar.make(binding.rcvSettings, R.string.please_select_project, Snackbar.LENGTH_LONG).show();
            NavHostFragment.findNavController(this).navigate(R.id.projectSelectFragment);
        }

    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalPreferences localPreferences = new LocalPreferences();
        // The adapter's boolean flag is true only for interface style 1; any other stored style
        // passes false.
        DeviceSetupFragment.SettingsListAdapter settingsListAdapter = new DeviceSetupFragment.SettingsListAdapter(allItems, itemClickListener, localPreferences.getInterfaceStyle() == 1);
        RecyclerView rcv = binding.rcvSettings;
        rcv.setAdapter(settingsListAdapter);
        rcv.setLayoutManager(settingsListAdapter.getAppropriateLayoutManager(requireContext(), 3));
        // Scoped to the activity, so this is the same instance that other fragments of that
        // activity get.
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before this, so viewModel is already set.
        if (viewModel.isDeviceSettingsChanged()) {
            viewModel.doInit();
        }
    }
}
