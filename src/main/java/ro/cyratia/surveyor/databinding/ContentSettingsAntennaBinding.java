/*
 * Gives typed access to the antenna settings form: its height, L1, L2 and R text fields and the
 * method drop-down. Both inflate overloads inflate the content_settings_antenna layout and end in
 * bind, and bind can also wrap a root inflated elsewhere. bind looks the five children up in a
 * fixed order and builds the binding only when every one is found. Otherwise it throws, naming the
 * first absent id. Every field is final and set once by the private constructor, which only bind
 * reaches.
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

public final class ContentSettingsAntennaBinding implements ViewBinding {
    /**
     * Holds the same object as rootView, because bind passes its one cast root for both arguments.
     */
    public final LinearLayoutCompat layoutAntenna;
    private final LinearLayoutCompat rootView;
    public final TextInputEditText txtAntennaHeight;
    public final TextInputEditText txtAntennaL1;
    public final TextInputEditText txtAntennaL2;
    public final AppCompatAutoCompleteTextView txtAntennaMethod;
    public final TextInputEditText txtAntennaR;

    private ContentSettingsAntennaBinding(LinearLayoutCompat rootView, LinearLayoutCompat layoutAntenna, TextInputEditText txtAntennaHeight, TextInputEditText txtAntennaL1, TextInputEditText txtAntennaL2, AppCompatAutoCompleteTextView txtAntennaMethod, TextInputEditText txtAntennaR) {
        this.rootView = rootView;
        this.layoutAntenna = layoutAntenna;
        this.txtAntennaHeight = txtAntennaHeight;
        this.txtAntennaL1 = txtAntennaL1;
        this.txtAntennaL2 = txtAntennaL2;
        this.txtAntennaMethod = txtAntennaMethod;
        this.txtAntennaR = txtAntennaR;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ContentSettingsAntennaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentSettingsAntennaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params and never attaches. Attaching is left to
        // the addView below, which throws NullPointerException if attachToParent is true and
        // parent is null.
        View root = inflater.inflate(R.layout.content_settings_antenna, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentSettingsAntennaBinding bind(View rootView) {
        String missingId;
        // The cast runs before any lookup, so a root that is not a LinearLayoutCompat fails here
        // with ClassCastException rather than with the missing-view message.
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) rootView;
        // i always holds the id just searched, so a null result names exactly that id. Lookups
        // stop at the first failure: with txt_antenna_L2 absent, the message names it, and method
        // and R are never searched.
        int i = R.id.txt_antenna_height;
        TextInputEditText txtAntennaHeight = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
        if (txtAntennaHeight == null) {
            missingId = rootView.getResources().getResourceName(i);
        } else {
            i = R.id.txt_antenna_L1;
            TextInputEditText txtAntennaL1 = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
            if (txtAntennaL1 == null) {
                missingId = rootView.getResources().getResourceName(i);
            } else {
                i = R.id.txt_antenna_L2;
                TextInputEditText txtAntennaL2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                if (txtAntennaL2 == null) {
                    missingId = rootView.getResources().getResourceName(i);
                } else {
                    i = R.id.txt_antenna_method;
                    AppCompatAutoCompleteTextView txtAntennaMethod = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, i);
                    if (txtAntennaMethod == null) {
                        missingId = rootView.getResources().getResourceName(i);
                    } else {
                        i = R.id.txt_antenna_R;
                        TextInputEditText txtAntennaR = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                        if (txtAntennaR == null) {
                            missingId = rootView.getResources().getResourceName(i);
                        } else {
                            return new ContentSettingsAntennaBinding((LinearLayoutCompat) rootView, linearLayoutCompat, txtAntennaHeight, txtAntennaL1, txtAntennaL2, txtAntennaMethod, txtAntennaR);
                        }
                    }
                }
            }
        }
        // A view found under a listed id but of another type fails at its cast instead, with
        // ClassCastException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
