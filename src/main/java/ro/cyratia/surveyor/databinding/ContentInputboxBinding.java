package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_inputbox}.
 * It provides direct references to all views in the layout without the need for
 * {@code findViewById} calls.
 */
public final class ContentInputboxBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final LinearLayoutCompat rootView;

    @NonNull
    /** The antenna layout, which is the root view itself. */
    public final LinearLayoutCompat layoutAntenna;

    @NonNull
    /** The label for the text input field. */
    public final TextInputLayout lblInput;

    @NonNull
    /** The input field for the layout. */
    public final TextInputEditText txtInput;

    /**
     * Private constructor to initialize the binding object.
     *
     * @param rootView The root view of the layout.
     * @param layoutAntenna The antenna layout, which is the root view itself.
     * @param lblInput The label for the text input field.
     * @param txtInput The input field for the layout.
     */
    private ContentInputboxBinding(@NonNull LinearLayoutCompat rootView,
                                   @NonNull LinearLayoutCompat layoutAntenna,
                                   @NonNull TextInputLayout lblInput,
                                   @NonNull TextInputEditText txtInput) {
        this.rootView = rootView;
        this.layoutAntenna = layoutAntenna;
        this.lblInput = lblInput;
        this.txtInput = txtInput;
    }

    // Gets the root view of this binding for use in the UI.
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    // Inflates the binding from the specified LayoutInflater.
    @NonNull
    public static ContentInputboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Inflates the binding from the specified LayoutInflater, and optionally, the specified parent.
    @NonNull
    public static ContentInputboxBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout parameters only. Attaching is done explicitly so the returned
        // binding wraps the inflated root.
        View root = inflater.inflate(R.layout.content_inputbox, parent, false);
        // With attachToParent true, a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Binds the provided view to the binding class and returns a new instance.
    @NonNull
    public static ContentInputboxBinding bind(@NonNull View rootView) {
        int id;
        // The root cast runs before any lookup. A root of another type fails with
        // ClassCastException, not with the missing-view message.
        missingId: {
            // The antenna layout is the root view itself.
            LinearLayoutCompat layoutAntenna = (LinearLayoutCompat) rootView;

            // findChildViewById searches below rootView, so ids of child views are required here
            // while the root needs no id lookup.
            id = R.id.lbl_input;
            TextInputLayout lblInput = ViewBindings.findChildViewById(rootView, id);
            if (lblInput == null) {
                break missingId;
            }

            id = R.id.txt_input;
            TextInputEditText txtInput = ViewBindings.findChildViewById(rootView, id);
            if (txtInput == null) {
                break missingId;
            }

            // rootView and layoutAntenna are the same object, so both references change together.
            return new ContentInputboxBinding((LinearLayoutCompat) rootView, layoutAntenna, lblInput,
                    txtInput);
        }
        // This is reached only through a break. The id still names the input view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
