/*
 * Shows the logged-in user's projects by merging projects from the local database with the project
 * list fetched from the cloud, then sorting and text-filtering them, and routes each row's menu
 * actions to selection, cloud upload and download, deletion, property editing, file import and
 * export, and password-encrypted local save. The local list arrives through an observer and the
 * remote list through a network callback; each replaces its own list field and calls
 * dataListUpdated, which builds ListProject rows and passes them to ProjectListAdapter. The
 * adapter keeps the full list, reapplies the stored search text, and diffs the result into the
 * RecyclerView. Import and export actions first set the shared repository field, and the activity
 * result launchers read it later, so a launcher works on whichever project last set it. The
 * launchers are field initializers because AndroidX requires registerForActivityResult before the
 * fragment is created.
 */
package ro.cyratia.surveyor.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.cloud.CloudRepository;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.LocalPreferencesProjectSelect;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectExporter;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.databinding.FragmentProjectSelectBinding;
import ro.cyratia.surveyor.dataio.CsvTemplate;
import ro.cyratia.surveyor.dataio.DataIO;
import ro.cyratia.surveyor.dataio.ShapeFileDriver;
import ro.cyratia.surveyor.dataio.ShapeFileImportDialog;
import ro.cyratia.surveyor.tools.GeneralTools;
import ro.cyratia.surveyor.tools.ProjectionTools;
import ro.cyratia.surveyor.ui.projectdata.ProjectDataActivity;
import ro.cyratia.surveyor.ui.projectdata.ProjectPropertiesDialog;
import ro.cyratia.surveyor.ui.userland.PasswordDialog;

/**
 * Everything reaches the adapter through dataListUpdated, so any change to the local list, the
 * remote list, the active project or the filter settings must end with a call to it.
 */
public class ProjectSelectFragment extends Fragment {

    /**
     * Action codes sent from the adapter's popup menu and row click to the listener built in init,
     * which dispatches on them in a switch; a new code needs a menu id in onBindViewHolder and a
     * case in that switch.
     */
    private static final int ACTION_SELECT = 0;
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_UPLOAD = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_PROPERTIES = 4;
    private static final int ACTION_EXPORT = 5;
    private static final int ACTION_IMPORT = 6;
    private static final int ACTION_EDIT_POINTS = 7;
    private static final int ACTION_SAVE_LOCAL = 8;

    /**
     * Values of ListProject.interfaceState. STATE_ORIGINAL is 0, which is also the default of an
     * int field, so a local project with no cloud match keeps it without an explicit set.
     */
    private static final int STATE_ORIGINAL = 0;
    private static final int STATE_BACKUP_AVAILABLE = 1;
    private static final int STATE_BACKUP_NEWER = 2;
    private static final int STATE_BACKUP_ONLY = 3;

    /**
     * Source of the logged-in user fingerprint used for both lists and of the active project
     * fingerprint that marks the selected row.
     */
    private LocalPreferences preferences;
    /**
     * Holds the show-remote switch, the sort criteria index into R.array.sort_criteria and the
     * sort order (0 ascending, 1 descending), all read on every rebuild in dataListUpdated.
     */
    private LocalPreferencesProjectSelect preferencesFilter;

    /**
     * Valid only between onCreateView and onDestroyView; snackbars anchored on binding.getRoot()
     * depend on it.
     */
    private FragmentProjectSelectBinding binding;
    private MainActivityViewModel viewModel;
    /**
     * Zero-padded fields run from year down to minute, so two strings made by this pattern compare
     * lexically in the same order as their times; the remote-date sort in dataListUpdated relies
     * on that.
     */
    private SimpleDateFormat formatter;
    private ProjectListAdapter projectListAdapter;
    /**
     * Replaced as a whole by getRepoProjectList after a successful parse; starts empty so rows can
     * be built before the first answer.
     */
    private List<ro.cyratia.surveyor.data.Project> remoteProjects;
    /**
     * Replaced by each emission of the local database observer set up in init.
     */
    private List<ro.cyratia.surveyor.data.Project> localProjects;
    /**
     * Shown while a download is running and also used as the anchor view for several snackbars.
     */
    private LinearProgressIndicator progressIndicator;
    private CloudRepository cloudRepository;
    /**
     * Points at the project of the most recent import, export or properties action; reassigned
     * each time, and read later by the import launchers and dialog callbacks.
     */
    private ProjectRepository repository;

    public ProjectSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding reference is dropped here to release
        // the view hierarchy.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProjectSelectBinding.inflate(inflater, container, false);

        // init reads binding fields, so it has to run after the inflate above.
        init();

