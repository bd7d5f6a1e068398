package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_list_grid_item}.
 * It provides direct references to all views in the layout without the need for
 * {@code findViewById} calls.
 */
public final class ContentListGridItemBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final MaterialCardView rootView;

    @NonNull
    /** The edit action button. */
    public final MaterialButton btnEditAction;

    @NonNull
    /** The first divider. */
    public final MaterialDivider divider1;

    @NonNull
    /** The cloud icon for the list item. */
    public final AppCompatImageView imgCloudIcon;

    @NonNull
    /** The icon for the list item. */
    public final AppCompatImageView imgIcon;

    @NonNull
    /** The cloud text label. */
    public final MaterialTextView txtCloud;

    @NonNull
    /** The device address text. */
    public final MaterialTextView txtDeviceAddress;

    @NonNull
    /** The device extra description text. */
    public final MaterialTextView txtDeviceExtra;

    @NonNull
    /** The device name text. */
    public final MaterialTextView txtDeviceName;

    /**
     * Private constructor to initialize the binding object.
     * Sets all fields with the provided views.
     *
     * @param rootView The root view of the layout.
     * @param btnEditAction The edit action button.
     * @param divider1 The first divider.
     * @param imgCloudIcon The cloud icon for the list item.
     * @param imgIcon The icon for the list item.
     * @param txtCloud The cloud text label.
     * @param txtDeviceAddress The device address text.
     * @param txtDeviceExtra The device extra description text.
     * @param txtDeviceName The device name text.
     */
    private ContentListGridItemBinding(@NonNull MaterialCardView rootView,
                                       @NonNull MaterialButton btnEditAction,
                                       @NonNull MaterialDivider divider1,
                                       @NonNull AppCompatImageView imgCloudIcon,
                                       @NonNull AppCompatImageView imgIcon,
                                       @NonNull MaterialTextView txtCloud,
                                       @NonNull MaterialTextView txtDeviceAddress,
                                       @NonNull MaterialTextView txtDeviceExtra,
                                       @NonNull MaterialTextView txtDeviceName) {
        this.rootView = rootView;
        this.btnEditAction = btnEditAction;
        this.divider1 = divider1;
        this.imgCloudIcon = imgCloudIcon;
        this.imgIcon = imgIcon;
        this.txtCloud = txtCloud;
        this.txtDeviceAddress = txtDeviceAddress;
        this.txtDeviceExtra = txtDeviceExtra;
        this.txtDeviceName = txtDeviceName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates the view binding from a LayoutInflater.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of {@link ContentListGridItemBinding}.
     */
    @NonNull
    public static ContentListGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the view binding from a LayoutInflater, and optionally attaches it to a parent.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to attach the view to (optional).
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of {@link ContentListGridItemBinding}.
     */
    @NonNull
    public static ContentListGridItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent is passed only to resolve layout parameters for the card. Attaching is left
        // to the branch below so the card itself is returned.
        View root = inflater.inflate(R.layout.content_list_grid_item, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The card is attached before binding. A missing child then throws while the card is
        // already in parent.
        return bind(root);
    }

    /**
     * Binds the inflated view with its components.
     * Throws a NullPointerException if any required view is missing.
     *
     * @param rootView The root view of the layout.
     * @return A new instance of {@link ContentListGridItemBinding} with all views bound.
     */
    @NonNull
    public static ContentListGridItemBinding bind(@NonNull View rootView) {
        // id keeps the value of the lookup in progress, so after a break it identifies exactly the
        // view that was missing.
        int id;
        // Eight children are checked in this order and all are required. The first null stops the
        // checks, and only that view is reported.
        missingId: {
            id = R.id.btn_edit_action;
            MaterialButton btnEditAction = ViewBindings.findChildViewById(rootView, id);
            if (btnEditAction == null) {
                break missingId;
            }

            // The divider is looked up like any other child. Removing it from the layout makes
            // every bind fail here, not only code that uses it.
            id = R.id.divider1;
            MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.img_cloud_icon;
            AppCompatImageView imgCloudIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgCloudIcon == null) {
                break missingId;
            }

            id = R.id.img_icon;
            AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.txt_cloud;
            MaterialTextView txtCloud = ViewBindings.findChildViewById(rootView, id);
            if (txtCloud == null) {
                break missingId;
            }

            id = R.id.txt_device_address;
            MaterialTextView txtDeviceAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtDeviceAddress == null) {
                break missingId;
            }

            id = R.id.txt_device_extra;
            MaterialTextView txtDeviceExtra = ViewBindings.findChildViewById(rootView, id);
            if (txtDeviceExtra == null) {
                break missingId;
            }

            id = R.id.txt_device_name;
            MaterialTextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (txtDeviceName == null) {
                break missingId;
            }

            // The root must be a MaterialCardView. Any other root type throws ClassCastException
            // once the children are found.
            return new ContentListGridItemBinding((MaterialCardView) rootView, btnEditAction,
                    divider1, imgCloudIcon, imgIcon, txtCloud, txtDeviceAddress, txtDeviceExtra,
                    txtDeviceName);
        }
        // This runs only after a break. The resource name is resolved from the id left by the
        // failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the resource name, for example a name ending in
        // "id/txt_cloud" when that view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
