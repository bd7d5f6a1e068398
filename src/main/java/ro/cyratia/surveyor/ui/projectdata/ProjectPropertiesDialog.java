/*
 * Shows a dialog for creating or editing a project's name, description, projection, units and base
 * map, and hands the result to a listener. The constructors prepare a working Project: either a
 * new one with a fresh fingerprint and the current time as its creation timestamp, or a
 * field-by-field copy of an existing project. onCreateDialog fills the form from that copy, and
 * the projection is picked through the nested ProjectionSelectDialog. OK builds another Project
 * from the form and from the copy's identity fields. When the system re-creates either dialog
 * through its no-argument constructor, the dialog has no listener and closes itself.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.tools.GeneralTools;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class ProjectPropertiesDialog extends DialogFragment {
    /**
     * The form is filled from this working copy and projection picks write into it, while its
     * fingerprint, id, state, creation time and version pass to the result.
     */
    private final Project project;
    private final LocalPreferences preferences = new LocalPreferences();
    private final NewProjectDialogListener listener;
    private final String title;
    private EditText nameEditText, descriptionEditText, projectionEditText;
    private AppCompatAutoCompleteTextView unitsDropdown;
    private AppCompatAutoCompleteTextView baseMapDropdown;

    public interface NewProjectDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, Project newProject);
    }

    public ProjectPropertiesDialog(String title, NewProjectDialogListener listener) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        this.listener = listener;
        this.title = title;
        this.project = new Project("", "", preferences.getLoggedUserFingerprint());
        this.project.setProjectFingerprint(GeneralTools.generateFingerprint());
        this.project.setCreationTimestamp(format.format(new Date()));
        this.project.setSoftwareVersion("2.9");
    }

    /**
     * The system re-creates the dialog with this. The listener is lost then, so onCreate closes it.
     */
    public ProjectPropertiesDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null)
            dismiss();
    }

    /**
     * Copies the old project into a new object field by field, so later changes to the working
     * copy, such as a projection pick, don't touch the caller's object.
     */
    public ProjectPropertiesDialog(String title, Project old, NewProjectDialogListener listener) {
        this.listener = listener;
        this.title = title;
        this.project = new Project(old.getName(), old.getDescription(), old.getUserFingerprint());
        this.project.setProjection(old.getProjection());
        this.project.setLocalPath(old.getLocalPath());
        this.project.setBaseMap(old.getBaseMap());
        this.project.setUnits(old.getUnits());
        this.project.setProjectFingerprint(old.getProjectFingerprint());
        this.project.setId(old.getId());
        this.project.setState(old.getState());
        this.project.setTimestamp(old.getTimestamp());
        this.project.setCreationTimestamp(old.getCreationTimestamp());
        this.project.setSoftwareVersion(old.getSoftwareVersion());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.content_add_project, null, false);
        nameEditText = view.findViewById(R.id.txt_project_name);
        descriptionEditText = view.findViewById(R.id.txt_project_description);
        projectionEditText = view.findViewById(R.id.txt_project_projection);
        nameEditText.setText(project.getName());
        descriptionEditText.setText(project.getDescription());
        // The projection is shown by name, and on OK that name is mapped back to an id, so this
        // text decides the saved projection.
        projectionEditText.setText(ProjectionTools.getProjectionName(project.getProjection()));
        projectionEditText.setOnClickListener(v -> {
            // A pick updates both the working copy and the displayed name; only the displayed name
            // is read back on OK.
            new ProjectionSelectDialog(projectionId -> {
                project.setProjection(projectionId);
                projectionEditText.setText(ProjectionTools.getProjectionName(projectionId));
            }).show(getParentFragmentManager(), "selectProjection");
        });
        unitsDropdown = view.findViewById(R.id.txt_project_units);
        ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(requireContext(), R.layout.dropdown_item, ProjectionTools.unitNames);
        unitsDropdown.setAdapter(unitsAdapter);
        // Passing false as the filter argument sets the shown value without opening the suggestion
        // list.
        unitsDropdown.setText(ProjectionTools.getUnitName(project.getUnits()), false);
        baseMapDropdown = view.findViewById(R.id.txt_project_basemap);
        ArrayAdapter<String> baseMapAdapter = new ArrayAdapter<>(requireContext(), R.layout.dropdown_item, ProjectionTools.baseMapNames);
        baseMapDropdown.setAdapter(baseMapAdapter);
        // The base map id is used directly as an index into baseMapNames, so each id must match a
        // position in that array.
        baseMapDropdown.setText(baseMapAdapter.getItem(project.getBaseMap()), false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    // Name and description come from the form and the user fingerprint from the
                    // logged-in user, with the current time as timestamp. Fingerprint, id, state,
                    // creation time and version are copied from the working copy, while
                    // projection, units and base map are mapped back from the displayed names.
                    Project newProject = new Project(nameEditText.getText().toString(), descriptionEditText.getText().toString(), preferences.getLoggedUserFingerprint());
                    newProject.setProjectFingerprint(project.getProjectFingerprint());
                    newProject.setTimestamp(System.currentTimeMillis());
                    newProject.setId(project.getId());
                    newProject.setState(project.getState());
                    newProject.setProjection(ProjectionTools.getProjectionId(projectionEditText.getText().toString()));
                    newProject.setUnits(ProjectionTools.getUnitId(unitsDropdown.getText().toString()));
                    newProject.setBaseMap(ProjectionTools.getBaseMapId(baseMapDropdown.getText().toString()));
                    newProject.setCreationTimestamp(project.getCreationTimestamp());
                    newProject.setSoftwareVersion(project.getSoftwareVersion());
                    listener.onDialogPositiveClick(ProjectPropertiesDialog.this, newProject);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Lists the projection names and reports the tapped row to its listener; the AlertDialog item
     * list closes once a row is tapped.
     */
    public static class ProjectionSelectDialog extends DialogFragment {
        /**
         * Set only through the constructor, so it is null after a re-creation, which makes
         * onCreate dismiss.
         */
        ProjectionSelectedListener listener;

        public ProjectionSelectDialog(ProjectionSelectedListener listener) {
            this.listener = listener;
        }

        public ProjectionSelectDialog() {
            this(null);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null)
                dismiss();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.select_projection)
                    .setItems(ProjectionTools.projectionNames, (dialog, which) -> listener.onProjectionSelected(which));
            return builder.create();
        }
    }

    public interface ProjectionSelectedListener {
        void onProjectionSelected(int value);
    }
}
