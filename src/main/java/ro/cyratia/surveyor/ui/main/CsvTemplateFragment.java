/*
 * Lets the user build a CSV column template and store it in the local database. The column list on
 * screen and the columns inside currentTemplate are two separate lists, because setItems copies.
 * Each add, remove and drag applies the same change to both lists, so their order stays the same.
 * A LiveData observer keeps databaseList current, and on its first emission it resets the editor
 * and opens the template chooser. Save and delete run their database calls on background threads,
 * and currentTemplateId (0 for a template not yet stored) picks between insert and update.
 */
package ro.cyratia.surveyor.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CsvTemplateDb;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.databinding.FragmentCsvTemplateBinding;
import ro.cyratia.surveyor.dataio.CsvTemplate;
import ro.cyratia.surveyor.ui.main.DeviceSetupFragment.SettingsListAdapter;

public class CsvTemplateFragment extends Fragment {
    /**
     * Called by the adapter when a row's move handle is pressed, so the fragment's ItemTouchHelper
     * can start dragging that row.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
    private FragmentCsvTemplateBinding binding;
    private List<CsvTemplateDb> databaseList;
    private LocalDatabase database;
    private CsvTemplate currentTemplate;
    /**
     * Set to true by create, add and remove, and set back to false by save and by loading a stored
     * template.
     */
    private boolean currentTemplateModified;
    /**
     * Volatile because the save thread reads and writes it while the UI thread also changes it; 0
     * means the current template has no database row yet.
     */
    private volatile int currentTemplateId;
    /**
     * Lets only one LiveData emission reset the editor; delete sets it again so the emission that
     * follows the delete resets the editor too.
     */
    private boolean firstObservation = true;
    private ColumnListAdapter adapter;
    private ItemTouchHelper helper;

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        binding = FragmentCsvTemplateBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        currentTemplate = new CsvTemplate();
        currentTemplateModified = false;
        // The drag lambda refers to helper, which is only assigned below; this works because the
        // lambda runs only when a row is touched, by which time helper is set.
        adapter = new ColumnListAdapter(new LinkedList<>(), removeItemListener, holder -> helper.startDrag(holder));
        binding.columnList.setAdapter(adapter);
        binding.columnList.setLayoutManager(new LinearLayoutManager(requireContext()));
        helper = new ItemTouchHelper(ithCallback);
        helper.attachToRecyclerView(binding.columnList);

