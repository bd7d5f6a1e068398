package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import ro.cyratia.surveyor.R;

/**
 * View binding class for {@link R.layout#content_progress}.
 */
public final class ContentProgressBinding implements ViewBinding {
    @NonNull
    /** The root view of the layout. */
    private final LinearLayoutCompat rootView;

    /**
     * Private constructor to initialize the binding object.
     *
     * @param rootView The root view of the layout.
     */
    private ContentProgressBinding(@NonNull LinearLayoutCompat rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates the view binding from a LayoutInflater.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of {@link ContentProgressBinding}.
     */
    @NonNull
    public static ContentProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the view binding from a LayoutInflater, and optionally attaches it to a parent.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to attach the view to (optional).
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of {@link ContentProgressBinding}.
     */
    @NonNull
    public static ContentProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent supplies only layout parameters. Attaching is done by the branch below.
        View root = inflater.inflate(R.layout.content_progress, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the inflated root view.
     * Throws a NullPointerException if the root view is null.
     *
     * @param rootView The root view of the layout.
     * @return A new instance of {@link ContentProgressBinding}.
     */
    @NonNull
    public static ContentProgressBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at run time. Casting null would succeed and
        // create a binding with a null root, so the check rejects it here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There are no child views to look up, so only the root's type is checked. A root that is
        // not a LinearLayoutCompat throws ClassCastException.
        return new ContentProgressBinding((LinearLayoutCompat) rootView);
    }
}
