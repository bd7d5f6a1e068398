/*
 * Lists the active project's reference geometry records and lets the user edit, copy, delete, open
 * in a map app, or multi-select them. Records come from the repository as LiveData and are pushed,
 * together with the shared filter text, into a RecordViewerAdapter taken from
 * ProjectDataMeasuredFragment. The adapter reports row actions back through one listener keyed by
 * the ACTION_ codes. Starting a selection opens a contextual action mode whose menu deletes the
 * selected records, builds a line or polygon from them, or measures them. The helpers for
 * measuring, action mode titles and adding a point by typed coordinates are static and take their
 * context as parameters.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.databinding.ContentCalcResultBinding;
import ro.cyratia.surveyor.databinding.FragmentProjectDataBinding;
import ro.cyratia.surveyor.tools.GeometryTools;

public class ProjectDataReferenceFragment extends Fragment {
    /**
     * Action codes the adapter passes to the click listener set in onViewCreated: 1 to 3 act on
     * one record, while 10 and 11 start and refresh the multi-select action mode.
     */
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_REMOVE = 2;
    public static final int ACTION_NAVIGATE = 3;
    public static final int ACTION_START_SELECT = 10;
    public static final int ACTION_UPDATE_SELECT = 11;
    private FragmentProjectDataBinding binding;
    private ProjectDataViewModel viewModel;
    private ProjectDataMeasuredFragment.RecordViewerAdapter adapter;
    /**
     * Set when a selection starts and reused by later selection updates; it stays null until the
     * first selection.
     */
    private ActionMode actionMode = null;

    /**
     * Receives the edit dialog's result: positive writes the changes over the existing record,
     * while neutral resets the id to 0 and inserts the record instead, so the original record is
     * not updated.
     */
    private final RecordEditDialog.RecordEditDialogListener editDialogListener = new RecordEditDialog.RecordEditDialogListener() {
        @Override
        public void onDialogPositiveClick(DialogFragment dialog, ProjectGeometry record) {
            viewModel.update(record);
        }

        @Override
        public void onDialogNeutralClick(DialogFragment dialog, ProjectGeometry record) {
            record.id = 0;
            viewModel.insert(record);
        }
    };

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_project_data_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed; item enabling is done
            // by updateActionMode instead.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Read once per click, so every branch below works from this selection.
            List<ProjectGeometry> selectedItems = adapter.getSelectedItems();

            if(item.getItemId() == R.id.mnu_delete) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.confirm_action)
                        .setMessage(String.format(Locale.getDefault(), getString(R.string.remove_geometry_question), "(" + selectedItems.size() + " selected)"))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // A copy of the selection is handed over, and the mode ends only after
                            // the user confirms; cancel leaves the selection in place.
                            viewModel.removeItems(new ArrayList<>(selectedItems));
                            mode.finish();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                return true;

            } else if(item.getItemId() == R.id.mnu_create_line) {
                // A line needs at least two points and a polygon at least three; with fewer, a
                // snackbar explains and the mode stays open because finish is not called.
                if(selectedItems.size() < 2) {
                    Snackbar.make(binding.getRoot(), R.string.not_enough_points, Snackbar.LENGTH_LONG).show();
                    return false;
                }
                ProjectGeometry record = ProjectGeometry.createLine(selectedItems, viewModel.getProject());
                // The new geometry is not stored here: it goes to the edit dialog first, and
                // finishing the mode ends selection through onDestroyActionMode.
                ProjectDataMeasuredFragment.getRecordEditDialog(record, viewModel).show(getParentFragmentManager(), "edit_record");
                mode.finish();
                return true;

            } else if(item.getItemId() == R.id.mnu_create_poly) {
                if(selectedItems.size() < 3) {
                    Snackbar.make(binding.getRoot(), R.string.not_enough_points, Snackbar.LENGTH_LONG).show();
                    return false;
                }
                ProjectGeometry record = ProjectGeometry.createPolygon(selectedItems, viewModel.getProject());
                ProjectDataMeasuredFragment.getRecordEditDialog(record, viewModel).show(getParentFragmentManager(), "edit_record");
                mode.finish();
                return true;

            } else if(item.getItemId() == R.id.mnu_select_all) {
                adapter.selectAllItems();
                return true;

            } else if(item.getItemId() == R.id.mnu_select_none) {
                adapter.deselectAllItems();
                return true;

            } else if(item.getItemId() == R.id.mnu_calculate) {
                if(selectedItems.size() < 2) {
                    Snackbar.make(binding.getRoot(), R.string.not_enough_points, Snackbar.LENGTH_LONG).show();
                    return false;
                }
                // Unlike create and delete, measuring leaves the action mode open, so the user can
                // change the selection and measure again.
                showMeasurements(ProjectDataReferenceFragment.this, selectedItems);
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, by finish() or by the user closing it, so the adapter
            // always leaves select mode.
            adapter.endSelectMode();
        }
    };

    /**
     * Kept as fields so each registration uses one fixed instance; both are bound to the view
     * lifecycle in onViewCreated.
     */
    private final Observer<List<ProjectGeometry>> observer = items -> adapter.setAllItems(items);
    private final Observer<String> filterTextObserver = text -> adapter.setActiveFilter(text);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProjectDataBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment shares project, repository and filter text with
        // other fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(ProjectDataViewModel.class);
        binding.btnAdd.show();
        binding.btnAdd.setOnClickListener(v -> addNewPoint(requireActivity(), viewModel.getProject()));
        adapter = new ProjectDataMeasuredFragment.RecordViewerAdapter();
        adapter.setOnClickListener((record, action) -> {
            if(action == ACTION_EDIT) {
                RecordEditDialog dialog = new RecordEditDialog(record, viewModel.getProject());
                dialog.setListener(editDialogListener);
                dialog.show(getParentFragmentManager(), "edit_record");

            } else if(action == ACTION_REMOVE) {
                viewModel.removeItem(record);

            } else if(action == ACTION_NAVIGATE) {
                GeoPoint geoPoint = record.getCenter();
                // Locale.ENGLISH keeps a dot as the decimal separator: 45.5 and 25.25 become
                // geo:0,0?q=45.500000,25.250000(name) even where the locale writes commas. The
                // name is URI-encoded, so spaces or parentheses in it don't break the label.
                Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)",
                        geoPoint.getLatitude(), geoPoint.getLongitude(), Uri.encode(record.name)));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                mapIntent.setData(gmmIntentUri);
                startActivity(mapIntent);

            } else if(action == ACTION_START_SELECT) {
                // startActionMode calls onCreateActionMode to inflate the menu; the title and item
                // states are then set from the current selection.
                actionMode = requireActivity().startActionMode(actionModeCallback);
                updateActionMode(actionMode, adapter.getSelectedItems());

            } else if(action == ACTION_UPDATE_SELECT) {
                updateActionMode(actionMode, adapter.getSelectedItems());
            }
        });

        binding.itemList.setAdapter(adapter);
        binding.itemList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Observing with the view lifecycle owner detaches both observers when the view is
        // destroyed.
        viewModel.getRepository().getGeometryList(1)
                .observe(getViewLifecycleOwner(), observer);
        viewModel.getFilterTextLiveData().observe(getViewLifecycleOwner(), filterTextObserver);
    }

    /**
     * Shows the length of the path through the selected points and, from three points on, the
     * perimeter and area of the ring they close. Shared with ProjectDataMeasuredFragment.
     */
    static void showMeasurements(Fragment fragment, List<ProjectGeometry> selectedItems) {
        List<GeoPoint> vertexes = new ArrayList<>(selectedItems.size());
        for (ProjectGeometry r : selectedItems) {
            vertexes.add(r.getGeoPoint());
        }
        ContentCalcResultBinding calc = ContentCalcResultBinding.inflate(fragment.getLayoutInflater());
        Polyline line = new Polyline();
        line.setPoints(vertexes);
        // Length follows the open path in selection order: for points A, B, C it is AB + BC, shown
        // with two decimals.
        calc.txtLengthVal.setText(String.format(Locale.getDefault(), "%.2fm", line.getDistance()));
        // The dialog is shown before perimeter and area are filled in; the texts still appear
        // because the dialog displays these same calc views.
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.calculate)
                .setView(calc.getRoot())
                .setNegativeButton(R.string.close, null)
                .create().show();

        if(vertexes.size() > 2) {
            // close the ring before computing perimeter and area
            Polygon poly = new Polygon();
            // For A, B, C the ring becomes A, B, C, A, so the perimeter is AB + BC + CA. Area is
            // printed with three decimals in square metres. With two points, both fields keep
            // their layout defaults.
            vertexes.add(vertexes.get(0));
            poly.setPoints(vertexes);
            calc.txtPerimeterVal.setText(String.format(Locale.getDefault(), "%.2fm", poly.getDistance()));
            calc.txtAreaVal.setText(String.format(Locale.getDefault(), "%.3fm\u00B2", GeometryTools.calculateArea(poly)));
        }
    }

    /**
     * Shows the selection count on the action mode. Shared with ProjectDataMeasuredFragment.
     */
    static void updateActionMode(ActionMode actionMode, List<ProjectGeometry> selected) {
        // The one_selected string is used as a format pattern with the count as its only argument;
        // the application context is used because this static method has no fragment.
        actionMode.setTitle(String.format(MyApplication.getAppContext().getString(R.string.one_selected), selected.size()));
        // line/polygon creation is only allowed when every selected record is a point
        boolean enabled = true;
        for(ProjectGeometry r: selected) {
            if(r.geomType != ProjectGeometry.GEOM_POINT) {
                enabled = false;
                break;
            }
        }
        // These are positions 1 and 2 of the menu inflated in onCreateActionMode, so the item
        // order in that menu resource decides which entries they are.
        actionMode.getMenu().getItem(1).setEnabled(enabled);
        actionMode.getMenu().getItem(2).setEnabled(enabled);
    }

    /**
     * Opens a dialog for typing a reference point's name and coordinates and stores the point for
     * the given project. Each OK press checks the fields in the order name, latitude, longitude,
     * altitude and stops at the first empty one. With a name and an empty latitude, the name's
     * error is cleared, latitude gets the error and the later fields aren't checked.
     */
    public static void addNewPoint(Activity ctx, Project current) {
        View root = ctx.getLayoutInflater().inflate(R.layout.content_add_record, null, false);
        EditText txtName = root.findViewById(R.id.txt_name);
        EditText txtLatitude = root.findViewById(R.id.txt_latitude);
        EditText txtLongitude = root.findViewById(R.id.txt_longitude);
        EditText txtAltitude = root.findViewById(R.id.txt_altitude);
        MaterialButton btnAddPhoto = root.findViewById(R.id.btn_add_photo);
        // The record layout includes a photo button, which this dialog hides.
        btnAddPhoto.setVisibility(View.GONE);
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setView(root)
                .setTitle(R.string.add_point)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        // override the positive button so the dialog stays open on validation errors
        dialog.setOnShowListener(a -> {
            AlertDialog d = (AlertDialog) a;
            // getButton only returns the button once the dialog is shown, which is why the handler
            // is attached here and not on the builder.
            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(v -> {
                if(txtName.length() < 1) {
                    setError(txtName, ctx.getString(R.string.error_field_empty));
                    return;
                } else {
                    setError(txtName, null);
                }

                if(txtLatitude.length() == 0) {
                    setError(txtLatitude, ctx.getString(R.string.error_field_empty));
                    return;
                } else {
                    setError(txtLatitude, null);
                }
                if(txtLongitude.length() == 0) {
                    setError(txtLongitude, ctx.getString(R.string.error_field_empty));
                    return;
                } else {
                    setError(txtLongitude, null);
                }
                if(txtAltitude.length() == 0) {
                    setError(txtAltitude, ctx.getString(R.string.error_field_empty));
                    return;
                } else {
                    setError(txtAltitude, null);
                }

                // The record takes the project's fingerprint and projection to tie it to this
                // project; the typed values go through setGeoPointTransformed.
                ProjectGeometry record = new ProjectGeometry(current.getProjectFingerprint(), current.getProjection());
                record.geomType = ProjectGeometry.GEOM_POINT;
                record.recordType = ProjectGeometry.TYPE_REFERENCE;
                record.name = txtName.getText().toString();
                try {
                    record.setGeoPointTransformed(new GeoPoint(
                            Double.parseDouble(txtLatitude.getText().toString()),
                            Double.parseDouble(txtLongitude.getText().toString()),
                            Double.parseDouble(txtAltitude.getText().toString())));
                } catch (NumberFormatException e) {
                    // A value that doesn't parse as a number ends the click with no message and
                    // leaves the dialog open.
                    return;
                }
                // The insert runs on its own thread so the click handler doesn't wait on the
                // database write; the dialog is dismissed without waiting for the insert to
                // finish.
                new Thread(() -> {
                    LocalDatabase.getInstance(ctx).projectGeometryDao().insert(record);
                }).start();

                // Anchored to the activity's content view, so it stays visible after the dialog is dismissed.
                Snackbar.make(ctx.findViewById(android.R.id.content), ctx.getBaseContext().getString(R.string.added_new_point), Snackbar.LENGTH_LONG).show();
                dialog.dismiss();
            });
        });
        dialog.show();
    }

    /**
     * Starts at the grandparent of the edited view: with maxdepth 3 it checks the 2nd through 5th
     * ancestors and returns the first TextInputLayout, or null after that range.
     */
    private static TextInputLayout findTextInputLayoutParent(ViewParent parent, int maxdepth) {
        if(parent.getParent() instanceof TextInputLayout) {
            return (TextInputLayout) parent.getParent();
        } else if(maxdepth > 0) {
            return findTextInputLayoutParent(parent.getParent(), maxdepth - 1);
        }
        return null;
    }

    /**
     * Sets the message on the enclosing TextInputLayout, so every field checked here must have one
     * within that ancestor range; null clears a previous error.
     */
    private static void setError(View v, String msg) {
        findTextInputLayoutParent(v.getParent(), 3).setError(msg);
    }
}
