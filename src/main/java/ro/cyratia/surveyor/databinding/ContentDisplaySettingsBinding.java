/*
 * Binds the content_display_settings layout: a LinearLayoutCompat root holding four MaterialSwitch
 * views, three Chip views and two Slider views. bind looks up all nine ids in a fixed sequence and
 * throws on the first one that is absent, while inflate only creates the tree and hands it to
 * bind. The resulting instance exposes each view as a public final field and gives the root
 * through getRoot. Reading or changing a control's state goes through these fields and the
 * widget's own API.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

import ro.cyratia.surveyor.R;

public final class ContentDisplaySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialSwitch chkFillPolys;

  @NonNull
  public final Chip chkOptCircle;

  @NonNull
  public final Chip chkOptCross;

  @NonNull
  public final Chip chkOptSquare;

  @NonNull
  public final MaterialSwitch chkShowCode;

  @NonNull
  public final MaterialSwitch chkShowName;

  @NonNull
  public final MaterialSwitch chkShowZ;

  @NonNull
  public final Slider sldLineSize;

  @NonNull
  public final Slider sldSymbolSize;

  /**
   * Parameter order is alphabetical by field name and mixes the three view types. Four parameters
   * are MaterialSwitch, three are Chip and two are Slider, so a swap within one type compiles and
   * silently binds the wrong view.
   */
  private ContentDisplaySettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialSwitch chkFillPolys, @NonNull Chip chkOptCircle,
      @NonNull Chip chkOptCross, @NonNull Chip chkOptSquare, @NonNull MaterialSwitch chkShowCode,
      @NonNull MaterialSwitch chkShowName, @NonNull MaterialSwitch chkShowZ,
      @NonNull Slider sldLineSize, @NonNull Slider sldSymbolSize) {
    this.rootView = rootView;
    this.chkFillPolys = chkFillPolys;
    this.chkOptCircle = chkOptCircle;
    this.chkOptCross = chkOptCross;
    this.chkOptSquare = chkOptSquare;
    this.chkShowCode = chkShowCode;
    this.chkShowName = chkShowName;
    this.chkShowZ = chkShowZ;
    this.sldLineSize = sldLineSize;
    this.sldSymbolSize = sldSymbolSize;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_display_settings, parent, false);
    // Attaching here rather than through the inflater keeps the returned root the layout's own
    // root. parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDisplaySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Of the nine lookups, only the first absent id is reported. For example, if chk_opt_cross
      // and sld_line_size are both absent, the message names only chk_opt_cross.
      id = R.id.chk_fill_polys;
      MaterialSwitch chkFillPolys = ViewBindings.findChildViewById(rootView, id);
      if (chkFillPolys == null) {
        break missingId;
      }

      id = R.id.chk_opt_circle;
      Chip chkOptCircle = ViewBindings.findChildViewById(rootView, id);
      if (chkOptCircle == null) {
        break missingId;
      }

      id = R.id.chk_opt_cross;
      Chip chkOptCross = ViewBindings.findChildViewById(rootView, id);
      if (chkOptCross == null) {
        break missingId;
      }

      id = R.id.chk_opt_square;
      Chip chkOptSquare = ViewBindings.findChildViewById(rootView, id);
      if (chkOptSquare == null) {
        break missingId;
      }

      id = R.id.chk_show_code;
      MaterialSwitch chkShowCode = ViewBindings.findChildViewById(rootView, id);
      if (chkShowCode == null) {
        break missingId;
      }

      id = R.id.chk_show_name;
      MaterialSwitch chkShowName = ViewBindings.findChildViewById(rootView, id);
      if (chkShowName == null) {
        break missingId;
      }

      id = R.id.chk_show_z;
      MaterialSwitch chkShowZ = ViewBindings.findChildViewById(rootView, id);
      if (chkShowZ == null) {
        break missingId;
      }

      // The sliders come last, so their absence is reported only once all seven switches and chips
      // are found.
      id = R.id.sld_line_size;
      Slider sldLineSize = ViewBindings.findChildViewById(rootView, id);
      if (sldLineSize == null) {
        break missingId;
      }

      id = R.id.sld_symbol_size;
      Slider sldSymbolSize = ViewBindings.findChildViewById(rootView, id);
      if (sldSymbolSize == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root must be a LinearLayoutCompat for
      // the cast to pass.
      return new ContentDisplaySettingsBinding((LinearLayoutCompat) rootView, chkFillPolys,
          chkOptCircle, chkOptCross, chkOptSquare, chkShowCode, chkShowName, chkShowZ, sldLineSize,
          sldSymbolSize);
    }
    // For example, "Missing required view with ID: ro.cyratia.surveyor:id/chk_show_z".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
