/*
 * Gives typed access to the root of the large_icon_layout layout, a LinearLayoutCompat, along the
 * same inflate-then-bind path: the one-argument inflate passes no parent, the three-argument one
 * inflates detached and attaches on request, and bind checks for null and casts.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import ro.cyratia.surveyor.R;

public final class LargeIconLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    private LargeIconLayoutBinding(@NonNull LinearLayoutCompat rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LargeIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LargeIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater itself; attaching happens below, only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.large_icon_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LargeIconLayoutBinding bind(@NonNull View rootView) {
        // A null view fails at once with the message "rootView" instead of later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LargeIconLayoutBinding((LinearLayoutCompat) rootView);
    }
}
