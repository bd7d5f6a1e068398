/*
 * Code-selection panel inflated into a container of MappingActivity. It observes the code groups
 * and code tags, and shows the current group's tags as chips in a four-column grid. Tapping a chip
 * or the custom button reports a CodeTag to the listener set by setResultListener. When groups
 * first arrive, the first one becomes current, and a dialog lets the user switch groups.
 * allGroups, allTags and currentGroup are shared by the observers and the dialogs, and
 * updateCodeList rebuilds the chips from them. A custom tag typed by the user is kept in customTag
 * and shown on the custom chip's label.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.app.Activity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CodeGroup;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.databinding.ContentCodeSurveyBinding;
import ro.cyratia.surveyor.databinding.ContentInputboxBinding;

public class MappingCodeModule {

    /**
     * A group is picked automatically only while none is current. Later emissions replace
     * allGroups but keep the chosen currentGroup.
     */
    final Observer<List<CodeGroup>> groupObserver = codeGroups -> {
        allGroups = codeGroups;
        if (this.currentGroup == null && !this.allGroups.isEmpty()) {
            currentGroup = this.allGroups.get(0);
            updateCodeList();
        }
    };

    /**
     * Every tag emission rebuilds the chip list. Nothing appears until a current group exists.
     */
    final Observer<List<CodeTag>> tagObserver = codeTags -> {
        allTags = codeTags;
        updateCodeList();
    };
    /**
     * Stores the custom tag and relabels the custom chip as "Custom (name)". A null tag clears it
     * and restores the plain label.
     */
    private final CodeResultListener localListener = codeTag -> {
        //update custom chip
        customTag = codeTag;
        if (codeTag != null) {
            if (this.parent != null) {
                this.binding.btnCustom.setText(String.format(Locale.getDefault(), "%s (%s)", this.parent.getString(R.string.custom), codeTag.getName()));
            }
        } else {
            this.binding.btnCustom.setText(R.string.custom);
        }
    };
    private ContentCodeSurveyBinding binding;
    private final CodeListAdapter adapter;
    private MappingActivity parent;
    private List<CodeGroup> allGroups;
    private CodeGroup currentGroup;
    private List<CodeTag> allTags;
    private CodeTag customTag;
    private CodeResultListener parentListener;

    public MappingCodeModule(MappingActivity parentActivity, final ViewGroup container,
                             LiveData<List<CodeTag>> codeTagList, LiveData<List<CodeGroup>> codeGroupList) {
        this.parent = parentActivity;
        // attachToRoot is true, so the panel is added to the container at construction.
        binding = ContentCodeSurveyBinding.inflate(parentActivity.getLayoutInflater(), container, true);
        adapter = new CodeListAdapter();

        binding.layoutCodes.setAdapter(adapter);
        binding.layoutCodes.setLayoutManager(new GridLayoutManager(parent, 4));
        // Both lists start empty before observing, so selectGroup and updateCodeList never see
        // null before the first emission.
        allGroups = new ArrayList<>();
        allTags = new ArrayList<>();
        codeGroupList.observe(parent, groupObserver);
        codeTagList.observe(parent, tagObserver);

        binding.btnSelectGroup.setText(R.string.select_group);
        binding.btnSelectGroup.setOnClickListener(view -> selectGroup());

        // With no stored custom tag, a tap opens the input dialog, and the result reaches both the
        // local and the parent listener. Once a tag is stored, a tap resends it to the parent
        // without asking again.
        binding.btnCustom.setOnClickListener(view -> {
            if (customTag == null) {
                //create a new custom chip
                createCustom(parent, tag -> {
                    localListener.onCodeSelected(tag);
                    if (parentListener != null) {
                        parentListener.onCodeSelected(tag);
                    }
                });
            } else {//customTag is not null
                if (parentListener != null) {
                    parentListener.onCodeSelected(customTag);
                }
            }
        });
        // The close icon reopens the dialog with only the local listener. Changing or clearing the
        // custom tag updates the chip, but the parent is not notified.
        binding.btnCustom.setOnCloseIconClickListener(view -> {
            createCustom(parent, localListener);
        });

    }

    /**
     * Group names are listed in allGroups order, so the picked index maps straight back into
     * allGroups.
     */
    private void selectGroup() {
        String[] strings = new String[allGroups.size()];
        for (int i = 0; i < allGroups.size(); i++) {
            strings[i] = allGroups.get(i).name;
        }
        new AlertDialog.Builder(parent)
                .setTitle(R.string.code_list)
                .setItems(strings, (di, which) -> {
                    currentGroup = allGroups.get(which);
                    binding.btnSelectGroup.setText(currentGroup.name);
                    updateCodeList();
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();

    }

    /**
     * Save with non-empty text yields a new CodeTag that has only a name set. Empty text does
     * nothing. "No code" delivers null, and Cancel delivers nothing.
     */
    public static void createCustom(Activity context, CodeResultListener resultListener) {
        ContentInputboxBinding b = ContentInputboxBinding.inflate(context.getLayoutInflater());
        b.lblInput.setHint(context.getString(R.string.code));
        new AlertDialog.Builder(context)
                .setTitle(R.string.custom)
                .setView(b.getRoot())
                .setPositiveButton(R.string.save, (di, i) -> {
                    Editable editable = b.txtInput.getText();
                    if (editable != null && editable.length() > 0) {
                        CodeTag tag = new CodeTag();
                        tag.setName(editable.toString());
                        if (resultListener != null) {
                            resultListener.onCodeSelected(tag);
                        }
                    }
                })
                .setNeutralButton(R.string.no_code, (di, i) -> {
                    if (resultListener != null) {
                        resultListener.onCodeSelected(null);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();

    }

    /**
     * Needs both a current group and the tag list. Chips follow the group's member order, not tag
     * order: members [5, 2] give tag 5 then tag 2. A member id with no matching tag is skipped.
     */
    public void updateCodeList() {
        if (currentGroup == null) {
            return;
        }
        if (allTags == null) {
            return;
        }
        binding.btnSelectGroup.setText(currentGroup.name);
        int[] members = currentGroup.getMembers();
        List<CodeTag> codeList = new ArrayList<>(members.length);
        for (int memberId : members) {
            for (CodeTag tag : allTags) {
                if (tag.getId() == memberId) {
                    codeList.add(tag);
                }
            }
        }
        // The list is replaced wholesale, so the whole grid is redrawn.
        adapter.tagList = codeList;
        adapter.notifyDataSetChanged();
    }

    /**
     * The same listener serves the chips and the custom button, so the parent gets every selection
     * through one callback.
     */
    public void setResultListener(CodeResultListener listener){
        this.parentListener = listener;
        adapter.setResultListener(listener);
    }

    public interface CodeResultListener {
        void onCodeSelected(CodeTag codeTag);
    }

    private static class CodeListAdapter extends RecyclerView.Adapter<CodeListAdapter.ViewHolder> {
        private List<CodeTag> tagList;
        private CodeResultListener listener;

        public CodeListAdapter() {
            tagList = new ArrayList<>();
        }

        public void setResultListener(CodeResultListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_chip_single, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            final CodeTag tag = tagList.get(position);
            final Chip chip = holder.getChip();
            chip.setText(tag.getName());
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCodeSelected(tag);
                }
            });

        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            private final Chip chip;

            public ViewHolder(View itemView) {
                super(itemView);
                // The content_chip_single layout's root must itself be a Chip, or this cast
                // throws.
                chip = (Chip) itemView;
            }

            public Chip getChip() {
                return chip;
            }
        }


    }


}
