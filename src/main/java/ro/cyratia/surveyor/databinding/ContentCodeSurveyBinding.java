/*
 * Wraps the content_code_survey layout, whose LinearLayoutCompat root contains two Chip views and
 * a RecyclerView named layoutCodes. inflate creates the view tree and passes it to bind, and bind
 * can also be given an already inflated tree. Either way the three children are resolved once, in
 * the order btnCustom, btnSelectGroup, layoutCodes, and the instance keeps them in public final
 * fields.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import ro.cyratia.surveyor.R;

public final class ContentCodeSurveyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Chip btnCustom;

  @NonNull
  public final Chip btnSelectGroup;

  @NonNull
  public final RecyclerView layoutCodes;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ContentCodeSurveyBinding(@NonNull LinearLayoutCompat rootView, @NonNull Chip btnCustom,
      @NonNull Chip btnSelectGroup, @NonNull RecyclerView layoutCodes) {
    this.rootView = rootView;
    this.btnCustom = btnCustom;
    this.btnSelectGroup = btnSelectGroup;
    this.layoutCodes = layoutCodes;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same view object that bind was given.
    return rootView;
  }

  @NonNull
  public static ContentCodeSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCodeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false lets the root pick up layout params suited to
    // parent. addView then attaches it only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_code_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCodeSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_custom;
      Chip btnCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      id = R.id.btn_select_group;
      Chip btnSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectGroup == null) {
        break missingId;
      }

      id = R.id.layout_codes;
      RecyclerView layoutCodes = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodes == null) {
        break missingId;
      }

      // The LinearLayoutCompat cast fails with ClassCastException if rootView is some other type.
      return new ContentCodeSurveyBinding((LinearLayoutCompat) rootView, btnCustom, btnSelectGroup,
          layoutCodes);
    }
    // For example, "Missing required view with ID: ro.cyratia.surveyor:id/layout_codes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
