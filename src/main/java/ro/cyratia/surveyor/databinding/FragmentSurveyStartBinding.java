/*
 * Wraps the root view of the fragment_survey_start layout, which must be a CoordinatorLayout, so
 * callers can inflate or bind that layout and reach its root through getRoot. Both inflate methods
 * end in bind, which checks the view for null and casts it.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import ro.cyratia.surveyor.R;

public final class FragmentSurveyStartBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    private FragmentSurveyStartBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSurveyStartBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's root are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSurveyStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding the view afterwards gives one path for both cases, and the
        // inflated root, not the parent, is what reaches bind.
        View root = inflater.inflate(R.layout.fragment_survey_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSurveyStartBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type fails here with a ClassCastException.
        return new FragmentSurveyStartBinding((CoordinatorLayout) rootView);
    }
}
