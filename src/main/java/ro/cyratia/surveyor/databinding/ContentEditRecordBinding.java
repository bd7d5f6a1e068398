package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_edit_record}.
 * It provides direct references to all views in the layout without the need for
 * {@code findViewById} calls.
 */
public final class ContentEditRecordBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final ScrollView rootView;

    @NonNull
    /** The "Add Photo" button. */
    public final MaterialButton btnAddPhoto;

    @NonNull
    /** The color image. */
    public final AppCompatImageView imgColor;

    @NonNull
    /** The layout containing the details of the first point. */
    public final LinearLayoutCompat lytP1Details;

    @NonNull
    /** The text description for the record. */
    public final TextInputEditText txtDescription;

    @NonNull
    /** The text name for the record. */
    public final TextInputEditText txtName;

    @NonNull
    /** The X coordinate of the first point. */
    public final TextInputEditText txtP1X;

    @NonNull
    /** The Y coordinate of the first point. */
    public final TextInputEditText txtP1Y;

    @NonNull
    /** The Z coordinate of the first point. */
    public final TextInputEditText txtP1Z;

    /**
     * Private constructor to initialize the binding object.
     * Sets all fields with the provided views.
     *
     * @param rootView The root view of the layout.
     * @param btnAddPhoto The "Add Photo" button.
     * @param imgColor The color image.
     * @param lytP1Details The layout containing the details of the first point.
     * @param txtDescription The text description for the record.
     * @param txtName The text name for the record.
     * @param txtP1X The X coordinate of the first point.
     * @param txtP1Y The Y coordinate of the first point.
     * @param txtP1Z The Z coordinate of the first point.
     */
    private ContentEditRecordBinding(@NonNull ScrollView rootView,
                                     @NonNull MaterialButton btnAddPhoto,
                                     @NonNull AppCompatImageView imgColor,
                                     @NonNull LinearLayoutCompat lytP1Details,
                                     @NonNull TextInputEditText txtDescription,
                                     @NonNull TextInputEditText txtName,
                                     @NonNull TextInputEditText txtP1X,
                                     @NonNull TextInputEditText txtP1Y,
                                     @NonNull TextInputEditText txtP1Z) {
        this.rootView = rootView;
        this.btnAddPhoto = btnAddPhoto;
        this.imgColor = imgColor;
        this.lytP1Details = lytP1Details;
        this.txtDescription = txtDescription;
        this.txtName = txtName;
        this.txtP1X = txtP1X;
        this.txtP1Y = txtP1Y;
        this.txtP1Z = txtP1Z;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding from the specified LayoutInflater.
     *
     * @param inflater The LayoutInflater to inflate the layout.
     * @return The new instance of ContentEditRecordBinding.
     */
    @NonNull
    public static ContentEditRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the binding from the specified LayoutInflater and optionally attaches it to a parent.
     *
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return The new instance of ContentEditRecordBinding.
     */
    @NonNull
    public static ContentEditRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Adding the view is done explicitly
        // below, so the returned binding's root is always the inflated ScrollView.
        View root = inflater.inflate(R.layout.content_edit_record, parent, false);
        // A true attachToParent with a null parent fails in addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the addView call. A missing view therefore throws while the root
        // is already a child of parent.
        return bind(root);
    }

    /**
     * Binds the layout's views to the binding object.
     * Throws a NullPointerException if any required view is missing.
     *
     * @param rootView The root view of the layout.
     * @return The new instance of ContentEditRecordBinding.
     */
    @NonNull
    public static ContentEditRecordBinding bind(@NonNull View rootView) {
        // The last id assigned before a break identifies the missing view, so each id assignment
        // must stay ahead of its lookup.
        int id;
        // All eight views are required. The first null in this order ends the block, and later
        // views are never looked up.
        missingId: {
            id = R.id.btn_add_photo;
            MaterialButton btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnAddPhoto == null) {
                break missingId;
            }

            id = R.id.img_color;
            AppCompatImageView imgColor = ViewBindings.findChildViewById(rootView, id);
            if (imgColor == null) {
                break missingId;
            }

            id = R.id.lyt_p1_details;
            LinearLayoutCompat lytP1Details = ViewBindings.findChildViewById(rootView, id);
            if (lytP1Details == null) {
                break missingId;
            }

            id = R.id.txt_description;
            TextInputEditText txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.txt_name;
            TextInputEditText txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.txt_p1_x;
            TextInputEditText txtP1X = ViewBindings.findChildViewById(rootView, id);
            if (txtP1X == null) {
                break missingId;
            }

            id = R.id.txt_p1_y;
            TextInputEditText txtP1Y = ViewBindings.findChildViewById(rootView, id);
            if (txtP1Y == null) {
                break missingId;
            }

            id = R.id.txt_p1_z;
            TextInputEditText txtP1Z = ViewBindings.findChildViewById(rootView, id);
            if (txtP1Z == null) {
                break missingId;
            }

            // The root must itself be a ScrollView, or this cast throws ClassCastException even
            // though every child was found.
            return new ContentEditRecordBinding((ScrollView) rootView, btnAddPhoto, imgColor,
                    lytP1Details, txtDescription, txtName, txtP1X, txtP1Y, txtP1Z);
        }
        // This runs only after a break. The resource name of the failing id becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown here as an unchecked failure, so callers of inflate see
        // it without declaring it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
