/*
 * Gives typed access to the RTK settings form: an on/off switch and five inputs for server, port,
 * mountpoint, user and password, each also bound through a TextInputLayout. Both inflate overloads
 * inflate content_settings_rtk and hand the root to bind. bind resolves eleven child views one
 * after another: labels first, then the switch, then the edit texts. The binding is built only
 * when all are found; otherwise bind throws with the resource name of the first absent id and
 * looks up nothing after it. Every field is final and set once by the private constructor.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSettingsRtkBinding implements ViewBinding {
    /**
     * Same object as rootView; bind passes its cast root for both arguments.
     */
    public final LinearLayoutCompat layoutRtk;
    /**
     * The labels and their inputs are separate fields and separate lookups, so a layout that keeps
     * one without the other fails bind.
     */
    public final TextInputLayout lblRtkMountpoint;
    public final TextInputLayout lblRtkPassword;
    public final TextInputLayout lblRtkPort;
    public final TextInputLayout lblRtkServer;
    public final TextInputLayout lblRtkUser;
    private final LinearLayoutCompat rootView;
    public final SwitchCompat switchRtk;
    /**
     * The values in these inputs are never read or checked in this class; bind only requires the
     * views to exist.
     */
    public final TextInputEditText txtRtkMountpoint;
    public final TextInputEditText txtRtkPassword;
    public final TextInputEditText txtRtkPort;
    public final TextInputEditText txtRtkServer;
    public final TextInputEditText txtRtkUser;

    private ContentSettingsRtkBinding(LinearLayoutCompat rootView, LinearLayoutCompat layoutRtk, TextInputLayout lblRtkMountpoint, TextInputLayout lblRtkPassword, TextInputLayout lblRtkPort, TextInputLayout lblRtkServer, TextInputLayout lblRtkUser, SwitchCompat switchRtk, TextInputEditText txtRtkMountpoint, TextInputEditText txtRtkPassword, TextInputEditText txtRtkPort, TextInputEditText txtRtkServer, TextInputEditText txtRtkUser) {
        this.rootView = rootView;
        this.layoutRtk = layoutRtk;
        this.lblRtkMountpoint = lblRtkMountpoint;
        this.lblRtkPassword = lblRtkPassword;
        this.lblRtkPort = lblRtkPort;
        this.lblRtkServer = lblRtkServer;
        this.lblRtkUser = lblRtkUser;
        this.switchRtk = switchRtk;
        this.txtRtkMountpoint = txtRtkMountpoint;
        this.txtRtkPassword = txtRtkPassword;
        this.txtRtkPort = txtRtkPort;
        this.txtRtkServer = txtRtkServer;
        this.txtRtkUser = txtRtkUser;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ContentSettingsRtkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentSettingsRtkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params. Attaching is left to the addView below,
        // which throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.content_settings_rtk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentSettingsRtkBinding bind(View rootView) {
        String missingId;
        // The cast runs before any lookup, so a root that is not a LinearLayoutCompat fails with
        // ClassCastException before any missing-view check.
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) rootView;
        // i holds the id just searched, so a null result names that id, and each later lookup runs
        // only after the earlier ones succeed. For example, a layout lacking switch_rtk passes all
        // five label lookups, then fails naming switch_rtk, and none of the five edit texts are
        // searched.
        int i = R.id.lbl_rtk_mountpoint;
        TextInputLayout lblRtkMountpoint = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
        if (lblRtkMountpoint == null) {
            missingId = rootView.getResources().getResourceName(i);
        } else {
            i = R.id.lbl_rtk_password;
            TextInputLayout lblRtkPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
            if (lblRtkPassword == null) {
                missingId = rootView.getResources().getResourceName(i);
            } else {
                i = R.id.lbl_rtk_port;
                TextInputLayout lblRtkPort = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                if (lblRtkPort == null) {
                    missingId = rootView.getResources().getResourceName(i);
                } else {
                    i = R.id.lbl_rtk_server;
                    TextInputLayout lblRtkServer = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                    if (lblRtkServer == null) {
                        missingId = rootView.getResources().getResourceName(i);
                    } else {
                        i = R.id.lbl_rtk_user;
                        TextInputLayout lblRtkUser = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                        if (lblRtkUser == null) {
                            missingId = rootView.getResources().getResourceName(i);
                        } else {
                            i = R.id.switch_rtk;
                            SwitchCompat switchRtk = (SwitchCompat) ViewBindings.findChildViewById(rootView, i);
                            if (switchRtk == null) {
                                missingId = rootView.getResources().getResourceName(i);
                            } else {
                                // The edit texts come last, in the same mountpoint, password,
                                // port, server, user order as the labels.
                                i = R.id.txt_rtk_mountpoint;
                                TextInputEditText txtRtkMountpoint = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                if (txtRtkMountpoint == null) {
                                    missingId = rootView.getResources().getResourceName(i);
                                } else {
                                    i = R.id.txt_rtk_password;
                                    TextInputEditText txtRtkPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                    if (txtRtkPassword == null) {
                                        missingId = rootView.getResources().getResourceName(i);
                                    } else {
                                        i = R.id.txt_rtk_port;
                                        TextInputEditText txtRtkPort = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                        if (txtRtkPort == null) {
                                            missingId = rootView.getResources().getResourceName(i);
                                        } else {
                                            i = R.id.txt_rtk_server;
                                            TextInputEditText txtRtkServer = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                            if (txtRtkServer == null) {
                                                missingId = rootView.getResources().getResourceName(i);
                                            } else {
                                                i = R.id.txt_rtk_user;
                                                TextInputEditText txtRtkUser = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                                if (txtRtkUser == null) {
                                                    missingId = rootView.getResources().getResourceName(i);
                                                } else {
                                                    // The arguments follow constructor order: the root
                                                    // twice (rootView and layoutRtk), five labels, the
                                                    // switch, then five inputs. Swapping two arguments
                                                    // of the same type would compile but bind the wrong
                                                    // views.
                                                    return new ContentSettingsRtkBinding(linearLayoutCompat, linearLayoutCompat, lblRtkMountpoint, lblRtkPassword, lblRtkPort, lblRtkServer, lblRtkUser, switchRtk, txtRtkMountpoint, txtRtkPassword, txtRtkPort, txtRtkServer, txtRtkUser);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A view present under a listed id but of another type fails at its cast with
        // ClassCastException and never reaches this line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
