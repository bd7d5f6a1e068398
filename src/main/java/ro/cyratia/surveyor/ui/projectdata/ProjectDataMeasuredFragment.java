/*
 * Connects the measured-data list to the activity-scoped ProjectDataViewModel. The repository's
 * LiveData for list 0 and the shared filter text both feed the adapter, which rebuilds the shown
 * rows whenever either one changes. The adapter reports every row event to the fragment's listener
 * as an action code. The fragment handles edit, remove and navigate directly, and starts or
 * refreshes a contextual action mode while records are selected. Closing that mode calls back into
 * the adapter to leave select mode, so selection state lives in the adapter and in each record's
 * itemSelected flag.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.databinding.ContentEditListBinding;
import ro.cyratia.surveyor.databinding.FragmentProjectDataBinding;

/**
 * Lists the records of the repository's geometry list 0, the measured data. Selecting records
 * opens a contextual action mode to delete them, build a line or polygon, or measure them. The
 * record adapter is shared with ProjectDataReferenceFragment.
 */
public class ProjectDataMeasuredFragment extends Fragment {
    /**
     * Action codes the adapter passes to ItemClickListener.onItemAction. The listener set in
     * onViewCreated dispatches on them.
     */
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_REMOVE = 2;
    public static final int ACTION_NAVIGATE = 3;
    /**
     * Selection actions start at 10 so they never collide with the per-record actions 1 to 3.
     */
    public static final int ACTION_START_SELECT = 10;
    /**
     * Sent after every change to the selection. The record is null when the change came from
     * select all or select none.
     */
    public static final int ACTION_UPDATE_SELECT = 11;
    private FragmentProjectDataBinding binding;
    private ProjectDataViewModel viewModel;
    private RecordViewerAdapter adapter;
    /**
     * Set when a long click starts selecting. It is handed to updateActionMode on every selection
     * change so the mode's display follows the selection.
     */
    private ActionMode actionMode = null;

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_project_data_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // This is the adapter's own list, not a snapshot, so ending select mode empties it.
            List<ProjectGeometry> selectedItems = adapter.getSelectedItems();

