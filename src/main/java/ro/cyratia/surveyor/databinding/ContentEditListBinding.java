package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_edit_list}.
 * It provides direct references to all views in the layout without the need for
 * {@code findViewById} calls.
 */
public final class ContentEditListBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final ConstraintLayout rootView;

    @NonNull
    /** The edit action button. */
    public final MaterialButton btnEditAction;

    @NonNull
    /** The first dot delimiter. */
    public final AppCompatImageView delimiterDot1;

    @NonNull
    /** The icon for the record. */
    public final AppCompatImageView imgRecordIcon;

    @NonNull
    /** The text description for the record. */
    public final MaterialTextView txtDescription;

    @NonNull
    /** The text extra description for the record. */
    public final MaterialTextView txtDescriptionExtra;

    @NonNull
    /** The text title for the record. */
    public final MaterialTextView txtTitle;

    /**
     * Private constructor to initialize the binding object.
     *
     * @param rootView The root view of the layout.
     * @param btnEditAction The edit action button.
     * @param delimiterDot1 The first dot delimiter.
     * @param imgRecordIcon The icon for the record.
     * @param txtDescription The text description for the record.
     * @param txtDescriptionExtra The text extra description for the record.
     * @param txtTitle The text title for the record.
     */
    private ContentEditListBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull MaterialButton btnEditAction,
                                   @NonNull AppCompatImageView delimiterDot1,
                                   @NonNull AppCompatImageView imgRecordIcon,
                                   @NonNull MaterialTextView txtDescription,
                                   @NonNull MaterialTextView txtDescriptionExtra,
                                   @NonNull MaterialTextView txtTitle) {
        this.rootView = rootView;
        this.btnEditAction = btnEditAction;
        this.delimiterDot1 = delimiterDot1;
        this.imgRecordIcon = imgRecordIcon;
        this.txtDescription = txtDescription;
        this.txtDescriptionExtra = txtDescriptionExtra;
        this.txtTitle = txtTitle;
    }

    // Gets the root view of this binding for use in the UI.
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // Inflates the binding from the specified LayoutInflater.
    @NonNull
    public static ContentEditListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Inflates the binding from the specified LayoutInflater, and optionally, the specified parent.
    @NonNull
    public static ContentEditListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters are resolved against it.
        // Attaching happens separately below, so this method always returns the layout's own root
        // and never the parent.
        View root = inflater.inflate(R.layout.content_edit_list, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs. If a required child is missing, bind throws after
        // the view has already been added to parent.
        return bind(root);
    }

    // Binds the provided view to the binding class and returns a new instance.
    @NonNull
    public static ContentEditListBinding bind(@NonNull View rootView) {
        // When a break leaves the block, id still holds the resource that was just looked up, so
        // the exception below names the view that failed.
        int id;
        // Lookups run in this fixed order. When several views are missing, only the first one in
        // this order is reported.
        missingId: {
            id = R.id.btn_edit_action;
            MaterialButton btnEditAction = ViewBindings.findChildViewById(rootView, id);
            if (btnEditAction == null) {
                break missingId;
            }

            id = R.id.delimiter_dot1;
            AppCompatImageView delimiterDot1 = ViewBindings.findChildViewById(rootView, id);
            if (delimiterDot1 == null) {
                break missingId;
            }

            id = R.id.img_record_icon;
            AppCompatImageView imgRecordIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgRecordIcon == null) {
                break missingId;
            }

            id = R.id.txt_description;
            MaterialTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.txt_description_extra;
            MaterialTextView txtDescriptionExtra = ViewBindings.findChildViewById(rootView, id);
            if (txtDescriptionExtra == null) {
                break missingId;
            }

            id = R.id.txt_title;
            MaterialTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given view is not a ConstraintLayout, for
            // example a root taken from a different layout.
            return new ContentEditListBinding((ConstraintLayout) rootView, btnEditAction, delimiterDot1,
                    imgRecordIcon, txtDescription, txtDescriptionExtra, txtTitle);
        }
        // This is reached only through a break. getResourceName turns the numeric id into a
        // readable "package:type/name" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
