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

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.materialswitch.MaterialSwitch;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_filtering}.
 * It provides direct references to all views in the layout without the need for
 * {@code findViewById} calls.
 */
public final class ContentFilteringBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final LinearLayoutCompat rootView;

    @NonNull
    /** ChipGroup for sort order (ascending/descending). */
    public final ChipGroup chipGroupSortOrder;

    @NonNull
    /** Chip for sorting in ascending order. */
    public final Chip chipSortAscending;

    @NonNull
    /** Chip for sorting in descending order. */
    public final Chip chipSortDescending;

    @NonNull
    /** Switch to toggle cloud projects filter. */
    public final MaterialSwitch switchCloudProjects;

    @NonNull
    /** Auto-complete dropdown for sort criteria. */
    public final AppCompatAutoCompleteTextView txtSortCriteria;

    /**
     * Private constructor to initialize the binding object.
     * Sets all fields with the provided views.
     *
     * @param rootView The root view of the layout.
     * @param chipGroupSortOrder ChipGroup for sort order (ascending/descending).
     * @param chipSortAscending Chip for sorting in ascending order.
     * @param chipSortDescending Chip for sorting in descending order.
     * @param switchCloudProjects Switch to toggle cloud projects filter.
     * @param txtSortCriteria Auto-complete dropdown for sort criteria.
     */
    private ContentFilteringBinding(@NonNull LinearLayoutCompat rootView,
                                    @NonNull ChipGroup chipGroupSortOrder,
                                    @NonNull Chip chipSortAscending,
                                    @NonNull Chip chipSortDescending,
                                    @NonNull MaterialSwitch switchCloudProjects,
                                    @NonNull AppCompatAutoCompleteTextView txtSortCriteria) {
        this.rootView = rootView;
        this.chipGroupSortOrder = chipGroupSortOrder;
        this.chipSortAscending = chipSortAscending;
        this.chipSortDescending = chipSortDescending;
        this.switchCloudProjects = switchCloudProjects;
        this.txtSortCriteria = txtSortCriteria;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding from the specified LayoutInflater.
     *
     * @param inflater The LayoutInflater to inflate the layout.
     * @return The new instance of ContentFilteringBinding.
     */
    @NonNull
    public static ContentFilteringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the binding from the specified LayoutInflater and optionally attaches it to a parent.
     *
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return The new instance of ContentFilteringBinding.
     */
    @NonNull
    public static ContentFilteringBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used to build the root's layout parameters. The false flag keeps the
        // inflater from attaching, because attaching is handled by the branch below.
        View root = inflater.inflate(R.layout.content_filtering, parent, false);
        // attachToParent true requires a non-null parent. Otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is called after any attach. A failed lookup therefore leaves the root added to
        // parent while the exception propagates.
        return bind(root);
    }

    /**
     * Binds the layout's views to the binding object.
     * Throws a NullPointerException if any required view is missing.
     *
     * @param rootView The root view of the layout.
     * @return The new instance of ContentFilteringBinding.
     */
    @NonNull
    public static ContentFilteringBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so its value survives a break and can be
        // reported below.
        int id;
        // Each lookup must succeed before the next starts. When more than one view is missing,
        // only the earliest one here is named.
        missingId: {
            // The chip group is checked before its own chips. A layout missing the group is
            // reported as the group, not as a chip.
            id = R.id.chip_group_sort_order;
            ChipGroup chipGroupSortOrder = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupSortOrder == null) {
                break missingId;
            }

            id = R.id.chip_sort_ascending;
            Chip chipSortAscending = ViewBindings.findChildViewById(rootView, id);
            if (chipSortAscending == null) {
                break missingId;
            }

            id = R.id.chip_sort_descending;
            Chip chipSortDescending = ViewBindings.findChildViewById(rootView, id);
            if (chipSortDescending == null) {
                break missingId;
            }

            id = R.id.switch_cloud_projects;
            MaterialSwitch switchCloudProjects = ViewBindings.findChildViewById(rootView, id);
            if (switchCloudProjects == null) {
                break missingId;
            }

            id = R.id.txt_sort_criteria;
            AppCompatAutoCompleteTextView txtSortCriteria = ViewBindings.findChildViewById(rootView, id);
            if (txtSortCriteria == null) {
                break missingId;
            }

            // The cast requires a LinearLayoutCompat root and throws ClassCastException otherwise,
            // after all five children were found.
            return new ContentFilteringBinding((LinearLayoutCompat) rootView,
                    chipGroupSortOrder,
                    chipSortAscending, chipSortDescending,
                    switchCloudProjects, txtSortCriteria);
        }
        // This is reached only when a lookup returned null. The id is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