            // Nothing is removed until the user confirms. The count is formatted into the
            // remove_geometry_question text, for example "(3 selected)".
            if(item.getItemId() == R.id.mnu_delete) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.confirm_action)
                        .setMessage(String.format(Locale.getDefault(), getString(R.string.remove_geometry_question), "(" + selectedItems.size() + " selected)"))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // A copy, since mode.finish() clears the adapter's selection.
                            viewModel.removeItems(new ArrayList<>(selectedItems));
                            // Finishing the mode runs onDestroyActionMode, which ends select mode
                            // in the adapter.
                            mode.finish();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                return true;

            } else if(item.getItemId() == R.id.mnu_create_line) {
                // A line needs at least two points. Returning false keeps the action mode open so
                // more records can be selected.
                if(selectedItems.size() < 2) {
                    Snackbar.make(binding.getRoot(), R.string.not_enough_points, Snackbar.LENGTH_LONG).show();
                    return false;
                }
                // The vertices follow the order the records were selected in. The dialog's
                // positive button then inserts the new record.
                ProjectGeometry record = ProjectGeometry.createLine(selectedItems, viewModel.getProject());
                getRecordEditDialog(record, viewModel).show(getParentFragmentManager(), "edit_record");
                // The edit dialog is already showing, so the list leaves select mode behind it.
                mode.finish();
                return true;

            } else if(item.getItemId() == R.id.mnu_create_poly) {
                // A polygon needs at least three points.
                if(selectedItems.size() < 3) {
                    Snackbar.make(binding.getRoot(), R.string.not_enough_points, Snackbar.LENGTH_LONG).show();
                    return false;
                }
                ProjectGeometry record = ProjectGeometry.createPolygon(selectedItems, viewModel.getProject());
                getRecordEditDialog(record, viewModel).show(getParentFragmentManager(), "edit_record");
                mode.finish();
                return true;

            } else if(item.getItemId() == R.id.mnu_select_all) {
                // The action mode stays open. The adapter reports ACTION_UPDATE_SELECT, which
                // refreshes it with the new count.
                adapter.selectAllItems();
                return true;

            } else if(item.getItemId() == R.id.mnu_select_none) {
                adapter.deselectAllItems();
                return true;

            } else if(item.getItemId() == R.id.mnu_calculate) {
                // Unlike line and polygon, measuring leaves the action mode and the selection in
                // place.
                if(selectedItems.size() < 2) {
                    Snackbar.make(binding.getRoot(), R.string.not_enough_points, Snackbar.LENGTH_LONG).show();
                    return false;
                }
                ProjectDataReferenceFragment.showMeasurements(ProjectDataMeasuredFragment.this, selectedItems);
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, by a menu action or by the user closing it. It resets
            // every selected record's flag so the rows show their type icons again.
            adapter.endSelectMode();
        }
    };

    /**
     * Both observers dereference adapter, so they must only be registered after onViewCreated has
     * created it.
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
        // Scoped to the activity, so both pages share the same project, repository and filter
        // text.
        viewModel = new ViewModelProvider(requireActivity()).get(ProjectDataViewModel.class);
        // Measured records come from the survey only, so this page has no add button.
        binding.btnAdd.hide();
        adapter = new RecordViewerAdapter();
        // Runs for every row event the adapter reports, each identified by one of the action codes
        // above.
        adapter.setOnClickListener((record, action) -> {
            if(action == ACTION_EDIT) {
                getRecordEditDialog(record, viewModel).show(getParentFragmentManager(), "edit_record");

            } else if(action == ACTION_REMOVE) {
                viewModel.removeItem(record);

            } else if(action == ACTION_NAVIGATE) {
                // The geo URI centres the query on the record's centre point and labels it with
                // the name. For example, latitude 44.5, longitude 26.1 and name "P 1" give
                // "geo:0,0?q=44.500000,26.100000(P%201)".
                GeoPoint geoPoint = record.getCenter();
                // Locale.ENGLISH keeps the decimal separator a dot in the geo URI.
                Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)",
                        geoPoint.getLatitude(), geoPoint.getLongitude(), Uri.encode(record.name)));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                mapIntent.setData(gmmIntentUri);
                startActivity(mapIntent);

            } else if(action == ACTION_START_SELECT) {
                // The long-clicked record is already in the selection, so the new mode starts with
                // a count of one.
                actionMode = requireActivity().startActionMode(actionModeCallback);
                ProjectDataReferenceFragment.updateActionMode(actionMode, adapter.getSelectedItems());

            } else if(action == ACTION_UPDATE_SELECT) {
                ProjectDataReferenceFragment.updateActionMode(actionMode, adapter.getSelectedItems());
            }
        });

        binding.itemList.setAdapter(adapter);
        binding.itemList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Observing with the view lifecycle owner stops updates once the view is destroyed. Each
        // emission replaces the adapter's list and reapplies the filter.
        viewModel.getRepository().getGeometryList(0)
                .observe(getViewLifecycleOwner(), observer);
        // A filter change only re-filters the records already held. It does not touch the
        // repository.
        viewModel.getFilterTextLiveData().observe(getViewLifecycleOwner(), filterTextObserver);
    }

    /**
     * Edit dialog whose saves go to the view model. Positive inserts a record that is not stored
     * yet (id 0), such as a line or polygon built from the selection, and updates any other.
     * Neutral stores the edited record as a new row, so the original stays as it was.
     */
    public static RecordEditDialog getRecordEditDialog(ProjectGeometry record, ProjectDataViewModel viewModel) {
        // Built as a static method so the reference page can open the same dialog with its own
        // view model.
        RecordEditDialog dialog = new RecordEditDialog(record, viewModel.getProject());
        dialog.setListener(new RecordEditDialog.RecordEditDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog, ProjectGeometry updatedGeom) {
                // Id 0 marks a record that has no row yet.
                if (updatedGeom.id == 0) {
                    viewModel.insert(updatedGeom);
                } else {
                    viewModel.update(updatedGeom);
                }
            }

            @Override
            public void onDialogNeutralClick(DialogFragment dialog, ProjectGeometry updatedGeom) {
                // The copy carries the original id, which the insert would reject.
                updatedGeom.id = 0;
                viewModel.insert(updatedGeom);
            }
        });
        return dialog;
    }

    /**
     * Shows the records that match the active filter. A click edits a record, or toggles it while
     * selecting. A long click starts selecting with that record. The action button opens the
     * geom_context menu for edit, delete and navigate.
     */
    public static class RecordViewerAdapter extends RecyclerView.Adapter<RecordViewerAdapter.ViewHolder> {
        /**
         * allItems holds everything the repository sent. items is the filtered subset that is
         * bound and counted, so positions always refer to items.
         */
        private List<ProjectGeometry> allItems = new ArrayList<>();
        private List<ProjectGeometry> items = new ArrayList<>();
        /**
         * Kept in the order the records were selected, which is the vertex order of a line or
         * polygon built from them.
         */
        private final List<ProjectGeometry> selectedItems = new ArrayList<>();
        private ProjectDataViewModel.ItemClickListener listener;
        /**
         * Null or empty means no filtering.
         */
        private String activeFilter;
        /**
         * True from the long click that starts selecting until endSelectMode. While it is set, a
         * plain click toggles a row instead of editing it.
         */
        private boolean selectMode;

        public void setOnClickListener(ProjectDataViewModel.ItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * The list is stored as given, not copied, and then filtered into items.
         */
        public void setAllItems(List<ProjectGeometry> allItems) {
            this.allItems = allItems;
            applyFilter();
        }

        public void setActiveFilter(String activeFilter) {
            this.activeFilter = activeFilter;
            applyFilter();
        }

        public List<ProjectGeometry> getSelectedItems() {
            return selectedItems;
        }

        /**
         * Adds every shown record that is not selected yet, in list order.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void selectAllItems() {
            // Only the shown records are added, so records hidden by the filter stay unselected.
            for (ProjectGeometry item : items) {
                if (!item.itemSelected) {
                    item.itemSelected = true;
                    selectedItems.add(item);
                }
            }
            notifyDataSetChanged();
            // The record is null here because no single record changed.
            if (listener != null) listener.onItemAction(null, ACTION_UPDATE_SELECT);
        }

        /**
         * Clears the selection but stays in select mode.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void deselectAllItems() {
            clearSelection();
            notifyDataSetChanged();
            if (listener != null) listener.onItemAction(null, ACTION_UPDATE_SELECT);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void endSelectMode() {
            // Clearing the mode means the next long click starts a fresh selection.
            selectMode = false;
            clearSelection();
            notifyDataSetChanged();
        }

        private void clearSelection() {
            // Flags are reset before the list is cleared, because the flag on the record object is
            // what onBindViewHolder reads.
            for (ProjectGeometry item : selectedItems) {
                item.itemSelected = false;
            }
            selectedItems.clear();
        }

        /**
         * Matching is a case-insensitive substring test on the name. An empty or null filter shows
         * everything.
         */
        @SuppressLint("NotifyDataSetChanged")
        private void applyFilter() {
            // A fresh list is built rather than the old one being cleared in place.
            items = new ArrayList<>();
            if (activeFilter == null || activeFilter.isEmpty()) {
                items.addAll(allItems);
            } else {
                // Only the filter is trimmed, the names are not. For example, "  St " becomes "st"
                // and matches "Station 1". A filter of only spaces trims to "", which every name
                // contains.
                String filterPattern = activeFilter.toLowerCase().trim();
                for (ProjectGeometry item : allItems) {
                    if (item.name.toLowerCase().contains(filterPattern)) {
                        items.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * The flag and selectedItems are changed together so the two never disagree. A deselected
         * record leaves the list, and selecting it again puts it at the end.
         */
        private void toggleSelection(ProjectGeometry item) {
            if (item.itemSelected) {
                item.itemSelected = false;
                selectedItems.remove(item);
            } else {
                item.itemSelected = true;
                selectedItems.add(item);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ContentEditListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Listeners are set again on each bind, so they always capture the record now at this
            // position.
            ProjectGeometry item = items.get(position);
            holder.binding.txtTitle.setText(item.name);
            holder.binding.txtDescription.setText(item.getGeometryType(item.geomType));
            holder.binding.txtDescriptionExtra.setText(item.getSummary());
            // A selected record shows a check mark instead of its type icon.
            if (item.itemSelected) {
                holder.binding.imgRecordIcon.setImageResource(R.drawable.ic_round_check_24);
            } else {
                switch (item.geomType) {
                    case ProjectGeometry.GEOM_POINT:
                        holder.binding.imgRecordIcon.setImageResource(R.drawable.ic_round_location_on_24);
                        break;
                    case ProjectGeometry.GEOM_LINE:
                        holder.binding.imgRecordIcon.setImageResource(R.drawable.ic_round_line_24);
                        break;
                    case ProjectGeometry.GEOM_POLYGON:
                        holder.binding.imgRecordIcon.setImageResource(R.drawable.ic_round_signal_cellular_null_24);
                        break;
                }
            }

            // Without a listener there is no handler for a click, so the click is ignored.
            holder.itemView.setOnClickListener(v -> {
                if (listener == null) return;
                if (selectMode) {
                    toggleSelection(item);
                    // Only this row is redrawn, swapping its icon between the check mark and its
                    // type icon.
                    notifyItemChanged(holder.getAdapterPosition());
                    listener.onItemAction(item, ACTION_UPDATE_SELECT);
                } else {
                    listener.onItemAction(item, ACTION_EDIT);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                // While selecting, a long click is left to the normal click handling.
                if (selectMode || listener == null) return false;
                // Select mode starts here and stays on until the action mode ends.
                selectMode = true;
                toggleSelection(item);
                notifyItemChanged(holder.getAdapterPosition());
                listener.onItemAction(item, ACTION_START_SELECT);
                return true;
            });
            // The popup works the same in select mode and acts only on this row's record.
            holder.binding.btnEditAction.setOnClickListener(v -> {
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                menu.inflate(R.menu.geom_context);
                menu.setOnMenuItemClickListener(menuItem -> {
                    if (listener == null) return false;
                    if (menuItem.getItemId() == R.id.mnu_edit) {
                        listener.onItemAction(item, ACTION_EDIT);
                        return true;
                    }
                    if (menuItem.getItemId() == R.id.mnu_delete) {
                        listener.onItemAction(item, ACTION_REMOVE);
                        return true;
                    }
                    if (menuItem.getItemId() == R.id.mnu_navigate) {
                        listener.onItemAction(item, ACTION_NAVIGATE);
                        return true;
                    }
                    return false;
                });
                menu.show();
            });
        }

        @Override
        public int getItemCount() {
            // Counts the filtered rows, not allItems.
            return items.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private final ContentEditListBinding binding;

            public ViewHolder(ContentEditListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
