/*
 * Lists the code tags of one selected code group and lets the user add or edit tags, create and
 * pick groups, and export or import code lists through the system document pickers. Two LiveData
 * observers keep allCodes and allGroups current, and every refresh goes through
 * CodeListAdapter.updateList, which shows only the tags whose ids are members of currentGroup.
 * Database writes run on plain background threads, and work that touches the views or a group's
 * member list is posted back to the main looper. A newly created group is selected once its id,
 * held in newGroupId, appears in the observed group list.
 */
package ro.cyratia.surveyor.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CodeGroup;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.databinding.ContentInputboxBinding;
import ro.cyratia.surveyor.databinding.FragmentProjectSelectBinding;
import ro.cyratia.surveyor.dataio.CodeListDriver;
import ro.cyratia.surveyor.dataio.DataIO;

public class CodeListFragment extends Fragment {
    private NavController navController;
    private FragmentProjectSelectBinding binding;
    private LocalDatabase database;
    /**
     * Id of a group just inserted by createGroup and not yet selected; 0 means none is pending.
     */
    private int newGroupId;
    private CodeGroup currentGroup;
    private List<CodeTag> allCodes;
    private List<CodeGroup> allGroups;
    private CodeListAdapter adapter;
    /**
     * Each database emission replaces allCodes; the adapter ignores it while no group is selected.
     */
    private final Observer<List<CodeTag>> codeListObserver = (codeTagList) -> {
        allCodes = codeTagList;
        adapter.updateList(allCodes, currentGroup);
    };

    private final Observer<List<CodeGroup>> codeGroupObserver = (codeGroupList) -> {
        allGroups = codeGroupList;
        // A pending id is cleared only once its group is found, so if this emission lacks the new
        // group, a later one will still select it. Example: the insert returns 7, newGroupId
        // becomes 7, and the first list holding a group with id 7 makes it current.
        if (newGroupId > 0) {
            for (CodeGroup group : codeGroupList) {
                if (newGroupId == group.id) {
                    setCurrentGroup(group);
                    adapter.updateList(allCodes, currentGroup);
                    newGroupId = 0;
                    break;
                }
            }
        }
    };

