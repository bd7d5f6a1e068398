/*
 * Gives typed access to the GSM connection form: an auto/manual chip group with its two chips, and
 * the APN, APN user and APN password inputs together with their TextInputLayout wrappers. The
 * inflate overloads inflate content_settings_gsm and hand the root to bind. bind resolves nine
 * child views in a fixed order and builds the binding only when all are found. If one is absent,
 * bind throws with the resource name of the first missing id and skips the rest. Fields are final
 * and set once through the private constructor.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSettingsGsmBinding implements ViewBinding {
    /**
     * Same object as rootView: bind passes its cast root for both.
     */
    public final LinearLayoutCompat layoutGsm;
    /**
     * The wrapper layouts are separate fields and separate lookups from the edit texts, so a
     * layout that keeps one without the other fails bind.
     */
    public final TextInputLayout lblApnPassword;
    public final TextInputLayout lblGsmApn;
    public final TextInputLayout lblGsmApnUser;
    private final LinearLayoutCompat rootView;
    public final Chip gsmConnectChipAuto;
    public final ChipGroup gsmConnectChipGroup;
    public final Chip gsmConnectChipManual;
    public final TextInputEditText txtApnPassword;
    public final TextInputEditText txtGsmApn;
    public final TextInputEditText txtGsmApnUser;

    /**
     * Parameter order differs from field declaration order. bind passes its arguments in this
     * parameter order, with the root first and layoutGsm fifth.
     */
    private ContentSettingsGsmBinding(LinearLayoutCompat rootView, Chip gsmConnectChipAuto, ChipGroup gsmConnectChipGroup, Chip gsmConnectChipManual, LinearLayoutCompat layoutGsm, TextInputLayout lblApnPassword, TextInputLayout lblGsmApn, TextInputLayout lblGsmApnUser, TextInputEditText txtApnPassword, TextInputEditText txtGsmApn, TextInputEditText txtGsmApnUser) {
        this.rootView = rootView;
        this.gsmConnectChipAuto = gsmConnectChipAuto;
        this.gsmConnectChipGroup = gsmConnectChipGroup;
        this.gsmConnectChipManual = gsmConnectChipManual;
        this.layoutGsm = layoutGsm;
        this.lblApnPassword = lblApnPassword;
        this.lblGsmApn = lblGsmApn;
        this.lblGsmApnUser = lblGsmApnUser;
        this.txtApnPassword = txtApnPassword;
        this.txtGsmApn = txtGsmApn;
        this.txtGsmApnUser = txtGsmApnUser;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ContentSettingsGsmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentSettingsGsmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params. Attaching is done by the addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.content_settings_gsm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentSettingsGsmBinding bind(View rootView) {
        String missingId;
        // i holds the id just searched, so a null result names exactly that id. Each lookup runs
        // only after the earlier ones succeeded.
        int i = R.id.gsm_connect_chip_auto;
        Chip gsmConnectChipAuto = (Chip) ViewBindings.findChildViewById(rootView, i);
        if (gsmConnectChipAuto == null) {
            missingId = rootView.getResources().getResourceName(i);
        } else {
            i = R.id.gsm_connect_chip_group;
            ChipGroup gsmConnectChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, i);
            if (gsmConnectChipGroup == null) {
                missingId = rootView.getResources().getResourceName(i);
            } else {
                i = R.id.gsm_connect_chip_manual;
                Chip gsmConnectChipManual = (Chip) ViewBindings.findChildViewById(rootView, i);
                if (gsmConnectChipManual == null) {
                    missingId = rootView.getResources().getResourceName(i);
                } else {
                    // The root cast comes after the three chip lookups. A root of another type
                    // therefore fails with ClassCastException only once those chips are found, and
                    // a missing chip is reported first.
                    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) rootView;
                    i = R.id.lbl_apn_password;
                    TextInputLayout lblApnPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                    if (lblApnPassword == null) {
                        missingId = rootView.getResources().getResourceName(i);
                    } else {
                        i = R.id.lbl_gsm_apn;
                        TextInputLayout lblGsmApn = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                        if (lblGsmApn == null) {
                            missingId = rootView.getResources().getResourceName(i);
                        } else {
                            i = R.id.lbl_gsm_apn_user;
                            TextInputLayout lblGsmApnUser = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                            if (lblGsmApnUser == null) {
                                missingId = rootView.getResources().getResourceName(i);
                            } else {
                                // The three inputs are looked up from here on. For example, if
                                // txt_gsm_apn is absent, the message names it and txt_gsm_apn_user
                                // is never searched.
                                i = R.id.txt_apn_password;
                                TextInputEditText txtApnPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                if (txtApnPassword == null) {
                                    missingId = rootView.getResources().getResourceName(i);
                                } else {
                                    i = R.id.txt_gsm_apn;
                                    TextInputEditText txtGsmApn = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                    if (txtGsmApn == null) {
                                        missingId = rootView.getResources().getResourceName(i);
                                    } else {
                                        i = R.id.txt_gsm_apn_user;
                                        TextInputEditText txtGsmApnUser = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                        if (txtGsmApnUser == null) {
                                            missingId = rootView.getResources().getResourceName(i);
                                        } else {
                                            // linearLayoutCompat goes in twice, as rootView and as
                                            // layoutGsm.
                                            return new ContentSettingsGsmBinding(linearLayoutCompat, gsmConnectChipAuto, gsmConnectChipGroup, gsmConnectChipManual, linearLayoutCompat, lblApnPassword, lblGsmApn, lblGsmApnUser, txtApnPassword, txtGsmApn, txtGsmApnUser);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A view found under a listed id but of another type fails at its cast with
        // ClassCastException and never reaches this line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
