/*
 * Binds the views of the content_settings_wifi layout to typed fields. These are the SSID and
 * password inputs with their TextInputLayout labels, a DHCP switch with gateway, IP and mask
 * inputs, and a chip group with client and hotspot chips. inflate builds the tree from the layout
 * and delegates to bind, which can also be used on an existing tree. bind looks up all eleven
 * children by id and either constructs the binding or throws a NullPointerException naming the
 * first id it could not find. The root is cast to LinearLayoutCompat and kept both as rootView,
 * returned by getRoot, and as layoutWifi.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSettingsWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat layoutWifi;

  @NonNull
  public final TextInputLayout lblPassword;

  @NonNull
  public final TextInputLayout lblSsid;

  @NonNull
  public final SwitchCompat switchDhcp;

  @NonNull
  public final TextInputEditText txtDhcpGateway;

  @NonNull
  public final TextInputEditText txtDhcpIp;

  @NonNull
  public final TextInputEditText txtDhcpMask;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final TextInputEditText txtSsid;

  @NonNull
  public final Chip wifiModeChipClient;

  @NonNull
  public final ChipGroup wifiModeChipGroup;

  @NonNull
  public final Chip wifiModeChipHotspot;

  /**
   * Reached only from bind once all eleven lookups are non-null; rootView and layoutWifi are the
   * same view.
   */
  private ContentSettingsWifiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutWifi, @NonNull TextInputLayout lblPassword,
      @NonNull TextInputLayout lblSsid, @NonNull SwitchCompat switchDhcp,
      @NonNull TextInputEditText txtDhcpGateway, @NonNull TextInputEditText txtDhcpIp,
      @NonNull TextInputEditText txtDhcpMask, @NonNull TextInputEditText txtPassword,
      @NonNull TextInputEditText txtSsid, @NonNull Chip wifiModeChipClient,
      @NonNull ChipGroup wifiModeChipGroup, @NonNull Chip wifiModeChipHotspot) {
    this.rootView = rootView;
    this.layoutWifi = layoutWifi;
    this.lblPassword = lblPassword;
    this.lblSsid = lblSsid;
    this.switchDhcp = switchDhcp;
    this.txtDhcpGateway = txtDhcpGateway;
    this.txtDhcpIp = txtDhcpIp;
    this.txtDhcpMask = txtDhcpMask;
    this.txtPassword = txtPassword;
    this.txtSsid = txtSsid;
    this.wifiModeChipClient = wifiModeChipClient;
    this.wifiModeChipGroup = wifiModeChipGroup;
    this.wifiModeChipHotspot = wifiModeChipHotspot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSettingsWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSettingsWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here, and attachment is left to the next
    // step. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_settings_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSettingsWifiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the fixed order below, which need not match the layout's order. If
    // lbl_password and txt_ssid are both missing, the block exits at lbl_password, the first one
    // checked, and only that id is reported.
    missingId: {
      // The root cast happens before any child lookup, so a root of another class fails with
      // ClassCastException before any id is checked.
      LinearLayoutCompat layoutWifi = (LinearLayoutCompat) rootView;

      id = R.id.lbl_password;
      TextInputLayout lblPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblPassword == null) {
        break missingId;
      }

      id = R.id.lbl_ssid;
      TextInputLayout lblSsid = ViewBindings.findChildViewById(rootView, id);
      if (lblSsid == null) {
        break missingId;
      }

      id = R.id.switch_dhcp;
      // The expected class comes from the declared variable type, so a view under switch_dhcp that
      // is not a SwitchCompat fails here with ClassCastException rather than the missing-view
      // message.
      SwitchCompat switchDhcp = ViewBindings.findChildViewById(rootView, id);
      if (switchDhcp == null) {
        break missingId;
      }

      id = R.id.txt_dhcp_gateway;
      TextInputEditText txtDhcpGateway = ViewBindings.findChildViewById(rootView, id);
      if (txtDhcpGateway == null) {
        break missingId;
      }

      id = R.id.txt_dhcp_ip;
      TextInputEditText txtDhcpIp = ViewBindings.findChildViewById(rootView, id);
      if (txtDhcpIp == null) {
        break missingId;
      }

      id = R.id.txt_dhcp_mask;
      TextInputEditText txtDhcpMask = ViewBindings.findChildViewById(rootView, id);
      if (txtDhcpMask == null) {
        break missingId;
      }

      id = R.id.txt_password;
      TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_ssid;
      TextInputEditText txtSsid = ViewBindings.findChildViewById(rootView, id);
      if (txtSsid == null) {
        break missingId;
      }

      // Each chip is found by its own id anywhere below the root rather than through
      // wifiModeChipGroup, so each chip is checked independently of the group.
      id = R.id.wifi_mode_chip_client;
      Chip wifiModeChipClient = ViewBindings.findChildViewById(rootView, id);
      if (wifiModeChipClient == null) {
        break missingId;
      }

      id = R.id.wifi_mode_chip_group;
      ChipGroup wifiModeChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (wifiModeChipGroup == null) {
        break missingId;
      }

      id = R.id.wifi_mode_chip_hotspot;
      Chip wifiModeChipHotspot = ViewBindings.findChildViewById(rootView, id);
      if (wifiModeChipHotspot == null) {
        break missingId;
      }

      // Every reference passed here has passed its null check, so all public fields of the result
      // are non-null.
      return new ContentSettingsWifiBinding((LinearLayoutCompat) rootView, layoutWifi, lblPassword,
          lblSsid, switchDhcp, txtDhcpGateway, txtDhcpIp, txtDhcpMask, txtPassword, txtSsid,
          wifiModeChipClient, wifiModeChipGroup, wifiModeChipHotspot);
    }
    // Converts the int id left by the failed check into its package:type/entry resource name; an
    // id unknown to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