        // set toolbar click listeners
        binding.toolbar.setNavigationOnClickListener(v -> {
            NavController navController = Navigation.findNavController(binding.getRoot());
            navController.popBackStack();
        });
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.mnu_save) {
                saveCurrentTemplate();
                return true;
            }
            if (item.getItemId() == R.id.mnu_delete) {
                deleteCurrentTemplate();
                return true;
            }
            return false;
        });

        binding.btnAdd.setOnClickListener(addColumnListener);
        binding.txtTemplateNameLabel.setEndIconOnClickListener(v -> selectTemplate());

        database = LocalDatabase.getInstance(MyApplication.getAppContext());

        // Get all templates
        LiveData<List<CsvTemplateDb>> liveData = database.csvTemplateDao().getAllTemplates();
        // Each emission replaces databaseList, which selectTemplate and deleteCurrentTemplate
        // read; only the flagged emission clears the rows and the name field and then opens the
        // chooser.
        liveData.observe(getViewLifecycleOwner(), templateList -> {
            databaseList = templateList;
            if (firstObservation) {
                firstObservation = false;
                createTemplate();
                int count = adapter.getItemCount();
                adapter.getItems().clear();
                adapter.notifyItemRangeRemoved(0, count);
                binding.txtTemplateName.setText("");
                selectTemplate();
            }
        });
    }

    /**
     * Builds a row from the name field, currentTemplateId and the serialized columns, then writes
     * it off the UI thread; with an empty name it shows an error and stores nothing.
     */
    private void saveCurrentTemplate() {
        if (binding.txtTemplateName.length() == 0) {
            Snackbar.make(binding.getRoot(), R.string.error_field_empty, Snackbar.LENGTH_LONG).show();
            return;
        }
        Editable e = binding.txtTemplateName.getText();
        if (e == null)
            return;
        CsvTemplateDb t = new CsvTemplateDb();
        t.setId(currentTemplateId);
        t.setName(e.toString());
        t.setValue(currentTemplate.getDatabaseString());
        // Locking on the fragment makes overlapping saves run one at a time. A row built while the
        // id was still 0 takes the id from any earlier insert, so it updates instead of inserting
        // twice. Example: two quick saves of a new template; the first inserts and sets the id to
        // 5, and the second reads 5 and updates row 5.
        new Thread(()->{
            synchronized (CsvTemplateFragment.this) {
                if (t.getId() == 0)
                    t.setId(currentTemplateId);
                if (t.getId() > 0) {
                    database.csvTemplateDao().update(t);
                } else {
                    // The DAO returns the new row id as a long, which is narrowed to int here.
                    currentTemplateId = (int) database.csvTemplateDao().insert(t);
                }
            }
        }).start();
        // The flag is cleared and the message shown right away, before the background write has
        // finished.
        currentTemplateModified = false;
        Snackbar.make(binding.getRoot(), R.string.template_saved, Snackbar.LENGTH_LONG).show();
    }

    /**
     * After confirmation, looks in databaseList for the row whose id matches currentTemplateId. A
     * template never saved (id 0) has no match, so nothing is deleted.
     */
    private void deleteCurrentTemplate() {
        AlertDialog dlg = new AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm_delete)
            .setMessage(R.string.confirm_delete_template)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete, (dlg1, which) -> {
                CsvTemplateDb t = null;
                for (CsvTemplateDb t1: databaseList) {
                    if (currentTemplateId == t1.getId()) {
                        t = t1;
                    }
                }
                if (t == null)
                    return;
                CsvTemplateDb t2 = t;
                // Set before the delete so the LiveData emission it triggers resets the editor and
                // reopens the chooser.
                firstObservation = true;
                new Thread(()-> {
                    database.csvTemplateDao().delete(t2);
                }).start();
                Snackbar.make(binding.getRoot(), R.string.template_deleted, Snackbar.LENGTH_LONG).show();
            })
            .create();
        dlg.show();
    }

    /**
     * Fills the names in databaseList order, so the index of the clicked name is the index of its
     * row. databaseList must already hold a LiveData result. Choosing a name parses its stored
     * value into currentTemplate and shows its columns; the neutral button starts a new template.
     */
    private void selectTemplate() {
        String[] names = new String[databaseList.size()];
        for (int i = 0; i < databaseList.size(); i++) {
            names[i] = databaseList.get(i).getName();
        }
        AlertDialog dlg = new AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_template)
            .setItems(names, (dlg1, which) -> {
                CsvTemplateDb t2 = databaseList.get(which);
                currentTemplateModified = false;
                currentTemplateId = t2.getId();
                currentTemplate.parseDatabaseString(t2.getValue(), false);
                binding.txtTemplateName.setText(t2.getName());
                // setItems copies the column list, which is why later edits have to change both
                // lists.
                adapter.setItems(currentTemplate.getColumns());
            })
            .setNeutralButton(getString(R.string.new_template), (dlg1, which) -> createTemplate())
            .setNegativeButton(R.string.cancel, null)
            .create();
        dlg.show();
    }

    /**
     * Sets the id to 0 so the next save inserts a new row; the name field is left as it is.
     */
    private void createTemplate() {
        currentTemplate = new CsvTemplate();
        currentTemplateModified = true;
        currentTemplateId = 0;
        adapter.setItems(currentTemplate.getColumns());
    }

    /**
     * toAdd keeps the checked indices in the order they were checked, and confirming appends each
     * one to both lists. Example: with 3 rows, checking 4 and then 1 gives row 3 column 4 and row
     * 4 column 1, then notifyItemRangeInserted(3, 2).
     */
    private final View.OnClickListener addColumnListener = v -> {
        final ArrayList<Integer> toAdd = new ArrayList<>();
        new AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_column)
            .setMultiChoiceItems(R.array.io_column_names, null, (dlgInterface, idx, checked) -> {
                if (checked) {
                    toAdd.add(idx);
                } else if (toAdd.contains(idx)) {
                    // The cast makes this call remove(Object), which removes that value rather
                    // than the element at index idx.
                    toAdd.remove((Integer) idx);
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.add, (dlgInterface, idx) -> {
                if (toAdd.size() == 0)
                    return;
                int insertPosition = adapter.getItems().size();
                for (Integer a: toAdd) {
                    currentTemplate.addColumn(a);
                    adapter.getItems().add(new CsvTemplate.ColumnDefinition(a));
                }
                adapter.notifyItemRangeInserted(insertPosition, toAdd.size());
                currentTemplateModified = true;
            })
            .create()
            .show();
    };

    /**
     * The same index is removed from the template columns and from the adapter, which works
     * because both lists keep the same order.
     */
    private final SettingsListAdapter.ItemClickListener removeItemListener = position -> {
        currentTemplate.getColumns().remove(position);
        currentTemplateModified = true;
        adapter.removeItem(position);
    };

    private static class ColumnListAdapter extends RecyclerView.Adapter<ColumnListAdapter.ViewHolder> {
        private LinkedList<CsvTemplate.ColumnDefinition> items;
        private final SettingsListAdapter.ItemClickListener listener;
        private final OnStartDragListener dragListener;
        public ColumnListAdapter(
            LinkedList<CsvTemplate.ColumnDefinition> items,
            SettingsListAdapter.ItemClickListener listener,
            OnStartDragListener dragListener
        ) {
            this.items = items;
            this.listener = listener;
            this.dragListener = dragListener;
        }

        /**
         * Notifies removal of the old rows and insertion of the new ones, rather than a full
         * data-set change; the list passed in is copied and not kept.
         */
        public void setItems(LinkedList<CsvTemplate.ColumnDefinition> items) {
            int itemCount = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, itemCount);
            this.items = new LinkedList<>(items);
            notifyItemRangeInserted(0, items.size());
        }

        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }

        public LinkedList<CsvTemplate.ColumnDefinition> getItems() {
            return items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown_item_movable, parent, false);
            return new ViewHolder(v);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(items.get(holder.getAdapterPosition()).getColumnName());
            holder.closeImage.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read when the click happens, so it points to the row's
                    // current index even after drags or removals.
                    listener.onItemClicked(holder.getAdapterPosition());
                }
            });
            // Pressing the handle starts the drag at once, without a long press; returning true
            // consumes the down event.
            holder.moveAnchor.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                    return true;
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            AppCompatImageView closeImage;
            AppCompatImageView moveAnchor;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.lbl_item_text);
                closeImage = itemView.findViewById(R.id.img_close);
                moveAnchor = itemView.findViewById(R.id.move_anchor);
            }
        }
    }

    /**
     * Allows dragging in all four directions and no swiping, so onSwiped is left empty.
     */
    ItemTouchHelper.Callback ithCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Swaps the same two indices in the template and in the adapter, then reports the
            // move. Each step of a drag is one swap between the dragged row and the row it passes
            // over.
            Collections.swap(currentTemplate.getColumns(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Collections.swap(adapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };
}