        return binding.getRoot();
    }

    /**
     * Wires the view model, preferences, adapter, add button and both data sources. Whichever of
     * the local observer and the remote fetch answers first renders with the other list still
     * empty, and the second answer rebuilds the list with both.
     */
    private void init() {

        // Scoped to the activity, so the projectSelected flag set here is shared with the activity
        // and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        preferences = new LocalPreferences();
        preferencesFilter = new LocalPreferencesProjectSelect();

        cloudRepository = new CloudRepository();

        progressIndicator = binding.progressBar;
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the list does not
        // shift when it hides.
        progressIndicator.setVisibilityAfterHide(View.INVISIBLE);

        binding.toolbar.setOnMenuItemClickListener(mainMenuClick);

        // Empty lists let dataListUpdated run safely when only one source has answered yet.
        remoteProjects = new ArrayList<>();
        localProjects = new ArrayList<>();
        RecyclerView recyclerView = binding.layoutProjectList;
        // The adapter starts with no rows; the lambda maps each action code from a row to the
        // method that handles it.
        projectListAdapter = new ProjectListAdapter(new ArrayList<>(), (item, action) -> {
            switch (action) {
                case ACTION_SELECT:
                    selectProject(item);
                    break;
                case ACTION_DOWNLOAD:
                    downloadProject(item);
                    break;
                case ACTION_UPLOAD:
                    // A null listener means no follow-up after the upload.
                    uploadProject(item, null);
                    break;
                case ACTION_DELETE:
                    // Delete asks first whether to back the project up to the cloud, rather than
                    // deleting right away.
                    uploadProjectAndDelete(item);
                    break;
                case ACTION_PROPERTIES:
                    editProperties(item);
                    break;
                case ACTION_EXPORT:
                    exportData(item);
                    break;
                case ACTION_IMPORT:
                    importData(item);
                    break;
                case ACTION_EDIT_POINTS:
                    // Saves the project as active before the data activity starts.
                    selectProject(item);
                    startActivity(new Intent(requireContext(), ProjectDataActivity.class));
                    break;
                case ACTION_SAVE_LOCAL:
                    // The listener is invoked from the worker thread that saveLocalProject starts,
                    // with false for a missing folder, a failed file creation or a write error.
                    saveLocalProject(item, success -> {
                        if (success) {
                            Snackbar.make(binding.getRoot(), R.string.export_successful, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(binding.getRoot(), R.string.error_exporting_file, Snackbar.LENGTH_LONG).show();
                        }
                    });
                    break;
            }
        });

        recyclerView.setAdapter(projectListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Creates a project from the properties dialog; a project with an empty name is neither
        // inserted nor selected.
        binding.btnAddProject.setOnClickListener(view -> new ProjectPropertiesDialog(getString(R.string.create_project), (dialogFragment, project1) -> {
            if (!project1.getName().isEmpty()) {
                // The insert runs on a separate thread and selectProject does not wait for it. The
                // active fingerprint is saved at once, and the row shows as selected once the
                // observed local list contains the new project.
                new Thread(() -> LocalDatabase.getInstance(MyApplication.getAppContext()).projectDao().insert(project1)).start();
                selectProject(project1);
            }
        }).show(getParentFragmentManager(), "NewProject"));

        // Tied to the view lifecycle, so emissions stop after onDestroyView; each emission is the
        // complete list for the logged-in user.
        LocalDatabase.getInstance(MyApplication.getAppContext()).projectDao()
                .getAllProjectsForUser(preferences.getLoggedUserFingerprint())
                .observe(getViewLifecycleOwner(), projects -> {
                    this.localProjects = projects;
                    dataListUpdated();
                });

        getRepoProjectList();
    }

    private void startLoadLocal() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        mOpenLocalProject.launch(intent);
    }

    /**
     * Requests the cloud project list for a one-element array holding the logged-in user
     * fingerprint. The answer's "data" array holds objects with name, user_fingerprint,
     * project_fingerprint and timestamp.
     */
    private void getRepoProjectList() {
        String[] user_fingerprints = {
                preferences.getLoggedUserFingerprint()
        };
        cloudRepository.getProjectList(user_fingerprints, (result, body) -> {
            // A failed call keeps the previous remoteProjects, as a malformed answer does.
            if (!result) return;
            // Rows go into a fresh list that replaces remoteProjects only after every element has
            // parsed, so a parse error midway leaves the old list intact.
            List<ro.cyratia.surveyor.data.Project> repoProjects = new ArrayList<>();
            try {
                JSONObject rootObject = new JSONObject(body);
                JSONArray jsonArray = rootObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // Cloud entries carry no description, so an empty string is used; the
                    // ListProject rows built from them later show it as an empty third line.
                    var item = new ro.cyratia.surveyor.data.Project(
                            jsonArray.getJSONObject(i).getString("name"),
                            "",
                            jsonArray.getJSONObject(i).getString("user_fingerprint")
                    );
                    item.setProjectFingerprint(jsonArray.getJSONObject(i).getString("project_fingerprint"));
                    item.setTimestamp(jsonArray.getJSONObject(i).getLong("timestamp"));
                    repoProjects.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            remoteProjects = repoProjects;
            dataListUpdated();
        });
    }

    /**
     * Rebuilds the displayed rows. It marks the local project whose fingerprint matches the active
     * project, flags cloud copies on local rows, adds cloud-only rows when enabled, sorts by the
     * chosen criteria and order, and hands the result to the adapter.
     */
    private void dataListUpdated() {

        // Cleared first and set again only if the active fingerprint is found among local
        // projects, so an active fingerprint that matches no local project leaves the flag false.
        viewModel.setProjectSelected(false);
        String activeProjectFingerprint = preferences.getActiveProject();
        List<ListProject> mergedList = new ArrayList<>();
        for (ro.cyratia.surveyor.data.Project localProject : localProjects) {
            ListProject listItem = new ListProject(localProject);
            // Cloud-only rows are never checked against the active fingerprint, so only a local
            // row can be marked selected.
            if (listItem.getProjectFingerprint().equals(activeProjectFingerprint)) {
                listItem.setSelected(true);
                viewModel.setProjectSelected(true);
            }
            // Only the first cloud entry with the same fingerprint is used. For example, a local
            // timestamp of 100 with a remote one of 150 gives STATE_BACKUP_NEWER, while equal
            // timestamps of 100 give STATE_BACKUP_AVAILABLE, because the comparison is strictly
            // greater.
            for (ro.cyratia.surveyor.data.Project remoteProject : remoteProjects) {
                if (remoteProject.getProjectFingerprint().equals(localProject.getProjectFingerprint())) {
                    listItem.setInterfaceState(STATE_BACKUP_AVAILABLE);
                    listItem.setRemoteTimestampString(formatter.format(new Date(remoteProject.getTimestamp())));
                    if (remoteProject.getTimestamp() > localProject.getTimestamp()) {
                        listItem.setInterfaceState(STATE_BACKUP_NEWER);
                    }
                    break;
                }
            }
            mergedList.add(listItem);
        }
        // Cloud entries with no local project of the same fingerprint are added as greyed
        // STATE_BACKUP_ONLY rows, but only when the filter's show-remote switch is on.
        if (preferencesFilter.getShowRemote()) {
            for (ro.cyratia.surveyor.data.Project remoteProject : remoteProjects) {
                boolean backupOnly = true;
                // Counts local projects newer than the cloud entry. Both sort branches below
                // reorder the whole list, and Collections.sort is stable, so this position matters
                // only among rows whose sort keys compare equal.
                int insertAt = 0;
                for (ro.cyratia.surveyor.data.Project localProject : localProjects) {
                    if (localProject.getTimestamp() > remoteProject.getTimestamp()) {
                        ++insertAt;
                    }
                    if (localProject.getProjectFingerprint().equals(remoteProject.getProjectFingerprint())) {
                        backupOnly = false;
                        break;
                    }
                }
                if (backupOnly) {
                    ListProject item = new ListProject(remoteProject);
                    item.setInterfaceState(STATE_BACKUP_ONLY);
                    // The local timestamp is set to Integer.MIN_VALUE, so under criteria 0 these
                    // rows sort before local rows with non-negative timestamps when ascending and
                    // after them when descending.
                    item.setTimestamp(Integer.MIN_VALUE);
                    item.setRemoteTimestampString(formatter.format(new Date(remoteProject.getTimestamp())));
                    mergedList.add(insertAt, item);
                }
            }
        }
        // Criteria 0 sorts by the local timestamp. Any other value sorts by the formatted remote
        // date, which is null for local-only rows and is treated as "", so those rows come first
        // ascending and last descending.
        if (preferencesFilter.getSortCriteria() == 0) {
            // Sort order 0 (the ascending chip) puts the smaller timestamp first and 1 the larger.
            Collections.sort(mergedList, (item1, item2) -> {
                if (preferencesFilter.getSortOrder() == 1) {
                    return Long.compare(item2.getTimestamp(), item1.getTimestamp());
                } else {
                    return Long.compare(item1.getTimestamp(), item2.getTimestamp());
                }
            });
        } else {
            // Sorting the formatted strings gives chronological order because the pattern is
            // zero-padded from year to minute; compareToIgnoreCase changes nothing for these digit
            // strings.
            Collections.sort(mergedList, (item1, item2) -> {
                String s1 = (item1.getRemoteTimestampString() != null ? item1.getRemoteTimestampString() : "");
                String s2 = (item2.getRemoteTimestampString() != null ? item2.getRemoteTimestampString() : "");
                if (preferencesFilter.getSortOrder() == 1) {
                    return s2.compareToIgnoreCase(s1);
                } else {
                    return s1.compareToIgnoreCase(s2);
                }
            });
        }
        // The adapter keeps this list as its full list and reapplies the current search text
        // before showing it.
        projectListAdapter.updateItemData(mergedList);
    }


    /**
     * Persists the choice and rebuilds so the highlight moves; dataListUpdated then recomputes the
     * view model flag, which stays false until the observed local list contains this fingerprint.
     */
    private void selectProject(ro.cyratia.surveyor.data.Project project) {
        preferences.saveActiveProject(project.getProjectFingerprint());
        viewModel.setProjectSelected(true);
        dataListUpdated();
    }

    private void editProperties(ro.cyratia.surveyor.data.Project project) {
        // Set before the dialog opens; the callback uses this field, so a later action on another
        // project that reassigns it before the dialog closes redirects the update.
        repository = new ProjectRepository(project.getProjectFingerprint());
        new ProjectPropertiesDialog(getString(R.string.project_properties), project, (dialogFragment, project1) -> {
            // An empty name discards the edit rather than saving it.
            if (!project1.getName().isEmpty()) {
                repository.update(project1);
            }
        }).show(getParentFragmentManager(), "NewProject");
    }

    /**
     * Asks for a file format, then opens the document picker with the launcher for that choice:
     * index 0 uses the CSV launcher, 1 the shapefile launcher with multiple selection allowed, and
     * 2 the DXF launcher.
     */
    private void importData(ro.cyratia.surveyor.data.Project project) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_file_format)
                .setNegativeButton(R.string.cancel, null)
                .setItems(ProjectionTools.ioFileTypes, (dialogInterface, i) -> {

                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("*/*");
                    // Must be set before launching because the result callbacks read repository
                    // when the picker returns.
                    repository = new ProjectRepository(project.getProjectFingerprint());
                    switch (i) {
                        case 0:
                            mImportCsv.launch(intent);
                            break;
                        case 1:
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            mImportShapefile.launch(intent);
                            break;
                        case 2:
                            mImportDxf.launch(intent);
                            break;
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * After a file is picked, loads the project's CSV templates, lets the user choose one, parses
     * its stored value into a CsvTemplate and imports the file with it; the outcome is shown as a
     * snackbar or an indefinite error bar.
     */
    private final ActivityResultLauncher<Intent> mImportCsv = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                var csvTemplatesData = repository.getCsvTemplates();
                csvTemplatesData.observe(
                        getViewLifecycleOwner(),
                        templates -> {
                    // Observers are removed on the first emission, so later changes to the
                    // templates cannot reopen the chooser dialog.
                    csvTemplatesData.removeObservers(getViewLifecycleOwner());
                    String[] items = new String[templates.size()];
                    for (int j = 0; j < templates.size(); ++j) {
                        items[j] = templates.get(j).getName();
                    }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.select_template)
                            .setItems(items, (dialogInterface1, k) -> {
                        var templateVal = templates.get(k);
                        var csvTemplate = new CsvTemplate();
                        csvTemplate.parseDatabaseString(templateVal.getValue(), false);

                        // data.getData() is the single URI from the picker; it is captured here
                        // and used only after the template is chosen.
                        repository.importCsvFile(csvTemplate, data.getData(), success -> {
                            if (success) {
                                Snackbar.make(binding.getRoot(), R.string.import_successful, Snackbar.LENGTH_LONG).show();
                            } else {
                                showErrorDialog(R.string.import_error);
                            }
                        });
                    })
                            .setNegativeButton(R.string.cancel, null);
                    alertDialog.create().show();
                });
            }
        }
    });

    /**
     * Imports the picked file with the repository set in importData and reports the outcome the
     * same way as CSV import.
     */
    private final ActivityResultLauncher<Intent> mImportDxf = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        repository.importDxfFile(data.getData(), success -> {
                            if (success) {
                                Snackbar.make(binding.getRoot(), R.string.import_successful, Snackbar.LENGTH_LONG).show();
                            } else {
                                showErrorDialog(R.string.import_error);
                            }
                        });
                    }
                }
            });

    /**
     * Shapefile picks are allowed to return several files, so the URIs are gathered from ClipData
     * in startImport.
     */
    private final ActivityResultLauncher<Intent> mImportShapefile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    startImport(result);
                }
            });

    /**
     * Loads a project file saved by saveLocalProject. The password is asked for first; the file is
     * read, decrypted and decompressed only inside the dialog callback, which reverses the
     * compress-then-encrypt order used when saving.
     */
    private final ActivityResultLauncher<Intent> mOpenLocalProject = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        PasswordDialog dialog = new PasswordDialog(password -> {
            StringBuilder result1 = new StringBuilder();
            try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
                 FileInputStream fileInputStream =
                        new FileInputStream(pfd.getFileDescriptor())) {
                // Reads the whole file in chunks of up to 2048 bytes; read returns -1 at end of
                // stream, and the test below also stops on a zero-length read.
                byte[] buffer = new byte[2048];
                while (true) {
                    int readSize = fileInputStream.read(buffer);
                    if (readSize < 1) {
                        break;
                    }
                    result1.append(new String(buffer, 0, readSize));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                String data1 = GeneralTools.decompressString(
                        GeneralTools.decryptString(result1.toString(), password));
                // Built with a null project fingerprint and passed false to importProject, unlike
                // the download path, which passes the project's fingerprint and the one-argument
                // importProject.
                ProjectExporter projectExporter = new ProjectExporter(MyApplication.getAppContext(), null);
                // An empty result after decrypt and decompress is reported as a wrong password,
                // and nothing is imported.
                if (!data1.isEmpty()) {
                    new Thread(() -> projectExporter.importProject(data1, false)).start();
                } else {
                    Snackbar.make(progressIndicator, R.string.error_incorrect_password, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.show(getParentFragmentManager(), null);
    });

    /**
     * Collects the picked shapefile parts into ImportOptions, rejects a selection the options mark
     * invalid, then asks for projection and name field before importing into the repository set in
     * importData.
     */
    private void startImport(ActivityResult result) {
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        var clipData = data.getClipData();
        // Returns silently when the picker delivers no ClipData, which makes this path depend on a
        // result that carries one.
        if (clipData == null) {
            return;
        }
        final var importSettings = new ShapeFileDriver.ImportOptions();
        for (int i = 0; i < clipData.getItemCount(); ++i) {
            importSettings.addFileUri(clipData.getItemAt(i).getUri());
        }
        if (!importSettings.isValid()) {
            showErrorDialog(R.string.import_selection_invalid);
            return;
        }
        // The dialog callback fills in the projection and name field on the same options object
        // that already holds the file URIs.
        var topDialog = new ShapeFileImportDialog(importSettings, (projection, nameField) -> {
            importSettings.projection = projection;
            importSettings.nameField = nameField;
            repository.importShapeFile(importSettings, success -> {
                if (success) {
                    Snackbar.make(binding.getRoot(), R.string.import_successful, Snackbar.LENGTH_LONG).show();
                } else {
                    showErrorDialog(R.string.import_error);
                }
            });
        });
        // Shown on the activity's fragment manager rather than this fragment's parent manager.
        topDialog.show(requireActivity().getSupportFragmentManager(), "import_shp");
    }

    private void showErrorDialog(@StringRes int messageRef) {
        showErrorDialog(getString(messageRef));
    }

    /**
     * Stays until dismissed; the OK action has an empty handler, and tapping a snackbar action
     * dismisses it.
     */
    private void showErrorDialog(String message) {
        Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, (view) -> {})
                .show();
    }

    /**
     * Builds the export dialog from a layout holding the format radio group, the zip and header
     * switches, and a password field. On confirm it reads those controls and calls the matching
     * repository export; CSV first asks for a template.
     */
    private void exportData(ro.cyratia.surveyor.data.Project project) {

        var contentView = getLayoutInflater().inflate(R.layout.content_select_export, null, false);

        var layoutPassword = contentView.findViewById(R.id.layout_password);
        var switchCreateZip = (SwitchCompat)contentView.findViewById(R.id.switch_create_zip);
        var switchIncludeHeader = (SwitchCompat) contentView.findViewById(R.id.switch_include_ref);
        // The password row is visible only while the zip switch is on; the line below hides it at
        // start.
        switchCreateZip.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                layoutPassword.setVisibility(View.VISIBLE);
            } else {
                layoutPassword.setVisibility(View.GONE);
            }
        });
        layoutPassword.setVisibility(View.GONE);

        var builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_file_format)
                .setNegativeButton(R.string.cancel, null)
                .setView(contentView)
                .setPositiveButton(R.string.export, (dialogInterface, i) -> {

                    // Exports and the CSV template dialog use this field, so it is set for the
                    // chosen project only when the user confirms.
                    repository = new ProjectRepository(project.getProjectFingerprint());
                    final var radioGroup = (RadioGroup)contentView.findViewById(R.id.radio_group_type);
                    final var txtPassword = (AppCompatEditText)contentView.findViewById(R.id.txt_login_password);
                    // A null text ends the export silently.
                    if (txtPassword.getText() == null) {
                        return;
                    }
                    // The password is read whether or not zip is on and is passed to every export
                    // call.
                    final var password = txtPassword.getText().toString();
                    final var createZip = switchCreateZip.isChecked();
                    final var includeHeader = switchIncludeHeader.isChecked();

                    // A RadioGroup checks at most one button, so at most one of the four branches
                    // below runs; with none checked, nothing is exported.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_csv) {
                        var csvTemplatesData = repository.getCsvTemplates();
                        csvTemplatesData.observe(getViewLifecycleOwner(),
                                templates -> {
                                    // Removing the observers at once keeps later template changes
                                    // from showing the chooser again.
                                    csvTemplatesData.removeObservers(getViewLifecycleOwner());
                                    String[] items = new String[templates.size()];
                                    for (int j = 0; j < templates.size(); ++j) {
                                        items[j] = templates.get(j).getName();
                                    }

                                    AlertDialog.Builder alertDialog =
                                            new AlertDialog.Builder(requireContext())
                                                    .setTitle(R.string.select_template)
                                                    .setItems(items, (dialogInterface1, k) -> {

                                var templateVal = templates.get(k);

                                var csvTemplate = new CsvTemplate();
                                csvTemplate.parseDatabaseString(templateVal.getValue(), false);

                                repository.exportCsvFile(csvTemplate, createZip, password, includeHeader, success -> {
                                    if (success) {
                                        Snackbar.make(binding.getRoot(), R.string.export_successful, Snackbar.LENGTH_LONG).show();
                                    } else {
                                        showErrorDialog(R.string.error_exporting_file);
                                    }
                                });
                            })
                                                    .setNegativeButton(R.string.cancel, null);
                                    alertDialog.create().show();
                                });
                    }

                    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_shapefile) {
                        repository.exportShapeFile(createZip, password, includeHeader, success -> {
                            if (success) {
                                Snackbar.make(binding.getRoot(), R.string.export_successful, Snackbar.LENGTH_LONG).show();
                            } else {
                                showErrorDialog(R.string.error_exporting_file);
                            }
                        });
                    }

                    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_dxf) {
                        repository.exportDxfFile(createZip, password, includeHeader, success -> {
                            if (success) {
                                Snackbar.make(binding.getRoot(), R.string.export_successful, Snackbar.LENGTH_LONG).show();
                            } else {
                                showErrorDialog(R.string.error_exporting_file);
                            }
                        });
                    }

                    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_kml) {
                        repository.exportKMLFile(createZip, password, includeHeader, success -> {
                            if (success) {
                                Snackbar.make(binding.getRoot(), R.string.export_successful, Snackbar.LENGTH_LONG).show();
                            } else {
                                showErrorDialog(R.string.error_exporting_file);
                            }
                        });
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks for confirmation, then deletes on a new thread inside one database transaction: the
     * project row and its geometry rows for the second argument values 0 and 1. If the project is
     * the active one, the active fingerprint is cleared first.
     */
    private void deleteProject(ro.cyratia.surveyor.data.Project project) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.irreversible_action_confirmation)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel())
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> new Thread(() -> {
                    LocalDatabase db = LocalDatabase.getInstance(MyApplication.getAppContext());
                    db.runInTransaction(() -> {
                        // Compares against the saved active fingerprint so that deleting the
                        // active project clears the choice and the view model flag.
                        if (preferences.getActiveProject().equals(project.getProjectFingerprint())) {
                            preferences.saveActiveProject("");
                            viewModel.setProjectSelected(false);
                        }
                        db.projectDao().delete(project.getProjectFingerprint());
                        db.projectGeometryDao().deleteAll(project.getProjectFingerprint(), 0);
                        db.projectGeometryDao().deleteAll(project.getProjectFingerprint(), 1);
                    });
                }).start());
        builder.create().show();
    }

    /**
     * Offers backup then delete, delete only, or cancel. On the backup path the delete
     * confirmation appears only after a successful upload, because uploadProject calls its
     * listener only on success.
     */
    private void uploadProjectAndDelete(ro.cyratia.surveyor.data.Project project) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.backup_before_delete_question)
                .setPositiveButton(R.string.backup_and_delete, (dialogInterface, i) -> uploadProject(project, success -> deleteProject(project)))
                .setNeutralButton(R.string.just_delete, (dialogInterface, i) -> deleteProject(project))
                .setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }


    /**
     * Reports completion of an asynchronous action; callers here receive it from worker threads or
     * network callbacks.
     */
    public interface ActionDoneListener {
        void actionDone(boolean success);
    }

    /**
     * Exports the project as a string, compresses and encrypts it with a required non-empty
     * password, then writes the UTF-8 bytes to a new "<name>.surveyor" file in the project's
     * folder; mOpenLocalProject reverses these steps.
     */
    private void saveLocalProject(ro.cyratia.surveyor.data.Project localProject, ActionDoneListener actionDoneListener) {
        PasswordDialog dialog = new PasswordDialog(password -> {
            if (password.isEmpty()) {
                Snackbar.make(progressIndicator, R.string.error_field_empty, Snackbar.LENGTH_LONG).show();
                return;
            }
            // Export, encryption and file I/O run off the main thread; the listener is called from
            // this thread.
            new Thread(() -> {
                String dataEncrypted = GeneralTools.encryptString(
                        GeneralTools.compressString(
                                new ProjectExporter(MyApplication.getAppContext(), localProject.getProjectFingerprint())
                                        .exportProjectString()
                        ),
                        password
                );
                DocumentFile projectFolder = DataIO.getProjectFolder(localProject);
                // With no project folder, or if the file cannot be created, the listener gets
                // false and nothing is written.
                if (projectFolder == null) {
                    if (actionDoneListener != null) {
                        actionDoneListener.actionDone(false);
                    }
                    return;
                }
                DocumentFile newFile = projectFolder.createFile("application/octet-stream", localProject.getName() + ".surveyor");
                if (newFile == null) {
                    if (actionDoneListener != null) {
                        actionDoneListener.actionDone(false);
                    }
                    return;
                }
                try {
                    // The try-with-resources closes the stream and descriptor before success is
                    // reported, so true means the bytes were written and the handles closed.
                    try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(newFile.getUri(), "w");
                         FileOutputStream fileOutputStream =
                                 new FileOutputStream(pfd.getFileDescriptor())) {
                        fileOutputStream.write(dataEncrypted.getBytes(StandardCharsets.UTF_8));
                    }
                    if (actionDoneListener != null) {
                        actionDoneListener.actionDone(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (actionDoneListener != null) {
                        actionDoneListener.actionDone(false);
                    }
                }
            }).start();
        });
        dialog.show(getParentFragmentManager(), "save_local");
    }

    /**
     * Encrypts the exported project the same way as saveLocalProject and sends it through the
     * cloud repository. On success it refetches the cloud list, so row states such as
     * STATE_BACKUP_AVAILABLE update, and notifies the listener. On failure it shows an error and
     * does not call the listener.
     */
    private void uploadProject(ro.cyratia.surveyor.data.Project project, ActionDoneListener actionDoneListener) {
        PasswordDialog dialog = new PasswordDialog(password -> {
            // An empty password stops the upload before any export work starts.
            if (password.isEmpty()) {
                Snackbar.make(progressIndicator, R.string.error_field_empty, Snackbar.LENGTH_LONG).show();
                return;
            }
            new Thread(() -> {
                String dataEncrypted = GeneralTools.encryptString(
                        GeneralTools.compressString(
                                new ProjectExporter(MyApplication.getAppContext(), project.getProjectFingerprint())
                                        .exportProjectString()
                        ),
                        password
                );
                cloudRepository.uploadProject(dataEncrypted, project, (successful, body) -> {
                    if (successful) {
                        getRepoProjectList();
                        Snackbar.make(progressIndicator, R.string.upload_successful, Snackbar.LENGTH_LONG).show();
                        if (actionDoneListener != null) {
                            actionDoneListener.actionDone(true);
                        }
                    } else {
                        Snackbar.make(progressIndicator, R.string.error_downloading_project, Snackbar.LENGTH_LONG).show();
                    }
                });
            }).start();
        });
        dialog.show(getParentFragmentManager(), null);
    }

    /**
     * Fetches the cloud copy. When the JSON "result" flag is true, it asks for a password,
     * decrypts and decompresses "dataEncoded", and imports the result on a new thread. Any failure
     * before the password dialog shows an error snackbar.
     */
    private void downloadProject(ro.cyratia.surveyor.data.Project project) {
        progressIndicator.show();
        cloudRepository.downloadProject(project.getUserFingerprint(),
                project.getProjectFingerprint(), (successful, body) -> {
            if (successful) {
                try {
                    JSONObject jObject = new JSONObject(body);
                    if (jObject.getBoolean("result")) {

                        // jObject is captured so the encoded data is read only after the user
                        // enters a password.
                        PasswordDialog dialog = new PasswordDialog(password -> {
                            try {
                                String data = GeneralTools.decompressString(
                                        GeneralTools.decryptString(jObject.getString("dataEncoded"), password)
                                );
                                ProjectExporter projectExporter = new ProjectExporter(MyApplication.getAppContext(), project.getProjectFingerprint());
                                // An empty result after decrypt and decompress means the password
                                // was wrong, and nothing is imported.
                                if (!data.isEmpty()) {
                                    new Thread(() -> projectExporter.importProject(data)).start();
                                } else {
                                    Snackbar.make(progressIndicator, R.string.error_incorrect_password, Snackbar.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                        dialog.show(getParentFragmentManager(), null);

                    } else {
                        Snackbar.make(progressIndicator, R.string.error_downloading_project, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(progressIndicator, R.string.error_downloading_project, Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(progressIndicator, R.string.error_downloading_project, Snackbar.LENGTH_LONG).show();
            }
            // Runs at the end of the callback on every path, before the password dialog is
            // answered, so the bar does not cover the import itself.
            progressIndicator.hide();
        });
    }

    /**
     * Handles the toolbar menu: the filter dialog edits the sort and show-remote preferences and
     * rebuilds the list, search attaches a text listener to the adapter's filter, and load-local
     * opens the file picker.
     */
    private final Toolbar.OnMenuItemClickListener mainMenuClick = item -> {

        if (item.getItemId() == R.id.mnu_filter) {
            final var contentView = getLayoutInflater().inflate(R.layout.content_filtering, binding.getRoot(), false);
            final var criteria = (AppCompatAutoCompleteTextView) contentView.findViewById(R.id.txt_sort_criteria);
            final var sortOptions = getResources().getStringArray(R.array.sort_criteria);
            criteria.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.dropdown_item, sortOptions));
            // The stored criteria is used as an index into the sort options array, so it must stay
            // within that array's bounds.
            criteria.setText(sortOptions[preferencesFilter.getSortCriteria()], false);
            final var sortingChips = (ChipGroup) contentView.findViewById(R.id.chip_group_sort_order);
            // Only descending is checked here; ascending relies on the chip group's state from the
            // layout.
            if (preferencesFilter.getSortOrder() == 1) {
                sortingChips.check(R.id.chip_sort_descending);
            }
            final var swShowRemote = (SwitchCompat) contentView.findViewById(R.id.switch_cloud_projects);
            swShowRemote.setChecked(preferencesFilter.getShowRemote());

            AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                    .setView(contentView)
                    .setIcon(R.drawable.ic_round_filter_alt_24)
                    .setTitle(R.string.filter)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        preferencesFilter.setShowRemote(swShowRemote.isChecked());
                        String selectedCriteria = criteria.getText().toString();
                        // The chosen text is mapped back to its index by string equality; text
                        // that matches no option leaves the previous criteria.
                        for (int i = 0; i < sortOptions.length; ++i) {
                            if (selectedCriteria.equals(sortOptions[i])) {
                                preferencesFilter.setSortCriteria(i);
                                break;
                            }
                        }
                        // Any state other than the ascending chip, including no chip checked,
                        // saves order 1 (descending).
                        if (sortingChips.getCheckedChipId() == R.id.chip_sort_ascending) {
                            preferencesFilter.setSortOrder(0);
                        } else {
                            preferencesFilter.setSortOrder(1);
                        }
                        // Clears the stored search text before the rebuild, so every row passing
                        // the new settings is shown.
                        projectListAdapter.setActiveFilterText("");
                        dataListUpdated();
                    })
                    .create();
            alertDialog.show();
            return true;
        }

        if (item.getItemId() == R.id.mnu_search) {
            // The query listener is attached when this item is clicked; with no action view the
            // click is not handled.
            final var searchView = (SearchView) item.getActionView();
            if (searchView == null) {
                return false;
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Both submit and every text change rerun the filter, so the list narrows as
                    // the user types.
                    projectListAdapter.getFilter().filter(s);
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String s) {
                    projectListAdapter.getFilter().filter(s);
                    return false;
                }
            });
            return true;
        }

        if (item.getItemId() == R.id.mnu_load_local) {
            startLoadLocal();
            return true;
        }

        return false;
    };

    /**
     * Holds itemDataFull as the complete list from dataListUpdated and itemData as the filtered
     * list shown. Every update goes through the filter, which posts its result to
     * updateItemDataInternal for diffing.
     */
    private static class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder>
            implements Filterable {

        private List<ListProject> itemData;
        private List<ListProject> itemDataFull;
        private final ItemClickListener listener;
        /**
         * Kept so that a rebuild from dataListUpdated reapplies the current search instead of
         * showing every row again.
         */
        private String activeFilterText;

        public ProjectListAdapter(List<ListProject> itemData, ItemClickListener listener) {
            this.itemData = itemData;
            this.itemDataFull = new ArrayList<>(itemData);
            this.listener = listener;
            activeFilterText = "";
        }

        public void setActiveFilterText(String activeFilterText) {
            this.activeFilterText = activeFilterText;
        }

        /**
         * Copies the list, then filters asynchronously; itemData changes only when publishResults
         * runs.
         */
        public void updateItemData(List<ListProject> newItemData) {
            this.itemDataFull = new ArrayList<>(newItemData);
            getFilter().filter(activeFilterText);
        }

        /**
         * Diffs against the rows currently shown, dispatches the changes to this adapter, and only
         * then makes the new list current.
         */
        private void updateItemDataInternal(List<ListProject> newItemData) {
            ProjectDiffCallback callback = new ProjectDiffCallback(itemData, newItemData);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            diffResult.dispatchUpdatesTo(this);
            itemData = newItemData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_item, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Shows the local timestamp, projection name and description on three lines. A row click
         * selects the project; the action button opens a context menu whose items send action
         * codes through the listener.
         */
        @SuppressLint({"SetTextI18n"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            ListProject item = itemData.get(i);
            // A new formatter is created for each bind, since SimpleDateFormat is not thread-safe
            // and this static nested class cannot reach the fragment's formatter.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(item.getTimestamp()));
            holder.txtDeviceName.setText(item.getName());
            holder.txtDeviceAddress.setText(String.format("%s\n%s\n%s",
                    date, ProjectionTools.getProjectionName(item.getProjection()), item.getDescription()));
            // setItemState below disables the row view for STATE_BACKUP_ONLY, and a disabled view
            // does not call its click listener, so cloud-only rows cannot be selected this way.
            holder.itemView.setOnClickListener(view -> listener.onItemClick(item, ACTION_SELECT));
            holder.setItemState(item);
            holder.btnAction.setOnClickListener(v -> {
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                menu.inflate(R.menu.menu_project_context);
                // Menu items are disabled by position, not by id, so these indexes must follow the
                // item order in R.menu.menu_project_context. STATE_ORIGINAL disables position 1;
                // STATE_BACKUP_ONLY disables positions 0 and 2 through 6.
                if (item.getInterfaceState() == STATE_ORIGINAL) {
                    menu.getMenu().getItem(1).setEnabled(false);
                }
                if (item.getInterfaceState() == STATE_BACKUP_ONLY) {
                    menu.getMenu().getItem(0).setEnabled(false);
                    menu.getMenu().getItem(2).setEnabled(false);
                    menu.getMenu().getItem(3).setEnabled(false);
                    menu.getMenu().getItem(4).setEnabled(false);
                    menu.getMenu().getItem(5).setEnabled(false);
                    menu.getMenu().getItem(6).setEnabled(false);
                }
                // Dispatch here uses item ids, so reordering the menu affects only the
                // position-based enabling above.
                menu.setOnMenuItemClickListener(item1 -> {
                    if (item1.getItemId() == R.id.mnu_upload) {
                        listener.onItemClick(item, ACTION_UPLOAD);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_download) {
                        listener.onItemClick(item, ACTION_DOWNLOAD);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_delete) {
                        listener.onItemClick(item, ACTION_DELETE);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_properties) {
                        listener.onItemClick(item, ACTION_PROPERTIES);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_export) {
                        listener.onItemClick(item, ACTION_EXPORT);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_import) {
                        listener.onItemClick(item, ACTION_IMPORT);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_edit_points) {
                        listener.onItemClick(item, ACTION_EDIT_POINTS);
                        return true;
                    }
                    if (item1.getItemId() == R.id.mnu_save_local) {
                        listener.onItemClick(item, ACTION_SAVE_LOCAL);
                        return true;
                    }
                    return false;
                });
                menu.show();
            });
        }

        @Override
        public int getItemCount() {
            return itemData.size();
        }

        @Override
        public Filter getFilter() {
            return myFilter;
        }

        /**
         * performFiltering runs on a worker thread and publishResults on the main thread, as
         * android.widget.Filter does. The text is lowercased and trimmed, and a row matches when
         * its lowercased name contains it; for example, " Road " becomes "road" and matches "Ring
         * ROAD 2".
         */
        private final Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<ListProject> filteredList = new ArrayList<>();
                // An empty or null query shows everything and clears the stored text.
                if (charSequence == null || charSequence.length() == 0) {
                    setActiveFilterText("");
                    filteredList.addAll(itemDataFull);
                } else {
                    String filterPattern = charSequence.toString().toLowerCase().trim();
                    setActiveFilterText(filterPattern);
                    for (ListProject item : itemDataFull) {
                        if (item.getName().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                //noinspection unchecked
                updateItemDataInternal((ArrayList<ListProject>)filterResults.values);
            }
        };

        /**
         * Caches the row's views; setItemState resets every property it touches because holders
         * are reused across rows.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private final MaterialTextView txtDeviceName;
            private final MaterialTextView txtDeviceAddress;
            private final MaterialTextView txtExtra;
            private final ImageView imgIcon;
            private final MaterialButton btnAction;

            public ViewHolder(View view) {
                super(view);
                txtDeviceName = view.findViewById(R.id.txt_device_name);
                txtDeviceAddress = view.findViewById(R.id.txt_device_address);
                txtExtra = view.findViewById(R.id.txt_device_extra);
                imgIcon = view.findViewById(R.id.img_icon);
                btnAction = view.findViewById(R.id.btn_edit_action);
            }

            /**
             * Sets the background from the selected flag, resets the action button, then sets the
             * icon, name opacity, detail visibility and extra text by interface state. The extra
             * line combines a status string with the formatted remote date.
             */
            @SuppressLint("SetTextI18n")
            public void setItemState(ListProject item) {
                if (item.isSelected()) {
                    itemView.setBackgroundColor(
                            MyApplication.getAppContext().getColor(R.color.md_theme_light_secondaryContainer));
                } else {
                    itemView.setBackgroundColor(
                            MyApplication.getAppContext().getColor(R.color.md_theme_light_surface));
                }

                // Reset on each bind so a holder reused from another row does not keep that row's
                // button state.
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setStrokeWidth(0);
                btnAction.setIcon(
                        AppCompatResources.getDrawable(
                                MyApplication.getAppContext(),
                                R.drawable.ic_round_more_vert_24));
                switch (item.getInterfaceState()) {
                    case STATE_ORIGINAL:
                        itemView.setEnabled(true);
                        txtDeviceName.setAlpha(1.0f);
                        txtDeviceAddress.setVisibility(View.VISIBLE);
                        imgIcon.setImageResource(R.drawable.surveyor1_plain);
                        txtExtra.setVisibility(View.GONE);
                        break;
                    case STATE_BACKUP_NEWER:
                        itemView.setEnabled(true);
                        txtDeviceName.setAlpha(1.0f);
                        txtDeviceAddress.setVisibility(View.VISIBLE);
                        imgIcon.setImageResource(R.drawable.ic_round_project_24);
                        txtExtra.setVisibility(View.VISIBLE);
                        txtExtra.setText(R.string.newer_ver_available);
                        txtExtra.append("\n" + item.getRemoteTimestampString());
                        txtExtra.setTextColor(MyApplication.getAppContext().getColor(R.color.orange));
                        break;
                    case STATE_BACKUP_AVAILABLE:
                        itemView.setEnabled(true);
                        txtDeviceName.setAlpha(1.0f);
                        txtDeviceAddress.setVisibility(View.VISIBLE);
                        imgIcon.setImageResource(R.drawable.surveyor1_plain);
                        txtExtra.setVisibility(View.VISIBLE);
                        txtExtra.setText(R.string.project_available_for_download);
                        txtExtra.append("\n" + item.getRemoteTimestampString());
                        txtExtra.setTextColor(MyApplication.getAppContext().getColor(R.color.orange));
                        break;
                    case STATE_BACKUP_ONLY:
                        // The row is disabled and dimmed and the detail lines are hidden, because
                        // cloud-only rows have no local data.
                        itemView.setEnabled(false);
                        txtDeviceName.setAlpha(0.3f);
                        txtDeviceAddress.setVisibility(View.GONE);
                        imgIcon.setImageResource(R.drawable.ic_round_cloud_24);
                        txtExtra.setVisibility(View.VISIBLE);
                        txtExtra.setText(R.string.project_available_for_download);
                        txtExtra.append("\n" + item.getRemoteTimestampString());
                        txtExtra.setTextColor(MyApplication.getAppContext().getColor(R.color.orange));
                        break;
                }
            }
        }

        /**
         * Rows are the same item when their project fingerprints match; their contents are the
         * same only when selection, state, timestamp, remote date, name, projection, units, local
         * path and description all match.
         */
        private static class ProjectDiffCallback extends DiffUtil.Callback {

            List<ListProject> oldItems;
            List<ListProject> newItems;

            public ProjectDiffCallback(List<ListProject> oldItems, List<ListProject> newItems) {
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
                return oldItems.get(oldItemPosition).getProjectFingerprint()
                    .equals(newItems.get(newItemPosition).getProjectFingerprint());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ListProject o = oldItems.get(oldItemPosition);
                ListProject n = newItems.get(newItemPosition);
                if (o.selected != n.selected) {
                    return false;
                }
                if (o.getInterfaceState() != n.getInterfaceState()) {
                    return false;
                }
                if (Long.compare(o.getTimestamp(), n.getTimestamp()) != 0) {
                    return false;
                }
                // The remote date is compared only when both sides have one. A change between null
                // and a value always comes with a change to or from STATE_ORIGINAL in
                // dataListUpdated, which the state check above already catches.
                if (o.remoteTimestampString != null && n.remoteTimestampString != null) {
                    if (!o.remoteTimestampString.equals(n.remoteTimestampString)) {
                        return false;
                    }
                }
                if (!o.getName().equals(n.getName())) {
                    return false;
                }
                if (o.getProjection() != n.getProjection()) {
                    return false;
                }
                if (o.getUnits() != n.getUnits()) {
                    return false;
                }
                // Local path is compared null-safely: null and non-null differ, and two nulls are
                // equal.
                if (o.getLocalPath() == null) {
                    if (n.getLocalPath() != null) {
                        return false;
                    }
                } else {
                    if (n.getLocalPath() == null) {
                        return false;
                    }
                    if (!o.getLocalPath().equals(n.getLocalPath())) {
                        return false;
                    }
                }
                // Assumes a non-null description on the old row; both data sources set one.
                return o.getDescription().equals(n.getDescription());
            }
        }

    }

    /**
     * Project plus display state: the selected highlight, the interface state (one of the STATE_
     * values) and the formatted remote date, which stays null for local-only rows.
     */
    public static class ListProject extends ro.cyratia.surveyor.data.Project {

        private boolean selected;
        private int interfaceState;
        private String remoteTimestampString;

        /**
         * Copies the project's fields one by one through setters; a field added to Project needs a
         * line here, or rows built from it will not carry that field.
         */
        public ListProject(ro.cyratia.surveyor.data.Project project) {
            super(project.getName(), project.getDescription(), project.getUserFingerprint());
            setId(project.getId());
            setState(project.getState());
            setProjection(project.getProjection());
            setProjectFingerprint(project.getProjectFingerprint());
            setTimestamp(project.getTimestamp());
            setUnits(project.getUnits());
            setBaseMap(project.getBaseMap());
            setLocalPath(project.getLocalPath());
            setCreationTimestamp(project.getCreationTimestamp());
            setSoftwareVersion(project.getSoftwareVersion());
            this.selected = false;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getInterfaceState() {
            return interfaceState;
        }

        public void setInterfaceState(int interfaceState) {
            this.interfaceState = interfaceState;
        }

        public String getRemoteTimestampString() {
            return remoteTimestampString;
        }

        public void setRemoteTimestampString(String remoteTimestampString) {
            this.remoteTimestampString = remoteTimestampString;
        }
    }

    /**
     * Receives the project of a row and one of the ACTION_ codes; the fragment's implementation is
     * the switch in init.
     */
    public interface ItemClickListener {
        void onItemClick(ro.cyratia.surveyor.data.Project project, int action);
    }
}
