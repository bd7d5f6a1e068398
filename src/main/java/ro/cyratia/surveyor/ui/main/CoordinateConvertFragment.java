/*
 * Converts a point between two coordinate forms in both directions. Editing any field of point 1
 * recomputes point 2 through the selected projection, and editing point 2 recomputes point 1. Each
 * watcher acts only while one of its own fields has focus, so the setText calls that fill the
 * other side do not trigger the reverse conversion. Choosing a projection stores its index and
 * reconverts from point 1.
 */
package ro.cyratia.surveyor.ui.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.databinding.FragmentCoordinateConvertBinding;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class CoordinateConvertFragment extends Fragment {
    private FragmentCoordinateConvertBinding binding;
    /**
     * Index into ProjectionTools.projectionNames; it stays 0 until the user picks a projection.
     */
    private int projection;
    private ProjectionTools transform;
    private final TextWatcher p1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus tells typing apart from results being written. p2Changed sets these fields
            // while a point 2 field has focus, so this test fails and no loop starts.
            if (binding.txtP1X.hasFocus() || binding.txtP1Y.hasFocus() || binding.txtP1Z.hasFocus()) {
                p1Changed();
            }
        }
    };
    private final TextWatcher p2Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same guard for the other side: when p1Changed writes point 2 while a point 1 field
            // has focus, nothing calls back into p1Changed.
            if (binding.txtP2X.hasFocus() || binding.txtP2Y.hasFocus() || binding.txtP2Z.hasFocus()) {
                p2Changed();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentCoordinateConvertBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController navController = Navigation.findNavController(binding.getRoot());
        binding.btnCancel.setOnClickListener((v) -> navController.popBackStack());
        binding.txtProjection.setText(ProjectionTools.getProjectionName(projection));
        binding.txtProjection.setOnClickListener((v) -> new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.select_projection)
                .setItems(ProjectionTools.projectionNames, (dialog, which) -> {
                    binding.txtProjection.setText(ProjectionTools.getProjectionName(which));
                    this.projection = which;
                    // Reconverting from point 1 refreshes point 2 with the new projection; if
                    // point 1 does not parse, nothing changes.
                    p1Changed();
                }).create()
                .show());
        // This instance serves transformTo in p1Changed; the reverse path uses the static
        // transformFrom.
        transform = new ProjectionTools();
        binding.txtP1X.addTextChangedListener(p1Watcher);
        binding.txtP1Y.addTextChangedListener(p1Watcher);
        binding.txtP1Z.addTextChangedListener(p1Watcher);
        binding.txtP2X.addTextChangedListener(p2Watcher);
        binding.txtP2Y.addTextChangedListener(p2Watcher);
        binding.txtP2Z.addTextChangedListener(p2Watcher);
    }

    private void p1Changed() {
        if (binding.txtP1X.getText() == null) {
            return;
        }
        if (binding.txtP1Y.getText() == null) {
            return;
        }
        if (binding.txtP1Z.getText() == null) {
            return;
        }
        double x, y, z;
        // All three fields must parse, or nothing is written. An empty field or a comma decimal
        // such as 1,5 throws, is logged, and point 2 keeps its old values. Double.parseDouble
        // ignores the locale, so 1.5 is the accepted form.
        try {
            x = Double.parseDouble(binding.txtP1X.getText().toString());
            y = Double.parseDouble(binding.txtP1Y.getText().toString());
            z = Double.parseDouble(binding.txtP1Z.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ProjectionTools.Coordinates coord = new ProjectionTools.Coordinates(x, y, z);
        ProjectionTools.Coordinates result = transform.transformTo(projection, coord);
        // String.valueOf prints the double's full form, so a large result such as ten million
        // appears as 1.0E7.
        binding.txtP2X.setText(String.valueOf(result.getX()));
        binding.txtP2Y.setText(String.valueOf(result.getY()));
        binding.txtP2Z.setText(String.valueOf(result.getZ()));
    }

    private void p2Changed() {
        if (binding.txtP2X.getText() == null) {
            return;
        }
        if (binding.txtP2Y.getText() == null) {
            return;
        }
        if (binding.txtP2Z.getText() == null) {
            return;
        }
        double x, y, z;
        try {
            // Same rule as in p1Changed: any field that fails to parse leaves point 1 untouched.
            x = Double.parseDouble(binding.txtP2X.getText().toString());
            y = Double.parseDouble(binding.txtP2Y.getText().toString());
            z = Double.parseDouble(binding.txtP2Z.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ProjectionTools.Coordinates coord = new ProjectionTools.Coordinates(x, y, z);
        // Converts back with the same projection index that p1Changed uses.
        ProjectionTools.Coordinates result = ProjectionTools.transformFrom(projection, coord);
        binding.txtP1X.setText(String.valueOf(result.getX()));
        binding.txtP1Y.setText(String.valueOf(result.getY()));
        binding.txtP1Z.setText(String.valueOf(result.getZ()));
    }
}
