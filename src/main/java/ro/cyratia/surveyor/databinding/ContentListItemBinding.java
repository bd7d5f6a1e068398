package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_list_item}.
 * It provides direct references to all views in the layout without the need for
 * {@code findViewById} calls.
 */
public final class ContentListItemBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final LinearLayoutCompat rootView;

    @NonNull
    /** The edit action button. */
    public final MaterialButton btnEditAction;

    @NonNull
    /** The icon for the list item. */
    public final AppCompatImageView imgIcon;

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
     * @param imgIcon The icon for the list item.
     * @param txtDeviceAddress The device address text.
     * @param txtDeviceExtra The device extra description text.
     * @param txtDeviceName The device name text.
     */
    private ContentListItemBinding(@NonNull LinearLayoutCompat rootView,
                                   @NonNull MaterialButton btnEditAction,
                                   @NonNull AppCompatImageView imgIcon,
                                   @NonNull MaterialTextView txtDeviceAddress,
                                   @NonNull MaterialTextView txtDeviceExtra,
                                   @NonNull MaterialTextView txtDeviceName) {
        this.rootView = rootView;
        this.btnEditAction = btnEditAction;
        this.imgIcon = imgIcon;
        this.txtDeviceAddress = txtDeviceAddress;
        this.txtDeviceExtra = txtDeviceExtra;
        this.txtDeviceName = txtDeviceName;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates the view binding from a LayoutInflater.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of {@link ContentListItemBinding}.
     */
    @NonNull
    public static ContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the view binding from a LayoutInflater, and optionally attaches it to a parent.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to attach the view to (optional).
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of {@link ContentListItemBinding}.
     */
    @NonNull
    public static ContentListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent is used only to create layout parameters for the root. The inflater is told
        // not to attach, so the root is what gets bound.
        View root = inflater.inflate(R.layout.content_list_item, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding follows the attach. A missing view throws after the root has been added to
        // parent.
        return bind(root);
    }

    /**
     * Binds the inflated view with its components.
     * Throws a NullPointerException if any required view is missing.
     *
     * @param rootView The root view of the layout.
     * @return A new instance of {@link ContentListItemBinding} with all views bound.
     */
    @NonNull
    public static ContentListItemBinding bind(@NonNull View rootView) {
        // The last assigned id is what the exception reports, so each lookup is preceded by its
        // own id assignment.
        int id;
        // All five views are required and checked in this order. When several are absent, only the
        // first is named.
        missingId: {
            id = R.id.btn_edit_action;
            MaterialButton btnEditAction = ViewBindings.findChildViewById(rootView, id);
            if (btnEditAction == null) {
                break missingId;
            }

            id = R.id.img_icon;
            AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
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

            // The cast requires a LinearLayoutCompat root and throws ClassCastException for any
            // other root type.
            return new ContentListItemBinding((LinearLayoutCompat) rootView, btnEditAction, imgIcon,
                    txtDeviceAddress, txtDeviceExtra, txtDeviceName);
        }
        // This is reached only through a break. The failing id is turned into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
