/*
 * Edits one code tag in a dialog: its name plus its properties as name/value rows, with a button
 * that adds empty rows. The constructor splits a given tag's properties into a map, or starts an
 * empty new tag when given null. Save collects the rows into a fresh CodeTag and hands it to the
 * ResultListener, while Cancel hands it null. The result keeps the source tag's id, which lets the
 * caller tell a new tag from an edited one.
 */
package ro.cyratia.surveyor.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CodeTag;

public class CodeListEditDialog extends DialogFragment {
    /**
     * For an existing tag this is the caller's object. It is only read here, since Save builds a
     * separate CodeTag.
     */
    private final CodeTag tag;
    private final Map<String, String> properties;
    private final ResultListener listener;
    /**
     * True only when the constructor got a null tag; it chooses between the new and edit titles.
     */
    private boolean isNew;

    public CodeListEditDialog(CodeTag tag, ResultListener listener) {
        if (tag != null) {
            this.tag = tag;
            properties = CodeTag.parseProperties(tag);
        } else {
            isNew = true;
            this.tag = new CodeTag();
            properties = new HashMap<>();
        }
        this.listener = listener;
    }

    /** The system re-creates the dialog with this. The listener is lost then, so onCreate closes it. */
    public CodeListEditDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null)
            dismiss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = getLayoutInflater().inflate(R.layout.fragment_edit_code, null, false);
        final TextView nameText = content.findViewById(R.id.txt_code_name);
        nameText.setText(tag.getName());
        LinearLayoutCompat layoutProperties = content.findViewById(R.id.lyt_properties);
        Set<String> keySet = properties.keySet();
        // One row is created per stored property, in the map's iteration order.
        for (String name : keySet) {
            String value = properties.get(name);
            View item = getLayoutInflater().inflate(R.layout.content_code_property, layoutProperties, false);
            layoutProperties.addView(item);
            ((TextView) item.findViewById(R.id.txt_property)).setText(name);
            ((TextView) item.findViewById(R.id.txt_value)).setText(value);
        }
        Button btnAddProperty = content.findViewById(R.id.btn_add);
        // Rows added here start blank and are read back on Save together with the pre-filled ones.
        btnAddProperty.setOnClickListener((view) -> layoutProperties.addView(getLayoutInflater().inflate(R.layout.content_code_property, layoutProperties, false)));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(isNew ? R.string.new_code : R.string.edit_code)
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onResult(null))
                .setPositiveButton(R.string.save, (dialog, id) -> {
                    CodeTag resultTag = new CodeTag();
                    // Copying the id keeps an edited tag's identity; a new tag carries whatever id
                    // a fresh CodeTag has.
                    resultTag.setId(this.tag.getId());
                    resultTag.setName(nameText.getText().toString().trim());
                    Map<String, String> props = new HashMap<>();
                    // Every row under the properties layout is read in screen order, whether it
                    // was pre-filled or added.
                    for (int i = 0; i < layoutProperties.getChildCount(); i++) {
                        View child = layoutProperties.getChildAt(i);
                        TextView txtName = child.findViewById(R.id.txt_property);
                        // This check runs on the trimmed name, so a name of only spaces is
                        // dropped like a blank row.
                        if (txtName.getText().toString().trim().isEmpty()) {
                            continue;
                        }
                        TextView txtValue = child.findViewById(R.id.txt_value);
                        // Names and values are trimmed. If two rows share a trimmed name, the
                        // later row's value replaces the earlier one in the map.
                        props.put(txtName.getText().toString().trim(), txtValue.getText().toString().trim());
                    }
                    // The collected map is turned back into the single properties value that
                    // CodeTag stores.
                    resultTag.setProperties(CodeTag.buildProperties(props));
                    listener.onResult(resultTag);
                }).setView(content);
        return builder.create();
    }

    public interface ResultListener {
        void onResult(CodeTag tag);
    }
}