    private final View.OnClickListener newCode = (newProjectView -> {
        // A new tag has to join a group's member list, so adding is refused until a group is
        // selected.
        if (currentGroup == null) {
            Snackbar.make(binding.getRoot(), "Select/create a group first", Snackbar.LENGTH_LONG).show();
            return;
        }
        editTag(null);
    });
    /**
     * Tapping a listed tag opens the same dialog as the add button, but pre-filled with that tag.
     */
    private final CodeListAdapter.ItemClickListener listener = (this::editTag);
    private final ActivityResultLauncher<Intent> getExportFolderResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled folder picker does nothing; otherwise the chosen tree is handed to
                // CodeListDriver for export.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        Uri exportFolderUri = result.getData().getData();
                        CodeListDriver driver = new CodeListDriver(requireContext(), exportFolderUri);
                        driver.doExport();
                    }
                }
            });

    /**
     * The picked file is read back by CodeListDriver as a new group. A cancelled picker imports
     * nothing.
     */
    private final ActivityResultLauncher<Intent> getImportFileResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    new CodeListDriver(requireContext(), result.getData().getData()).doImport();
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentProjectSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(binding.getRoot());
        binding.toolbar.setNavigationIcon(R.drawable.ic_round_arrow_back_24);
        binding.toolbar.setNavigationOnClickListener((backView) -> navController.popBackStack());
        binding.toolbar.setTitle(R.string.code_list);
        binding.toolbar.getMenu().clear();
        MenuItem exportMenu = binding.toolbar.getMenu().add(R.string.export);
        MenuItem importMenu = binding.toolbar.getMenu().add(R.string.import_s);
        binding.toolbar.setOnMenuItemClickListener((menuItem) -> {
            // Both items are added without an id, so the items themselves are compared.
            if (menuItem == exportMenu) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                DocumentFile defaultDocumentFile = DataIO.getAppFolder();
                // EXTRA_INITIAL_URI exists only from API 26, so on older devices the picker opens
                // at its default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, defaultDocumentFile.getUri());
                }
                getExportFolderResult.launch(intent);
            }
            if (menuItem == importMenu) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // The picker is not limited by type; CodeListDriver receives whatever file is
                // chosen.
                intent.setType("*/*");
                getImportFileResult.launch(intent);
            }
            // Returning true marks every menu click as handled.
            return true;
        });
        binding.chipGroupButton.setVisibility(View.VISIBLE);
        binding.chipGroupButton.setText(R.string.select_group);
        database = LocalDatabase.getInstance(requireContext());
        database.codeTagDao().getAll().observe(getViewLifecycleOwner(), codeListObserver);
        database.codeGroupDao().getAll().observe(getViewLifecycleOwner(), codeGroupObserver);
        adapter = new CodeListAdapter(listener);
        binding.layoutProjectList.setAdapter(adapter);
        binding.layoutProjectList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.btnAddProject.setOnClickListener(newCode);
        binding.chipGroupButton.setOnClickListener(groupButton -> {
            // Names are listed in allGroups order, so the index the dialog reports maps straight
            // back to the same group.
            String[] groupNames = new String[allGroups.size()];
            for (int i = 0; i < allGroups.size(); i++) {
                groupNames[i] = allGroups.get(i).name;
            }
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.code_list)
                    .setItems(groupNames, (dialog, which) -> setCurrentGroup(allGroups.get(which)))
                    .setPositiveButton(R.string.new_group, (dialog, which) -> createGroup())
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        });
    }

    private void setCurrentGroup(CodeGroup group) {
        // Selecting a group redraws the list from the cached allCodes and shows the group's name
        // on the chip button.
        this.currentGroup = group;
        adapter.updateList(allCodes, group);
        binding.chipGroupButton.setText(currentGroup.name);
    }

    private void createGroup() {
        ContentInputboxBinding binding = ContentInputboxBinding.inflate(getLayoutInflater());
        binding.lblInput.setHint(R.string.name);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.new_group)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Editable text = binding.txtInput.getText();
                    // An empty entry closes the dialog without creating a group. A name of only
                    // spaces passes this check and is then trimmed to an empty name.
                    if (text == null || text.toString().isEmpty()) {
                        return;
                    }
                    CodeGroup group = new CodeGroup(text.toString().trim());
                    // The insert runs off the main thread, and the returned row id is cast to int
                    // to compare with CodeGroup ids.
                    Thread thread = new Thread(() -> {
                        int insertedId = (int) database.codeGroupDao().insert(group);
                        // newGroupId is set on the main thread, and the observer is re-run on the
                        // last known list in case that list already holds the new group.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            newGroupId = insertedId;
                            if (allGroups != null) {
                                codeGroupObserver.onChanged(allGroups);
                            }
                        });
                    });
                    thread.start();
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Passing null opens an empty new-tag dialog, while a non-null tag is edited. A null result
     * means Cancel and changes nothing.
     */
    private void editTag(CodeTag tag) {
        FragmentManager manager = getParentFragmentManager();
        new CodeListEditDialog(tag, (resultTag) -> {
            if (resultTag != null) {
                // The group is captured now, so the new tag joins the group that was current at
                // Save even if the user switches groups before the insert returns.
                CodeGroup group = currentGroup;
                Thread thread = new Thread(() -> {
                    // Id 0 marks a tag that was never stored: it is inserted and then appended to
                    // the group's members. A stored tag is only updated, and its group membership
                    // stays as it is.
                    if (resultTag.getId() == 0) {
                        int newTagId = (int) database.codeTagDao().insert(resultTag);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // The member list is changed on the main thread, where updateList
                            // reads it, and the group is then written back on another thread. The
                            // new row appears once allCodes contains the tag, now or at the next
                            // tag emission.
                            group.addMember(newTagId);
                            adapter.updateList(allCodes, currentGroup);
                            new Thread(() -> database.codeGroupDao().update(group)).start();
                        });
                    } else {
                        database.codeTagDao().update(resultTag);
                    }
                });
                thread.start();
            }
        }).show(manager, "edit_tag");
    }

    /**
     * Shows a group's tags in member order, keeping its own list, which updateList replaces whole.
     */
    private static class CodeListAdapter extends RecyclerView.Adapter<CodeListAdapter.ViewHolder> {
        private final ItemClickListener listener;
        private List<CodeTag> tagList;

        private CodeListAdapter(ItemClickListener listener) {
            this.listener = listener;
            tagList = new ArrayList<>();
        }

        /**
         * If either argument is null, the current list stays on screen. Example: members [5, 2]
         * and tags with ids 2, 5 and 9 give the rows 5, 2. A member id with no matching tag adds
         * no row, and an id listed twice shows its tag twice.
         */
        public void updateList(List<CodeTag> codeTagList, CodeGroup group) {
            if (group == null) {
                return;
            }
            if (codeTagList == null) {
                return;
            }
            int[] ids = group.getMembers();
            List<CodeTag> result = new ArrayList<>(ids.length);
            for (int id : ids) {
                for (CodeTag item : codeTagList) {
                    if (item.getId() == id) {
                        result.add(item);
                    }
                }
            }
            this.tagList = result;
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CodeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_item, parent, false);
            return new CodeListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CodeListAdapter.ViewHolder holder, int position) {
            CodeTag tag = tagList.get(position);
            holder.setMainText(tag.getName());
            // The subtitle shows the tag's stored properties text as it is.
            holder.setSubtext(tag.getProperties());
            if (listener != null) {
                // The click passes the bound tag object itself, which editTag hands to the edit
                // dialog.
                holder.itemView.setOnClickListener((v) -> listener.onItemClicked(tag));
            }
        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mainText;
            private final TextView subText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The list-item layout's name and address views are reused for a tag's name and
                // properties.
                mainText = itemView.findViewById(R.id.txt_device_name);
                subText = itemView.findViewById(R.id.txt_device_address);
            }

            public void setMainText(String text) {
                mainText.setText(text);
            }

            public void setSubtext(String text) {
                subText.setText(text);
            }
        }

        private interface ItemClickListener {
            void onItemClicked(CodeTag tag);
        }
    }
}
