/*
 * Gives typed access to the fragment_add_points_from_point layout: a LinearLayoutCompat root and
 * twenty-three named children, among them a MaterialSwitch and two sets of point inputs. The first
 * set, P1, has x, y and z text fields; the second, P2, has x and y text fields plus
 * TextInputLayout views for them. The inflate overloads create the tree and pass its root to bind.
 * bind looks each child up by id in a fixed order and either returns a binding whose fields are
 * all non-null or throws naming the first id it could not find. The binding only holds references;
 * nothing here reads or changes what the views show.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

/**
 * Instances come only from bind, through the private constructor, so one never exists with a field
 * left unset.
 */
public final class FragmentAddPointsFromPointBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot as LinearLayoutCompat rather than plain View; bind's
     * cast is what guarantees that type.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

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

    /**
     * The switch widget itself is stored, not its checked state, so any current value must be read
     * from the live view; nothing here copies it.
     */
    @NonNull
    public final MaterialSwitch chkExtend;

    @NonNull
    public final AppCompatImageView imgIcon;

    @NonNull
    public final TextInputLayout lblNamePrefix;

    @NonNull
    public final MaterialTextView lblOffset;

    /**
     * lblP2X and lblP2Y are TextInputLayout views bound separately from txtP2X and txtP2Y, giving
     * distinct handles to the layout views and to the editable text fields.
     */
    @NonNull
    public final TextInputLayout lblP2X;

    @NonNull
    public final TextInputLayout lblP2Y;

    @NonNull
    public final MaterialTextView lblReference;

    @NonNull
    public final LinearLayoutCompat lytP1Details;

    @NonNull
    public final LinearLayoutCompat lytP2Details;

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
    public final TextInputEditText txtP2X;

    @NonNull
    public final TextInputEditText txtP2Y;

    @NonNull
    public final MaterialTextView txtTitle;

    /**
     * Twenty-four parameters in field order; bind must supply them in that same order, and since
     * many adjacent ones share a type, such as lblP2X and lblP2Y, a transposition compiles but
     * binds the wrong view.
     */
    private FragmentAddPointsFromPointBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull MaterialButton btnAdd1, @NonNull AppCompatImageView btnCancel,
            @NonNull MaterialButton btnSave, @NonNull MaterialButton btnSelectPosition1,
            @NonNull MaterialButton btnSelectTarget1, @NonNull MaterialSwitch chkExtend,
            @NonNull AppCompatImageView imgIcon, @NonNull TextInputLayout lblNamePrefix,
            @NonNull MaterialTextView lblOffset, @NonNull TextInputLayout lblP2X,
            @NonNull TextInputLayout lblP2Y, @NonNull MaterialTextView lblReference,
            @NonNull LinearLayoutCompat lytP1Details, @NonNull LinearLayoutCompat lytP2Details,
            @NonNull LinearLayoutCompat lytPointSource, @NonNull TextInputEditText txtNamePrefix,
            @NonNull MaterialTextView txtP1Name, @NonNull TextInputEditText txtP1X,
            @NonNull TextInputEditText txtP1Y, @NonNull TextInputEditText txtP1Z,
            @NonNull TextInputEditText txtP2X, @NonNull TextInputEditText txtP2Y,
            @NonNull MaterialTextView txtTitle) {
        this.rootView = rootView;
        this.btnAdd1 = btnAdd1;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.btnSelectPosition1 = btnSelectPosition1;
        this.btnSelectTarget1 = btnSelectTarget1;
        this.chkExtend = chkExtend;
        this.imgIcon = imgIcon;
        this.lblNamePrefix = lblNamePrefix;
        this.lblOffset = lblOffset;
        this.lblP2X = lblP2X;
        this.lblP2Y = lblP2Y;
        this.lblReference = lblReference;
        this.lytP1Details = lytP1Details;
        this.lytP2Details = lytP2Details;
        this.lytPointSource = lytPointSource;
        this.txtNamePrefix = txtNamePrefix;
        this.txtP1Name = txtP1Name;
        this.txtP1X = txtP1X;
        this.txtP1Y = txtP1Y;
        this.txtP1Z = txtP1Z;
        this.txtP2X = txtP2X;
        this.txtP2Y = txtP2Y;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddPointsFromPointBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflater without a ViewGroup to build the root's layout
        // parameters from, and nothing is attached, so the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddPointsFromPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed regardless of attachToParent: attaching inside the inflater would make
        // it return the parent, while bind below must receive the layout's own root.
        View root = inflater.inflate(R.layout.fragment_add_points_from_point, parent, false);
        // Requesting attachment with a null parent fails at addView, so a parent is required
        // whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView; if a child lookup then throws, the root
        // remains in the parent.
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout; it never returns null, and it expects
     * rootView to be a LinearLayoutCompat whose children carry all twenty-three ids.
     */
    @NonNull
    public static FragmentAddPointsFromPointBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first one missing breaks out with its id.
        int id;
        missingId: {
            // id is reassigned before every lookup so that, at a break, it names the view that
            // failed: with btn_add1 through btn_select_target1 found but chk_extend absent, id
            // equals R.id.chk_extend and the lookups from img_icon on are skipped.
            id = R.id.btn_add1;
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

            id = R.id.chk_extend;
            // A child with id chk_extend that is not a MaterialSwitch fails the implicit cast on
            // assignment with ClassCastException, not a break, so the missing-view message covers
            // only absent ids.
            MaterialSwitch chkExtend = ViewBindings.findChildViewById(rootView, id);
            if (chkExtend == null) {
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

            id = R.id.lbl_offset;
            MaterialTextView lblOffset = ViewBindings.findChildViewById(rootView, id);
            if (lblOffset == null) {
                break missingId;
            }

            id = R.id.lbl_p2_x;
            TextInputLayout lblP2X = ViewBindings.findChildViewById(rootView, id);
            if (lblP2X == null) {
                break missingId;
            }

            id = R.id.lbl_p2_y;
            TextInputLayout lblP2Y = ViewBindings.findChildViewById(rootView, id);
            if (lblP2Y == null) {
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

            id = R.id.lyt_p2_details;
            LinearLayoutCompat lytP2Details = ViewBindings.findChildViewById(rootView, id);
            if (lytP2Details == null) {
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

            id = R.id.txt_p2_x;
            TextInputEditText txtP2X = ViewBindings.findChildViewById(rootView, id);
            if (txtP2X == null) {
                break missingId;
            }

            id = R.id.txt_p2_y;
            TextInputEditText txtP2Y = ViewBindings.findChildViewById(rootView, id);
            if (txtP2Y == null) {
                break missingId;
            }

            id = R.id.txt_title;
            MaterialTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Only reached after all twenty-three lookups succeeded; the cast of rootView to
            // LinearLayoutCompat comes last and throws ClassCastException for any other root type.
            return new FragmentAddPointsFromPointBinding((LinearLayoutCompat) rootView, btnAdd1,
                    btnCancel, btnSave, btnSelectPosition1, btnSelectTarget1, chkExtend, imgIcon,
                    lblNamePrefix, lblOffset, lblP2X, lblP2Y, lblReference, lytP1Details,
                    lytP2Details, lytPointSource, txtNamePrefix, txtP1Name, txtP1X, txtP1Y, txtP1Z,
                    txtP2X, txtP2Y, txtTitle);
        }
        // getResourceName yields "package:type/entry", e.g. "ro.cyratia.surveyor:id/chk_extend", so
        // the message names the view rather than its integer id.
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups run in alphabetical id order, so if lbl_offset and txt_title were both absent
        // the message would name only lbl_offset, the earlier one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
