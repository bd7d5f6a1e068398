/*
 * Binds the content_select_export layout, which holds four export-type radio buttons, their radio
 * group and two switches. Both inflate overloads build the view tree and end in bind, so a binding
 * exists only once every required view has been found. bind looks up each view beneath the root
 * and passes them to the private constructor, which keeps them in final fields that callers read
 * directly. getRoot hands back the LinearLayoutCompat root so the caller can place the tree in a
 * dialog or container.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import ro.cyratia.surveyor.R;

public final class ContentSelectExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RadioButton radioCsv;

  @NonNull
  public final RadioButton radioDxf;

  @NonNull
  public final RadioGroup radioGroupType;

  @NonNull
  public final RadioButton radioKml;

  @NonNull
  public final RadioButton radioShapefile;

  @NonNull
  public final MaterialSwitch switchCreateZip;

  @NonNull
  public final MaterialSwitch switchIncludeRef;

  private ContentSelectExportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RadioButton radioCsv, @NonNull RadioButton radioDxf,
      @NonNull RadioGroup radioGroupType, @NonNull RadioButton radioKml,
      @NonNull RadioButton radioShapefile, @NonNull MaterialSwitch switchCreateZip,
      @NonNull MaterialSwitch switchIncludeRef) {
    this.rootView = rootView;
    this.radioCsv = radioCsv;
    this.radioDxf = radioDxf;
    this.radioGroupType = radioGroupType;
    this.radioKml = radioKml;
    this.radioShapefile = radioShapefile;
    this.switchCreateZip = switchCreateZip;
    this.switchIncludeRef = switchIncludeRef;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSelectExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSelectExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root rather than the parent;
    // parent only supplies layout params here. Attaching is done separately below, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.content_select_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSelectExportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below, with id still
    // holding the failed ID. Lookups run in this fixed order, so when several views are missing
    // only the first in this order is reported.
    missingId: {
      id = R.id.radio_csv;
      // findChildViewById searches the root's children and their descendants and infers its return
      // type from the assignment, so a view with this ID but a different class fails with
      // ClassCastException instead of reaching the null check.
      RadioButton radioCsv = ViewBindings.findChildViewById(rootView, id);
      if (radioCsv == null) {
        break missingId;
      }

      id = R.id.radio_dxf;
      RadioButton radioDxf = ViewBindings.findChildViewById(rootView, id);
      if (radioDxf == null) {
        break missingId;
      }

      id = R.id.radio_group_type;
      RadioGroup radioGroupType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupType == null) {
        break missingId;
      }

      id = R.id.radio_kml;
      RadioButton radioKml = ViewBindings.findChildViewById(rootView, id);
      if (radioKml == null) {
        break missingId;
      }

      id = R.id.radio_shapefile;
      RadioButton radioShapefile = ViewBindings.findChildViewById(rootView, id);
      if (radioShapefile == null) {
        break missingId;
      }

      id = R.id.switch_create_zip;
      MaterialSwitch switchCreateZip = ViewBindings.findChildViewById(rootView, id);
      if (switchCreateZip == null) {
        break missingId;
      }

      id = R.id.switch_include_ref;
      MaterialSwitch switchIncludeRef = ViewBindings.findChildViewById(rootView, id);
      if (switchIncludeRef == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the layout's top element
      // to be a LinearLayoutCompat.
      return new ContentSelectExportBinding((LinearLayoutCompat) rootView, radioCsv, radioDxf,
          radioGroupType, radioKml, radioShapefile, switchCreateZip, switchIncludeRef);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
