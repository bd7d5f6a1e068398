/*
 * Each static method forwards its arguments unchanged to one setter, public field or constructor
 * on a framework, Material or ViewPager2 object, returning the result where there is one; the
 * methods share no state and need no call order.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationBarItemView;

import java.util.Map;

/**
 * Static wrappers around calls to newer Android platform APIs.
 */
public final class AndroidApiHelper {

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void doNothing() {
        // DO NOTHING
    }

    /**
     * The color int goes through as given, with no conversion or checks.
     */
    static public void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    static public void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }

    static public void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean cluster) {
        appBarLayout.setKeyboardNavigationCluster(cluster);
    }

    static public void setStateDescription(MaterialButton materialButton, CharSequence stateDescription) {
        materialButton.setStateDescription(stateDescription);
    }

    static public void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean defaultFocusHighlightEnabled) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled);
    }

    public static ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }

    /**
     * Stores the array reference itself, replacing any earlier value, so later changes to that
     * array show through the field.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] strings) {
        editorInfo.contentMimeTypes = strings;
    }

    /**
     * The raw Map is handed to the constructor as is; its key and value types are not checked
     * here.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Passes all six arguments through in the order received.
     */
    public static void saveAttributeData(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attributeSet, TypedArray viewAttrs, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, viewAttrs, defStyleAttr, defStyleRes);
    }
}
