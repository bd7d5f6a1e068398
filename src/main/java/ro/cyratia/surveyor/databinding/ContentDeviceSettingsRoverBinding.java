/*
 * Holds typed references to the content_device_settings_rover layout: a LinearLayoutCompat root,
 * one ChipGroup and five Chip views named datalinkChipBt, datalinkChipCell, datalinkChipExtUhf,
 * datalinkChipIntUhf and datalinkChipWifi. An instance comes only from bind, which can be called
 * directly or through either inflate overload. bind succeeds only when all six children are
 * present. Because the fields are final and public, code using the binding reads the views
 * straight from it after one lookup pass, with no further findViewById calls.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import ro.cyratia.surveyor.R;

public final class ContentDeviceSettingsRoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Chip datalinkChipBt;

  @NonNull
  public final Chip datalinkChipCell;

  @NonNull
  public final Chip datalinkChipExtUhf;

  @NonNull
  public final ChipGroup datalinkChipGroup;

  @NonNull
  public final Chip datalinkChipIntUhf;

  @NonNull
  public final Chip datalinkChipWifi;

  /**
   * Six view parameters plus the root. Their order must match the argument list in bind, because
   * all five Chip parameters share one type and a swap would still compile.
   */
  private ContentDeviceSettingsRoverBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Chip datalinkChipBt, @NonNull Chip datalinkChipCell,
      @NonNull Chip datalinkChipExtUhf, @NonNull ChipGroup datalinkChipGroup,
      @NonNull Chip datalinkChipIntUhf, @NonNull Chip datalinkChipWifi) {
    this.rootView = rootView;
    this.datalinkChipBt = datalinkChipBt;
    this.datalinkChipCell = datalinkChipCell;
    this.datalinkChipExtUhf = datalinkChipExtUhf;
    this.datalinkChipGroup = datalinkChipGroup;
    this.datalinkChipIntUhf = datalinkChipIntUhf;
    this.datalinkChipWifi = datalinkChipWifi;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDeviceSettingsRoverBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form with no parent that never attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDeviceSettingsRoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false on purpose so the returned View is the layout root and not
    // parent. If attachToParent is true while parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.content_device_settings_rover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDeviceSettingsRoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.datalink_chip_bt;
      Chip datalinkChipBt = ViewBindings.findChildViewById(rootView, id);
      if (datalinkChipBt == null) {
        break missingId;
      }

      id = R.id.datalink_chip_cell;
      Chip datalinkChipCell = ViewBindings.findChildViewById(rootView, id);
      if (datalinkChipCell == null) {
        break missingId;
      }

      id = R.id.datalink_chip_ext_uhf;
      Chip datalinkChipExtUhf = ViewBindings.findChildViewById(rootView, id);
      if (datalinkChipExtUhf == null) {
        break missingId;
      }

      // The ChipGroup is checked fourth, after three Chips, so a layout missing both the group and
      // datalink_chip_bt reports datalink_chip_bt.
      id = R.id.datalink_chip_group;
      ChipGroup datalinkChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (datalinkChipGroup == null) {
        break missingId;
      }

      id = R.id.datalink_chip_int_uhf;
      Chip datalinkChipIntUhf = ViewBindings.findChildViewById(rootView, id);
      if (datalinkChipIntUhf == null) {
        break missingId;
      }

      id = R.id.datalink_chip_wifi;
      Chip datalinkChipWifi = ViewBindings.findChildViewById(rootView, id);
      if (datalinkChipWifi == null) {
        break missingId;
      }

      // Every lookup has passed by this point. The root cast throws ClassCastException if the
      // layout root is not a LinearLayoutCompat.
      return new ContentDeviceSettingsRoverBinding((LinearLayoutCompat) rootView, datalinkChipBt,
          datalinkChipCell, datalinkChipExtUhf, datalinkChipGroup, datalinkChipIntUhf,
          datalinkChipWifi);
    }
    // The message carries the full resource name, for example
    // "ro.cyratia.surveyor:id/datalink_chip_cell".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
