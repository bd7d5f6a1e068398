/*
 * Gives typed access to the device-mode chooser: a chip group and its base, rover and static
 * chips. The inflate overloads inflate content_settings_device and pass the root to bind. bind
 * resolves the four views in order and builds the binding only when all exist; otherwise it throws
 * with the name of the first absent id.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import ro.cyratia.surveyor.R;

public final class ContentSettingsDeviceBinding implements ViewBinding {
    public final Chip deviceModeChipBase;
    public final ChipGroup deviceModeChipGroup;
    public final Chip deviceModeChipRover;
    public final Chip deviceModeChipStatic;
    private final LinearLayoutCompat rootView;

    private ContentSettingsDeviceBinding(LinearLayoutCompat rootView, Chip deviceModeChipBase, ChipGroup deviceModeChipGroup, Chip deviceModeChipRover, Chip deviceModeChipStatic) {
        this.rootView = rootView;
        this.deviceModeChipBase = deviceModeChipBase;
        this.deviceModeChipGroup = deviceModeChipGroup;
        this.deviceModeChipRover = deviceModeChipRover;
        this.deviceModeChipStatic = deviceModeChipStatic;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ContentSettingsDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentSettingsDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is honored by the addView below, not by the inflater, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.content_settings_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentSettingsDeviceBinding bind(View rootView) {
        String missingId;
        // Each lookup runs only after the one before it succeeded, and i keeps the id last
        // searched so a null result names that id. With device_mode_chip_rover absent, the static
        // chip is never looked up.
        int i = R.id.device_mode_chip_base;
        Chip deviceModeChipBase = (Chip) ViewBindings.findChildViewById(rootView, i);
        if (deviceModeChipBase == null) {
            missingId = rootView.getResources().getResourceName(i);
        } else {
            i = R.id.device_mode_chip_group;
            ChipGroup deviceModeChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, i);
            if (deviceModeChipGroup == null) {
                missingId = rootView.getResources().getResourceName(i);
            } else {
                i = R.id.device_mode_chip_rover;
                Chip deviceModeChipRover = (Chip) ViewBindings.findChildViewById(rootView, i);
                if (deviceModeChipRover == null) {
                    missingId = rootView.getResources().getResourceName(i);
                } else {
                    i = R.id.device_mode_chip_static;
                    Chip deviceModeChipStatic = (Chip) ViewBindings.findChildViewById(rootView, i);
                    if (deviceModeChipStatic == null) {
                        missingId = rootView.getResources().getResourceName(i);
                    } else {
                        // The root is cast only here, after all four lookups. A root of another
                        // type with every chip present throws ClassCastException, while one
                        // missing a chip gets the missing-view message first.
                        return new ContentSettingsDeviceBinding((LinearLayoutCompat) rootView, deviceModeChipBase, deviceModeChipGroup, deviceModeChipRover, deviceModeChipStatic);
                    }
                }
            }
        }
        // A view of the wrong type under a listed id fails at its cast with ClassCastException and
        // never reaches this line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
