/*
 * Shows the active project's data on two swipeable pages, measured and reference, and keeps the
 * tab row and the pager in step. The toolbar menu renames the project, shares it as a zip built
 * with a user-entered password, deletes its reference data after a confirmation, opens a debug
 * screen, or sends filter text to the view model. Preferences and repository come from that view
 * model. The project name is loaded off the main thread to fill the toolbar subtitle.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.databinding.ActivityProjectDataBinding;
import ro.cyratia.surveyor.ui.userland.DebugActivity;
import ro.cyratia.surveyor.ui.userland.PasswordDialog;

public class ProjectDataActivity extends AppCompatActivity {
    private ActivityProjectDataBinding binding;
    private ProjectDataViewModel viewModel;
    private LocalPreferences preferences;
    private ProjectRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProjectDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Activity-scoped view model: it receives the search filter and supplies the preferences
        // and repository used below.
        viewModel = new ViewModelProvider(this).get(ProjectDataViewModel.class);

        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.mnu_project_edit_rename) {
                editCurrentProject();
                return true;
            }
            if (item.getItemId() == R.id.mnu_project_edit_share) {
                shareProject();
                return true;
            }
            // Deletion runs only from the dialog's positive button; cancelling does nothing.
            if (item.getItemId() == R.id.mnu_delete_ref_data) {
                new AlertDialog.Builder(this)
                   .setTitle(R.string.confirm_delete)
                   .setMessage(String.format(Locale.getDefault(), "%s\n%s",getString(R.string.alert_remove_ref_data),getString(R.string.action_cannot_be_undone)))
                   .setNegativeButton(R.string.cancel, null)
                   .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                       repository.deleteReferenceData();
                   })
                   .create().show();
                return true;
            }
            if (item.getItemId() == R.id.mnu_project_edit_debug) {
                Intent debugIntent = new Intent(this, DebugActivity.class);
                startActivity(debugIntent);
                return true;
            }
            if (item.getItemId() == R.id.mnu_search) {
                // Each tap on the search item attaches a fresh listener to its action view; if
                // there is no action view, the tap is left unhandled.
                SearchView searchView = (SearchView) item.getActionView();
                if (searchView == null) {
                    return false;
                }
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    // Both a submit and every keystroke push the text to the view model. Returning
                    // false lets the SearchView keep its default handling.
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        viewModel.setFilterText(s);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        viewModel.setFilterText(s);
                        return false;
                    }
                });
                return true;
            }
            return false;
        });
        preferences = viewModel.getPreferences();
        repository = viewModel.getRepository();
        // The project is read synchronously on a worker thread, and the subtitle is set back on
        // the main thread.
        new Thread(() -> {
            Project project = repository.getProjectSynchronous(preferences.getActiveProject());
            runOnUiThread(() -> binding.toolbar.setSubtitle(project.getName()));
        }).start();
        FragmentManager fragmentManager = getSupportFragmentManager();
        PageStateAdapter pageStateAdapter = new PageStateAdapter(fragmentManager, getLifecycle());
        binding.viewPager.setAdapter(pageStateAdapter);
        // A tab tap moves the pager, and a swipe selects the matching tab. When that tab is
        // already selected, only the empty reselect callback runs, so the two listeners don't keep
        // triggering each other.
        binding.tabLayoutData.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.tabLayoutData.selectTab(binding.tabLayoutData.getTabAt(position));
            }
        });
    }

    private void editCurrentProject() {
        LiveData<Project> ld = repository.getProject(preferences.getActiveProject());
        // The observer takes the project once, so a later change does not reopen the dialog.
        ld.observe(this, new Observer<Project>() {
            @Override
            public void onChanged(Project project) {
                ld.removeObserver(this);
                new ProjectPropertiesDialog(getString(R.string.edit_project), project, (dialog, editedProject) -> {
                    // An emptied name discards the edit; any other name is written back to the
                    // repository.
                    if (!editedProject.getName().isEmpty()) {
                        repository.update(editedProject);
                    }
                }).show(getSupportFragmentManager(), "EditProject");
            }
        });
    }

    private void shareProject() {
        // Once the password is entered, the zip is built and the send intent started on a worker
        // thread. The read grant lets the receiving app open the attachment URI.
        new PasswordDialog(password -> new Thread(() -> {
            Uri attachment = repository.createExternalFile(true, password, null);
            Intent email = new Intent();
            email.setAction(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_STREAM, attachment);
            email.setType("application/zip");
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(email);
        }).start()).show(getSupportFragmentManager(), "passwordDialog");
    }


    public static class PageStateAdapter extends FragmentStateAdapter {

        public PageStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 is the measured page; any other position gives the reference page.
            if (position == 0) {
                return new ProjectDataMeasuredFragment();
            } else {
                return new ProjectDataReferenceFragment();
            }
        }

        @Override
        public int getItemCount() {
            // Two pages, matching the two branches of createFragment.
            return 2;
        }
    }
}
