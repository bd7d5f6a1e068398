/*
 * Bottom sheet dialog that shows the details of one project geometry: its name, an icon chosen by
 * geometry type and tinted by record type, and a list of title/value rows. The id constructor
 * takes a LiveData from the repository, and onViewCreated observes it, so each change rebuilds the
 * view. The object constructor renders the given geometry once. Rows flow from updateInterface
 * through populateList and populatePointItems into InfoListAdapter. Delete works only when both a
 * geometry and a repository are present. The Save button appears only if a result listener was set
 * before the view was created.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.databinding.FragmentGeometryInfoBinding;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class InfoBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "InfoBottomSheet";

    private FragmentGeometryInfoBinding binding;
    private LiveData<ProjectGeometry> geometryLiveData;
    private ProjectRepository repository;
    /**
     * Set directly in object mode, or replaced by the observer on each load in id mode. Delete and
     * Save act on whatever this holds at the time of the click.
     */
    private ProjectGeometry geometry;
    /**
     * Read only in onCreateView, so it has to be set before the sheet's view is created for the
     * Save button to appear.
     */
    private ResultListener listener;

    /**
     * The LiveData is requested here, but nothing observes it until onViewCreated.
     */
    public InfoBottomSheet(int id, ProjectRepository repository) {
        this.repository = repository;
        this.geometryLiveData = repository.getGeometry(id);
    }

    public InfoBottomSheet(ProjectGeometry geom) {
        this.geometry = geom;
    }

    /**
     * With this constructor every field stays null, so no details are filled in and Delete does
     * nothing.
     */
    public InfoBottomSheet() {
    }

    public void setOnResultListener(ResultListener l) {
        this.listener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The id names the frame that the Material bottom sheet dialog wraps around the content.
        // It is a private resource of that library, hence the lint suppression.
        @SuppressLint("PrivateResource")
        final int bottomSheetId = ro.cyratia.surveyor.R.id.design_bottom_sheet;
        // The frame is looked up when the dialog is shown, once its content exists. Skipping the
        // collapsed state and forcing STATE_EXPANDED makes the sheet open at full height and close
        // without stopping half-way.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(bottomSheetId);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGeometryInfoBinding.inflate(inflater, container, false);
        binding.imgClose.setOnClickListener(view -> dismiss());
        binding.btnDelete.setOnClickListener(view -> {
            // Guards the window before the first load in id mode, and object mode with no repository.
            if (geometry != null && repository != null) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.confirm_delete)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, (di, i) -> {
                            // The geometry is deleted before dismissing. In id mode the observed
                            // LiveData may emit again while the sheet is closing.
                            repository.delete(geometry);
                            dismiss();
                        })
                        .create()
                        .show();
            }
        });
        // The listener is checked only here. Setting one after the view exists leaves the Save
        // button hidden.
        if (listener != null) {
            binding.btnSave.setVisibility(View.VISIBLE);
            binding.btnSave.setOnClickListener(view -> {
                // Passes the current geometry field, which is null in id mode if nothing has
                // loaded yet.
                listener.onResult(geometry);
                dismiss();
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Id mode takes precedence over object mode. Each emission replaces the geometry field and
        // rebuilds the whole interface. With the empty constructor neither branch runs.
        if (geometryLiveData != null) {
            geometryLiveData.observe(this, loaded -> {
                this.geometry = loaded;
                updateInterface(loaded);
            });
        } else if (geometry != null) {
            updateInterface(geometry);
        }
    }

    /**
     * Sets the name, the icon and a freshly built row list. A new adapter and layout manager are
     * attached on every call.
     */
    private void updateInterface(ProjectGeometry geometry) {
        binding.txtName.setText(geometry.name);
        //update icon
        switch (geometry.geomType) {
            case ProjectGeometry.GEOM_POINT:
                binding.imgIcon.setImageResource(R.drawable.ic_round_location_on_24);
                break;
            case ProjectGeometry.GEOM_LINE:
                binding.imgIcon.setImageResource(R.drawable.ic_round_line_24);
                break;
            case ProjectGeometry.GEOM_POLYGON:
                binding.imgIcon.setImageResource(R.drawable.ic_round_signal_cellular_null_24);
                break;
        }
        // Measured records are tinted blue, and every other record type green.
        if (geometry.recordType == ProjectGeometry.TYPE_MEASURED) {
            binding.imgIcon.setColorFilter(requireContext().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.imgIcon.setColorFilter(requireContext().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);

        }
        InfoListAdapter adapter = new InfoListAdapter(populateList(geometry));
        binding.listItems.setAdapter(adapter);
        binding.listItems.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    /**
     * Rows are built in a fixed order: code, properties and description, when present, then the
     * rows for the geometry type. The code row needs a non-null code, and the description row
     * needs a non-empty description.
     */
    private List<InfoItem> populateList(ProjectGeometry g) {
        List<InfoItem> list = new ArrayList<>();
        if (g.code != null) {
            list.add(new InfoItem(getString(R.string.code), g.code));
        }
        // The stored properties string is parsed through a CodeTag into a key/value map and
        // written one entry per line. For example, {a=1, b=2} gives "a -> 1\nb -> 2\n". An empty
        // map gives an empty string, which the adapter hides.
        if (g.codeProperties != null) {
            CodeTag codeTag = new CodeTag();
            codeTag.setProperties(g.codeProperties);
            Map<String, String> properties = CodeTag.parseProperties(codeTag);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                sb.append(entry.getKey());
                sb.append(" -> ");
                sb.append(entry.getValue());
                sb.append("\n");
            }
            list.add(new InfoItem(getString(R.string.properties), null, sb.toString()));
        }
        if (g.description != null && !g.description.isEmpty()) {
            list.add(new InfoItem(getString(R.string.description), null, g.description));
        }
        // Lines get a length row, and polygons get length and area. For example, a length of
        // 12.345 shows as "12.35m" and an area of 7.5 as "7.500m²", with the decimal separator
        // taken from the default locale.
        switch (g.geomType) {
            case ProjectGeometry.GEOM_POINT:
                list.addAll(populatePointItems(g));
                break;
            case ProjectGeometry.GEOM_LINE:
                list.add(new InfoItem(getString(R.string.length), String.format(Locale.getDefault(), "%.2fm", g.length)));
                break;
            case ProjectGeometry.GEOM_POLYGON:
                list.add(new InfoItem(getString(R.string.length), String.format(Locale.getDefault(), "%.2fm", g.length)));
                list.add(new InfoItem(getString(R.string.area), String.format(Locale.getDefault(), "%.3fm\u00b2", g.area)));
                break;
        }
        return list;
    }

    /**
     * Format strings come from the geometry's projection. Measured points get solution and
     * timestamp rows before the coordinates, and seven receiver rows after them. Other record
     * types get only the coordinates row.
     */
    private List<InfoItem> populatePointItems(ProjectGeometry g) {
        List<InfoItem> list = new ArrayList<>();
        int projection = g.projection;
        ProjectionTools.ProjectionFormatData formatData = new ProjectionTools.ProjectionFormatData(projection);
        String coordFormat = formatData.getCoordinateFormat();
        String altFormat = formatData.getAltitudeFormat();
        if (g.recordType == ProjectGeometry.TYPE_MEASURED) {
            list.add(new InfoItem(getString(R.string.solution), g.getQualityString()));
            list.add(new InfoItem(getString(R.string.timestamp), g.positionTimestamp));
        }
        GeoPoint geoPoint = g.getGeoPoint();
        GeoPoint xyz = g.getGeoPointTransformed();
        StringBuilder sb = new StringBuilder();
        // The projection's format is appended after a literal prefix, so it has to consume exactly
        // one argument. x is the transformed point's longitude and y its latitude. The first line
        // holds projected values, and the second holds geographic values, with longitude and
        // latitude in degrees-minutes-seconds.
        sb.append(String.format("x: " + coordFormat, xyz.getLongitude()));
        sb.append(String.format(" y: " + coordFormat, xyz.getLatitude()));
        sb.append(String.format(" z: " + altFormat, xyz.getAltitude()));
        sb.append("\n");
        sb.append(String.format("lon: %s", ProjectionTools.floatToDMS(geoPoint.getLongitude())));
        sb.append(String.format(" lat: %s", ProjectionTools.floatToDMS(geoPoint.getLatitude())));
        sb.append(String.format(" alt: " + altFormat, geoPoint.getAltitude()));
        list.add(new InfoItem(getString(R.string.coordinates), null, sb.toString()));
        if (g.recordType == ProjectGeometry.TYPE_MEASURED) {
            list.add(new InfoItem(getString(R.string.antenna), String.valueOf(g.instrumentHeight)));
            // The horizontal row shows the larger of devX and devY. For example, devX 0.012 and
            // devY 0.020 show devY's value.
            list.add(new InfoItem(getString(R.string.hrms), String.valueOf(Math.max(g.devX, g.devY))));
            list.add(new InfoItem(getString(R.string.vrms), String.valueOf(g.devZ)));
            list.add(new InfoItem(getString(R.string.age), String.valueOf(g.age)));
            list.add(new InfoItem(getString(R.string.base_id), String.valueOf(g.baseId)));
            list.add(new InfoItem(getString(R.string.base_distance), String.valueOf(g.baseDistance)));
            // Shown as used over total, e.g. 14 used of 22 gives "14/22".
            list.add(new InfoItem(getString(R.string.satellites), String.format(Locale.getDefault(), "%d/%d", g.usedSatellites, g.totalSatellites)));
        }
        return list;
    }

    /**
     * One row in the details list. The two-argument constructor leaves subtitle null, and rows
     * built with a null value and a subtitle show their text in the subtitle line.
     */
    private static class InfoItem {
        String title;
        String value;
        String subtitle;

        public InfoItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public InfoItem(String title, String value, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
            this.value = value;
        }
    }

    /**
     * Binds a fixed list of InfoItem rows. A new adapter is made for each update instead of
     * changing this one's list.
     */
    private static class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.ViewHolder> {

        private final List<InfoItem> items;

        public InfoListAdapter(List<InfoItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown_item_double, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            InfoItem item = items.get(position);
            holder.txtTitle.setText(item.title);
            holder.txtValue.setText(item.value);
            // Visibility is set on both paths because holders are recycled. A reused view would
            // otherwise keep the previous row's subtitle state.
            if (item.subtitle != null && !item.subtitle.isEmpty()) {
                holder.txtSubtitle.setText(item.subtitle);
                holder.txtSubtitle.setVisibility(View.VISIBLE);
            } else {
                holder.txtSubtitle.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            private final MaterialTextView txtTitle;
            private final MaterialTextView txtSubtitle;
            private final MaterialTextView txtValue;

            public ViewHolder(View itemView) {
                super(itemView);
                // The view ids come from the dropdown_item_double layout inflated in
                // onCreateViewHolder.
                txtTitle = itemView.findViewById(R.id.txt_main);
                txtSubtitle = itemView.findViewById(R.id.txt_subtitle);
                txtValue = itemView.findViewById(R.id.txt_value);
            }
        }
    }

    /**
     * Receives the displayed geometry when Save is pressed, right before the sheet dismisses.
     */
    public interface ResultListener {
        void onResult(ProjectGeometry geometry);
    }
}
