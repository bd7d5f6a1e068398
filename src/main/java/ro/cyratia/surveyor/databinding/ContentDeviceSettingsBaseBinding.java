/*
 * Binds the content_device_settings_base layout: a LinearLayoutCompat root with a ChipGroup,
 * baseChipGroup, and three Chip views, baseChipBaseInternet, baseChipExtUhf and baseChipIntUhf.
 * bind looks the ids up in alphabetical order of their names, so the group is resolved between the
 * chips, and a binding exists only if all four are found. The class keeps no state beyond the root
 * and these four references, and it attaches no listeners.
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

public final class ContentDeviceSettingsBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Chip baseChipBaseInternet;

  @NonNull
  public final Chip baseChipExtUhf;

  @NonNull
  public final ChipGroup baseChipGroup;

  @NonNull
  public final Chip baseChipIntUhf;

  /**
   * Each chip gets its own field besides baseChipGroup, so callers reach a chip directly rather
   * than through the group.
   */
  private ContentDeviceSettingsBaseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Chip baseChipBaseInternet, @NonNull Chip baseChipExtUhf,
      @NonNull ChipGroup baseChipGroup, @NonNull Chip baseChipIntUhf) {
    this.rootView = rootView;
    this.baseChipBaseInternet = baseChipBaseInternet;
    this.baseChipExtUhf = baseChipExtUhf;
    this.baseChipGroup = baseChipGroup;
    this.baseChipIntUhf = baseChipIntUhf;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDeviceSettingsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root's XML
    // layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDeviceSettingsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_device_settings_base, parent, false);
    // Attaching after inflating, instead of passing true to the inflater, keeps the returned root
    // equal to the layout root in both cases. parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDeviceSettingsBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the first lookup, so if the layout lacks this id the exception names
      // base_chip_base_internet even when later ids are also absent.
      id = R.id.base_chip_base_internet;
      Chip baseChipBaseInternet = ViewBindings.findChildViewById(rootView, id);
      if (baseChipBaseInternet == null) {
        break missingId;
      }

      id = R.id.base_chip_ext_uhf;
      Chip baseChipExtUhf = ViewBindings.findChildViewById(rootView, id);
      if (baseChipExtUhf == null) {
        break missingId;
      }

      id = R.id.base_chip_group;
      ChipGroup baseChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (baseChipGroup == null) {
        break missingId;
      }

      id = R.id.base_chip_int_uhf;
      Chip baseChipIntUhf = ViewBindings.findChildViewById(rootView, id);
      if (baseChipIntUhf == null) {
        break missingId;
      }

      return new ContentDeviceSettingsBaseBinding((LinearLayoutCompat) rootView, baseChipBaseInternet, baseChipExtUhf, baseChipGroup, baseChipIntUhf);
    }
    // For example, "Missing required view with ID: ro.cyratia.surveyor:id/base_chip_ext_uhf".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
