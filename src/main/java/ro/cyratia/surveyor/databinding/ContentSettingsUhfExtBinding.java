/*
 * Gives typed access to a form with base id and port text fields and baud rate and message type
 * drop-downs. Both inflate overloads inflate content_settings_uhf_ext and pass the root to bind.
 * bind looks the four children up in order and builds the binding only when all are found;
 * otherwise it throws with the name of the first absent id.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ro.cyratia.surveyor.R;

public final class ContentSettingsUhfExtBinding implements ViewBinding {
    /**
     * Same object as rootView; bind passes its cast root for both.
     */
    public final LinearLayoutCompat layoutUhfInt;
    private final LinearLayoutCompat rootView;
    public final TextInputEditText txtBaseId;
    /**
     * The two drop-downs are cast to AppCompatAutoCompleteTextView and the other inputs to
     * TextInputEditText, so a layout that changes a widget's type makes bind fail with
     * ClassCastException.
     */
    public final AppCompatAutoCompleteTextView txtBaudRate;
    public final AppCompatAutoCompleteTextView txtMessageType;
    public final TextInputEditText txtPort;

    private ContentSettingsUhfExtBinding(LinearLayoutCompat rootView, LinearLayoutCompat layoutUhfInt, TextInputEditText txtBaseId, AppCompatAutoCompleteTextView txtBaudRate, AppCompatAutoCompleteTextView txtMessageType, TextInputEditText txtPort) {
        this.rootView = rootView;
        this.layoutUhfInt = layoutUhfInt;
        this.txtBaseId = txtBaseId;
        this.txtBaudRate = txtBaudRate;
        this.txtMessageType = txtMessageType;
        this.txtPort = txtPort;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ContentSettingsUhfExtBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentSettingsUhfExtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment happens through the addView below, not the inflater, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.content_settings_uhf_ext, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentSettingsUhfExtBinding bind(View rootView) {
        String missingId;
        // The cast runs before the lookups, so a root that is not a LinearLayoutCompat fails with
        // ClassCastException first.
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) rootView;
        // i holds the id just searched, so a null result names exactly that id. For example, with
        // txt_message_type absent, txt_port is never looked up.
        int i = R.id.txt_base_id;
        TextInputEditText txtBaseId = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
        if (txtBaseId == null) {
            missingId = rootView.getResources().getResourceName(i);
        } else {
            i = R.id.txt_baud_rate;
            AppCompatAutoCompleteTextView txtBaudRate = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, i);
            if (txtBaudRate == null) {
                missingId = rootView.getResources().getResourceName(i);
            } else {
                i = R.id.txt_message_type;
                AppCompatAutoCompleteTextView txtMessageType = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, i);
                if (txtMessageType == null) {
                    missingId = rootView.getResources().getResourceName(i);
                } else {
                    i = R.id.txt_port;
                    TextInputEditText txtPort = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                    if (txtPort == null) {
                        missingId = rootView.getResources().getResourceName(i);
                    } else {
                        return new ContentSettingsUhfExtBinding(linearLayoutCompat, linearLayoutCompat, txtBaseId, txtBaudRate, txtMessageType, txtPort);
                    }
                }
            }
        }
        // Reached only from a null branch, with missingId set there.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
