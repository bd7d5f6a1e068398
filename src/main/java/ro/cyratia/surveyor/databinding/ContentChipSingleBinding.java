/*
 * Wraps the content_chip_single layout, whose root view is itself the Chip, so the holder has no
 * child fields and getRoot returns that chip. inflate creates the chip and hands it to bind, which
 * only checks for null and casts.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import ro.cyratia.surveyor.R;

public final class ContentChipSingleBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ContentChipSingleBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentChipSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentChipSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_chip_single, parent, false);
    // A true attachToParent with a null parent fails here, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentChipSingleBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would reject a null root, so it is checked explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a Chip; any other view type throws ClassCastException here.
    return new ContentChipSingleBinding((Chip) rootView);
  }
}
