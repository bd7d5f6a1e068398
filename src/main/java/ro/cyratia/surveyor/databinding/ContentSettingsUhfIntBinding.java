/*
 * Holds typed references to the views of the content_settings_uhf_int layout, so callers can reach
 * its dropdowns and frequency input without repeated lookups. The inflate overloads build the view
 * tree and hand it to bind, and bind can also be called directly on a tree that already exists.
 * bind casts the root to LinearLayoutCompat and resolves each required child by id. If a child is
 * absent it throws a NullPointerException naming the first missing id, so any instance it returns
 * has every field set. The root is stored twice: as rootView, which getRoot returns, and as
 * layoutUhfInt.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSettingsUhfIntBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat layoutUhfInt;

  @NonNull
  public final AppCompatAutoCompleteTextView txtBaudRate;

  @NonNull
  public final AppCompatAutoCompleteTextView txtChannel;

  @NonNull
  public final TextInputEditText txtChannelFreq;

  @NonNull
  public final TextInputLayout txtChannelFreqContainer;

  @NonNull
  public final AppCompatAutoCompleteTextView txtChannelSpacing;

  @NonNull
  public final AppCompatAutoCompleteTextView txtMessageType;

  @NonNull
  public final AppCompatAutoCompleteTextView txtProtocol;

  /**
   * Only bind calls this constructor, and only after every lookup has passed its null check;
   * rootView and layoutUhfInt receive the same object.
   */
  private ContentSettingsUhfIntBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutUhfInt, @NonNull AppCompatAutoCompleteTextView txtBaudRate,
      @NonNull AppCompatAutoCompleteTextView txtChannel, @NonNull TextInputEditText txtChannelFreq,
      @NonNull TextInputLayout txtChannelFreqContainer,
      @NonNull AppCompatAutoCompleteTextView txtChannelSpacing,
      @NonNull AppCompatAutoCompleteTextView txtMessageType,
      @NonNull AppCompatAutoCompleteTextView txtProtocol) {
    this.rootView = rootView;
    this.layoutUhfInt = layoutUhfInt;
    this.txtBaudRate = txtBaudRate;
    this.txtChannel = txtChannel;
    this.txtChannelFreq = txtChannelFreq;
    this.txtChannelFreqContainer = txtChannelFreqContainer;
    this.txtChannelSpacing = txtChannelSpacing;
    this.txtMessageType = txtMessageType;
    this.txtProtocol = txtProtocol;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSettingsUhfIntBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSettingsUhfIntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use it to build the root's layout params
    // without attaching the root; attachment happens only in the next step. If attachToParent is
    // true and parent is null, the call throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_settings_uhf_int, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSettingsUhfIntBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so at any break id still holds the view that
    // failed. For example, with txt_channel and txt_protocol both absent, the block exits at
    // txt_channel and only that name is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayoutCompat fails with
      // ClassCastException instead of the missing-view message.
      LinearLayoutCompat layoutUhfInt = (LinearLayoutCompat) rootView;

      id = R.id.txt_baud_rate;
      // findChildViewById searches below the root, and its result type is inferred from the
      // variable. A view with this id but another class therefore fails here with
      // ClassCastException.
      AppCompatAutoCompleteTextView txtBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (txtBaudRate == null) {
        break missingId;
      }

      id = R.id.txt_channel;
      AppCompatAutoCompleteTextView txtChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtChannel == null) {
        break missingId;
      }

      id = R.id.txt_channel_freq;
      TextInputEditText txtChannelFreq = ViewBindings.findChildViewById(rootView, id);
      if (txtChannelFreq == null) {
        break missingId;
      }

      id = R.id.txt_channel_freq_container;
      TextInputLayout txtChannelFreqContainer = ViewBindings.findChildViewById(rootView, id);
      if (txtChannelFreqContainer == null) {
        break missingId;
      }

      id = R.id.txt_channel_spacing;
      AppCompatAutoCompleteTextView txtChannelSpacing = ViewBindings.findChildViewById(rootView, id);
      if (txtChannelSpacing == null) {
        break missingId;
      }

      id = R.id.txt_message_type;
      AppCompatAutoCompleteTextView txtMessageType = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageType == null) {
        break missingId;
      }

      id = R.id.txt_protocol;
      AppCompatAutoCompleteTextView txtProtocol = ViewBindings.findChildViewById(rootView, id);
      if (txtProtocol == null) {
        break missingId;
      }

      return new ContentSettingsUhfIntBinding((LinearLayoutCompat) rootView, layoutUhfInt,
          txtBaudRate, txtChannel, txtChannelFreq, txtChannelFreqContainer, txtChannelSpacing,
          txtMessageType, txtProtocol);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
