/*
 * Gives typed access to the fragment_add_circle layout: a LinearLayoutCompat root plus seventeen
 * named children, held in fields so callers avoid repeated id lookups. Both inflate overloads
 * build the view tree and pass its root to bind. bind resolves every child by id in a fixed
 * sequence, then either returns a complete binding or throws naming the first absent view. The
 * private constructor is called only from bind, and getRoot hands back the root for callers to
 * attach or return.
 */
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class FragmentAddCircleBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, whose return type narrows ViewBinding's View to
     * LinearLayoutCompat; bind casts the incoming view to that type, so a root of another class
     * never reaches this field.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Each public view field is final and receives a lookup result that bind has already checked
     * for null, so holders can read it without null checks for as long as they keep the binding.
     */
    @NonNull
    public final MaterialButton btnAdd1;

    @NonNull
    public final AppCompatImageView btnCancel;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final MaterialButton btnSelectPosition1;

    @NonNull
    public final MaterialButton btnSelectTarget1;

    @NonNull
    public final AppCompatImageView imgIcon;

    @NonNull
    public final TextInputLayout lblNamePrefix;

    @NonNull
    public final MaterialTextView lblReference;

    @NonNull
    public final LinearLayoutCompat lytP1Details;

    @NonNull
    public final LinearLayoutCompat lytPointSource;

    @NonNull
    public final TextInputEditText txtNamePrefix;

    @NonNull
    public final MaterialTextView txtP1Name;

    @NonNull
    public final TextInputEditText txtP1X;

    @NonNull
    public final TextInputEditText txtP1Y;

    @NonNull
    public final TextInputEditText txtP1Z;

    @NonNull
    public final TextInputEditText txtRadius;

    @NonNull
    public final MaterialTextView txtTitle;

    /**
     * Arguments follow field order, and bind must pass them in the same sequence; several
     * neighbours share a type, such as btnSave and btnSelectPosition1, so a swap would still
     * compile yet bind the wrong widget.
     */
    private FragmentAddCircleBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialButton btnAdd1,
            @NonNull AppCompatImageView btnCancel, @NonNull MaterialButton btnSave,
            @NonNull MaterialButton btnSelectPosition1, @NonNull MaterialButton btnSelectTarget1,
            @NonNull AppCompatImageView imgIcon, @NonNull TextInputLayout lblNamePrefix,
            @NonNull MaterialTextView lblReference, @NonNull LinearLayoutCompat lytP1Details,
            @NonNull LinearLayoutCompat lytPointSource, @NonNull TextInputEditText txtNamePrefix,
            @NonNull MaterialTextView txtP1Name, @NonNull TextInputEditText txtP1X,
            @NonNull TextInputEditText txtP1Y, @NonNull TextInputEditText txtP1Z,
            @NonNull TextInputEditText txtRadius, @NonNull MaterialTextView txtTitle) {
        this.rootView = rootView;
        this.btnAdd1 = btnAdd1;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.btnSelectPosition1 = btnSelectPosition1;
        this.btnSelectTarget1 = btnSelectTarget1;
        this.imgIcon = imgIcon;
        this.lblNamePrefix = lblNamePrefix;
        this.lblReference = lblReference;
        this.lytP1Details = lytP1Details;
        this.lytPointSource = lytPointSource;
        this.txtNamePrefix = txtNamePrefix;
        this.txtP1Name = txtP1Name;
        this.txtP1X = txtP1X;
        this.txtP1Y = txtP1Y;
        this.txtP1Z = txtP1Z;
        this.txtRadius = txtRadius;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no ViewGroup to create layout parameters for the root,
     * and the result stays detached until a caller adds it somewhere.
     */
    @NonNull
    public static FragmentAddCircleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddCircleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach: with true it would return the parent instead
        // of the layout root, and bind needs the root; the parent here only supplies layout
        // parameters.
        View root = inflater.inflate(R.layout.fragment_add_circle, parent, false);
        // Attaching requires a non-null parent, because addView is called on it directly; when
        // attachToParent is false a null parent is accepted.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing the exception comes after the root
        // has already joined the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentAddCircleBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first one missing breaks out with its id.
        int id;
        missingId: {
            // Setting id before each lookup keeps it pointing at the view being sought: if
            // btn_add1 and btn_cancel exist but btn_save does not, id holds R.id.btn_save when the
            // break happens, and the later lookups never run.
            id = R.id.btn_add1;
            // findChildViewById searches the root's children and returns null when none carries
            // this id; assigning to a typed local adds a checked cast, so a view with this id but
            // another class throws ClassCastException instead of breaking out.
            MaterialButton btnAdd1 = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd1 == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            AppCompatImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_select_position1;
            MaterialButton btnSelectPosition1 = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectPosition1 == null) {
                break missingId;
            }

            id = R.id.btn_select_target1;
            MaterialButton btnSelectTarget1 = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectTarget1 == null) {
                break missingId;
            }

            id = R.id.img_icon;
            AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.lbl_name_prefix;
            TextInputLayout lblNamePrefix = ViewBindings.findChildViewById(rootView, id);
            if (lblNamePrefix == null) {
                break missingId;
            }

            id = R.id.lbl_reference;
            MaterialTextView lblReference = ViewBindings.findChildViewById(rootView, id);
            if (lblReference == null) {
                break missingId;
            }

            id = R.id.lyt_p1_details;
            LinearLayoutCompat lytP1Details = ViewBindings.findChildViewById(rootView, id);
            if (lytP1Details == null) {
                break missingId;
            }

            id = R.id.lyt_point_source;
            LinearLayoutCompat lytPointSource = ViewBindings.findChildViewById(rootView, id);
            if (lytPointSource == null) {
                break missingId;
            }

            id = R.id.txt_name_prefix;
            TextInputEditText txtNamePrefix = ViewBindings.findChildViewById(rootView, id);
            if (txtNamePrefix == null) {
                break missingId;
            }

            id = R.id.txt_p1_name;
            MaterialTextView txtP1Name = ViewBindings.findChildViewById(rootView, id);
            if (txtP1Name == null) {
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

            id = R.id.txt_radius;
            TextInputEditText txtRadius = ViewBindings.findChildViewById(rootView, id);
            if (txtRadius == null) {
                break missingId;
            }

            id = R.id.txt_title;
            MaterialTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; the root's own type is checked
            // last, by this cast, which throws ClassCastException for anything other than a
            // LinearLayoutCompat.
            return new FragmentAddCircleBinding((LinearLayoutCompat) rootView, btnAdd1, btnCancel,
                    btnSave, btnSelectPosition1, btnSelectTarget1, imgIcon, lblNamePrefix,
                    lblReference, lytP1Details, lytPointSource, txtNamePrefix, txtP1Name, txtP1X,
                    txtP1Y, txtP1Z, txtRadius, txtTitle);
        }
        // getResourceName returns the full "package:type/entry" form, such as
        // "ro.cyratia.surveyor:id/btn_save", so the message names the view rather than a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Control arrives here only through a break, so id belongs to the first missing view in
        // lookup order, and only one missing view is reported even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
