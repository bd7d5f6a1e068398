/*
 * Connects the mapping screen's layout to code: it inflates or receives the view tree for
 * R.layout.activity_mapping and looks up every required child by id, holding each in a public
 * final field. Control runs through one path: either inflate overload calls LayoutInflater, then
 * hands the resulting root to bind, which resolves the ids in a fixed order and calls the private
 * constructor only when all of them were found. If any id is absent, bind throws instead of
 * returning a partly filled object, so a caller that holds an instance can use every field without
 * null checks. Nothing is cached between calls, so each inflate or bind call makes a fresh,
 * independent binding.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import org.osmdroid.views.MapView;

import ro.cyratia.surveyor.R;

/**
 * Immutable holder of view references for one inflated hierarchy. Every field is final and set
 * once in the private constructor, so a binding never points at views from two different
 * inflations. To work with a newly inflated layout, obtain a new binding rather than reusing an
 * old one.
 */
public final class ActivityMappingBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot. Its static type is CoordinatorLayout because
   * bind casts the root to that class before constructing the binding.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is guaranteed non-null: bind reaches the constructor only after every lookup
   * has succeeded. A field refers to whichever view carried the matching id in the hierarchy
   * passed to bind.
   */
  @NonNull
  public final MaterialButton btnAddGeom;

  @NonNull
  public final MaterialButton btnCenter;

  @NonNull
  public final MaterialButton btnClearPolygon;

  @NonNull
  public final MaterialButton btnClearPolyline;

  @NonNull
  public final MaterialButton btnModeSetup;

  /**
   * This field and btnRecord are FloatingActionButtons, not MaterialButtons. Code that treats them
   * as MaterialButton fails to compile, and a layout change that swaps the widget class makes the
   * generic lookup in bind throw ClassCastException.
   */
  @NonNull
  public final FloatingActionButton btnPauseMode;

  @NonNull
  public final FloatingActionButton btnRecord;

  @NonNull
  public final MaterialButton btnSavePolygon;

  @NonNull
  public final MaterialButton btnSavePolyline;

  @NonNull
  public final MaterialButton btnSelectMode;

  @NonNull
  public final MaterialButton btnSelectTarget;

  /**
   * Held as a Chip despite the btn prefix; btnSetPointName below is also a Chip.
   */
  @NonNull
  public final Chip btnSetCode;

  @NonNull
  public final MaterialButton btnSetHeight;

  @NonNull
  public final Chip btnSetPointName;

  @NonNull
  public final MaterialButton btnTilt;

  @NonNull
  public final MaterialButton btnToggleView;

  /**
   * Typed as a ConstraintLayout, not a MaterialCardView, even though its name starts with card.
   */
  @NonNull
  public final ConstraintLayout cardStatus;

  @NonNull
  public final MaterialCardView cardViewToggle;

  @NonNull
  public final GridLayout gridLower;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgBattery;

  @NonNull
  public final AppCompatImageView imgBluetooth;

  @NonNull
  public final AppCompatImageView imgLocation;

  @NonNull
  public final AppCompatImageView imgMenu;

  /**
   * This and the other two imgStake fields are MaterialTextViews, not image views, so the
   * text-view API applies to them.
   */
  @NonNull
  public final MaterialTextView imgStakeE;

  @NonNull
  public final MaterialTextView imgStakeN;

  @NonNull
  public final MaterialTextView imgStakeV;

  @NonNull
  public final AppCompatImageView imgWifi;

  @NonNull
  public final ConstraintLayout layoutBottomBar;

  @NonNull
  public final MaterialCardView layoutCadSelect;

  @NonNull
  public final MaterialCardView layoutStakeout;

  @NonNull
  public final MaterialTextView lblAltitude;

  @NonNull
  public final MaterialTextView lblBaseDistance;

  @NonNull
  public final MaterialTextView lblDebug;

  @NonNull
  public final MaterialTextView lblLatitude;

  @NonNull
  public final MaterialTextView lblLongitude;

  @NonNull
  public final MaterialTextView lblTime;

  @NonNull
  public final LinearLayoutCompat lytActionsContainer;

  @NonNull
  public final ConstraintLayout lytProgress;

  @NonNull
  public final MaterialCardView lytProgressCard;

  @NonNull
  public final LinearLayoutCompat lytToolsPolygon;

  @NonNull
  public final LinearLayoutCompat lytToolsPolyline;

  /**
   * Holds the osmdroid MapView found under map_container. The binding stores only this reference
   * and makes no calls on the map.
   */
  @NonNull
  public final MapView mapContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final LinearProgressIndicator progressBluetooth;

  @NonNull
  public final MaterialButton togglePoint;

  @NonNull
  public final MaterialButton togglePolygon;

  @NonNull
  public final MaterialButton togglePolyline;

  @NonNull
  public final MaterialButton toggleRotateMap;

  @NonNull
  public final MaterialButton toggleViewGrid;

  @NonNull
  public final MaterialButton toggleViewMap;

  @NonNull
  public final MaterialButton toggleViewPoint;

  @NonNull
  public final MaterialButton toggleViewPolygon;

  @NonNull
  public final MaterialButton toggleViewPolyline;

  /**
   * Both toggle groups are bound as separate fields. The individual toggle buttons are also bound
   * as fields of their own, so a caller can reach a button directly without going through its
   * group.
   */
  @NonNull
  public final MaterialButtonToggleGroup toolsToggle;

  @NonNull
  public final MaterialButtonToggleGroup toolsViewToggle;

  @NonNull
  public final MaterialTextView txtAge;

  @NonNull
  public final MaterialTextView txtBattery;

  @NonNull
  public final MaterialTextView txtFixSatellites;

  @NonNull
  public final MaterialTextView txtFixType;

  @NonNull
  public final MaterialTextView txtHdop;

  @NonNull
  public final MaterialTextView txtMode;

  @NonNull
  public final MaterialTextView txtNtrip;

  @NonNull
  public final MaterialTextView txtPdop;

  @NonNull
  public final MaterialTextView txtProgress;

  @NonNull
  public final MaterialTextView txtStakeoutE;

  @NonNull
  public final MaterialTextView txtStakeoutN;

  @NonNull
  public final MaterialTextView txtStakeoutV;

  @NonNull
  public final MaterialTextView txtVdop;

  /**
   * Only bind calls this constructor. Many parameters share a type, for example about twenty are
   * MaterialButton, so swapping two of them in the call at the end of bind would still compile but
   * would wire fields to the wrong views. Keep the parameter order and the argument order in that
   * call in step.
   */
  private ActivityMappingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAddGeom, @NonNull MaterialButton btnCenter,
      @NonNull MaterialButton btnClearPolygon, @NonNull MaterialButton btnClearPolyline,
      @NonNull MaterialButton btnModeSetup, @NonNull FloatingActionButton btnPauseMode,
      @NonNull FloatingActionButton btnRecord, @NonNull MaterialButton btnSavePolygon,
      @NonNull MaterialButton btnSavePolyline, @NonNull MaterialButton btnSelectMode,
      @NonNull MaterialButton btnSelectTarget, @NonNull Chip btnSetCode,
      @NonNull MaterialButton btnSetHeight, @NonNull Chip btnSetPointName,
      @NonNull MaterialButton btnTilt, @NonNull MaterialButton btnToggleView,
      @NonNull ConstraintLayout cardStatus, @NonNull MaterialCardView cardViewToggle,
      @NonNull GridLayout gridLower, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgBattery, @NonNull AppCompatImageView imgBluetooth,
      @NonNull AppCompatImageView imgLocation, @NonNull AppCompatImageView imgMenu,
      @NonNull MaterialTextView imgStakeE, @NonNull MaterialTextView imgStakeN,
      @NonNull MaterialTextView imgStakeV, @NonNull AppCompatImageView imgWifi,
      @NonNull ConstraintLayout layoutBottomBar, @NonNull MaterialCardView layoutCadSelect,
      @NonNull MaterialCardView layoutStakeout, @NonNull MaterialTextView lblAltitude,
      @NonNull MaterialTextView lblBaseDistance, @NonNull MaterialTextView lblDebug,
      @NonNull MaterialTextView lblLatitude, @NonNull MaterialTextView lblLongitude,
      @NonNull MaterialTextView lblTime, @NonNull LinearLayoutCompat lytActionsContainer,
      @NonNull ConstraintLayout lytProgress, @NonNull MaterialCardView lytProgressCard,
      @NonNull LinearLayoutCompat lytToolsPolygon, @NonNull LinearLayoutCompat lytToolsPolyline,
      @NonNull MapView mapContainer, @NonNull CircularProgressIndicator progressBar,
      @NonNull LinearProgressIndicator progressBluetooth, @NonNull MaterialButton togglePoint,
      @NonNull MaterialButton togglePolygon, @NonNull MaterialButton togglePolyline,
      @NonNull MaterialButton toggleRotateMap, @NonNull MaterialButton toggleViewGrid,
      @NonNull MaterialButton toggleViewMap, @NonNull MaterialButton toggleViewPoint,
      @NonNull MaterialButton toggleViewPolygon, @NonNull MaterialButton toggleViewPolyline,
      @NonNull MaterialButtonToggleGroup toolsToggle,
      @NonNull MaterialButtonToggleGroup toolsViewToggle, @NonNull MaterialTextView txtAge,
      @NonNull MaterialTextView txtBattery, @NonNull MaterialTextView txtFixSatellites,
      @NonNull MaterialTextView txtFixType, @NonNull MaterialTextView txtHdop,
      @NonNull MaterialTextView txtMode, @NonNull MaterialTextView txtNtrip,
      @NonNull MaterialTextView txtPdop, @NonNull MaterialTextView txtProgress,
      @NonNull MaterialTextView txtStakeoutE, @NonNull MaterialTextView txtStakeoutN,
      @NonNull MaterialTextView txtStakeoutV, @NonNull MaterialTextView txtVdop) {
    // Plain assignments with no checks. Non-null values are ensured by bind, not here.
    this.rootView = rootView;
    this.btnAddGeom = btnAddGeom;
    this.btnCenter = btnCenter;
    this.btnClearPolygon = btnClearPolygon;
    this.btnClearPolyline = btnClearPolyline;
    this.btnModeSetup = btnModeSetup;
    this.btnPauseMode = btnPauseMode;
    this.btnRecord = btnRecord;
    this.btnSavePolygon = btnSavePolygon;
    this.btnSavePolyline = btnSavePolyline;
    this.btnSelectMode = btnSelectMode;
    this.btnSelectTarget = btnSelectTarget;
    this.btnSetCode = btnSetCode;
    this.btnSetHeight = btnSetHeight;
    this.btnSetPointName = btnSetPointName;
    this.btnTilt = btnTilt;
    this.btnToggleView = btnToggleView;
    this.cardStatus = cardStatus;
    this.cardViewToggle = cardViewToggle;
    this.gridLower = gridLower;
    this.imgBack = imgBack;
    this.imgBattery = imgBattery;
    this.imgBluetooth = imgBluetooth;
    this.imgLocation = imgLocation;
    this.imgMenu = imgMenu;
    this.imgStakeE = imgStakeE;
    this.imgStakeN = imgStakeN;
    this.imgStakeV = imgStakeV;
    this.imgWifi = imgWifi;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutCadSelect = layoutCadSelect;
    this.layoutStakeout = layoutStakeout;
    this.lblAltitude = lblAltitude;
    this.lblBaseDistance = lblBaseDistance;
    this.lblDebug = lblDebug;
    this.lblLatitude = lblLatitude;
    this.lblLongitude = lblLongitude;
    this.lblTime = lblTime;
    this.lytActionsContainer = lytActionsContainer;
    this.lytProgress = lytProgress;
    this.lytProgressCard = lytProgressCard;
    this.lytToolsPolygon = lytToolsPolygon;
    this.lytToolsPolyline = lytToolsPolyline;
    this.mapContainer = mapContainer;
    this.progressBar = progressBar;
    this.progressBluetooth = progressBluetooth;
    this.togglePoint = togglePoint;
    this.togglePolygon = togglePolygon;
    this.togglePolyline = togglePolyline;
    this.toggleRotateMap = toggleRotateMap;
    this.toggleViewGrid = toggleViewGrid;
    this.toggleViewMap = toggleViewMap;
    this.toggleViewPoint = toggleViewPoint;
    this.toggleViewPolygon = toggleViewPolygon;
    this.toggleViewPolyline = toggleViewPolyline;
    this.toolsToggle = toolsToggle;
    this.toolsViewToggle = toolsViewToggle;
    this.txtAge = txtAge;
    this.txtBattery = txtBattery;
    this.txtFixSatellites = txtFixSatellites;
    this.txtFixType = txtFixType;
    this.txtHdop = txtHdop;
    this.txtMode = txtMode;
    this.txtNtrip = txtNtrip;
    this.txtPdop = txtPdop;
    this.txtProgress = txtProgress;
    this.txtStakeoutE = txtStakeoutE;
    this.txtStakeoutN = txtStakeoutN;
    this.txtStakeoutV = txtStakeoutV;
    this.txtVdop = txtVdop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root view that bind received, so it is the view to pass to setContentView
    // or to attach elsewhere.
    return rootView;
  }

  @NonNull
  public static ActivityMappingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. With a null parent, LayoutInflater cannot
    // build layout params for the root, so the root's own layout_* attributes are not applied
    // until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater even when the caller asks to attach. With true,
    // inflate would return the parent instead of the layout's root, and bind would then search the
    // wrong tree and cast the parent to CoordinatorLayout. Passing parent while leaving attach off
    // still lets the inflater build layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_mapping, parent, false);
    // Attaching is done by hand after inflation so the root variable stays the layout's own root.
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the lookups search the same tree that is now in the parent.
    return bind(root);
  }

  /**
   * Resolves every required id under rootView and builds the binding, or throws naming the first
   * id that could not be found. Callers that inflated the layout by other means, for example a
   * fragment's onCreateView or an adapter, can call this directly with that root.
   */
  @NonNull
  public static ActivityMappingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup skip both the remaining lookups and the return with
    // one break. Control then falls through to the code after the block, where id still holds the
    // value that failed.
    missingId: {
      id = R.id.btn_add_geom;
      // findChildViewById is generic, so the assignment casts the found view to the declared type.
      // A view that has this id but a different class throws ClassCastException here rather than
      // yielding null. ViewBindings searches only beneath rootView, so the root itself is never
      // matched.
      MaterialButton btnAddGeom = ViewBindings.findChildViewById(rootView, id);
      if (btnAddGeom == null) {
        // Stops at the first missing view. If several are missing, only this one is reported, and
        // fixing it may reveal the next.
        break missingId;
      }

      id = R.id.btn_center;
      MaterialButton btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_clear_polygon;
      MaterialButton btnClearPolygon = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPolygon == null) {
        break missingId;
      }

      id = R.id.btn_clear_polyline;
      MaterialButton btnClearPolyline = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPolyline == null) {
        break missingId;
      }

      id = R.id.btn_mode_setup;
      MaterialButton btnModeSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnModeSetup == null) {
        break missingId;
      }

      id = R.id.btn_pause_mode;
      FloatingActionButton btnPauseMode = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseMode == null) {
        break missingId;
      }

      id = R.id.btn_record;
      FloatingActionButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_save_polygon;
      MaterialButton btnSavePolygon = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePolygon == null) {
        break missingId;
      }

      id = R.id.btn_save_polyline;
      MaterialButton btnSavePolyline = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePolyline == null) {
        break missingId;
      }

      id = R.id.btn_select_mode;
      MaterialButton btnSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectMode == null) {
        break missingId;
      }

      id = R.id.btn_select_target;
      MaterialButton btnSelectTarget = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTarget == null) {
        break missingId;
      }

      id = R.id.btn_set_code;
      Chip btnSetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCode == null) {
        break missingId;
      }

      id = R.id.btn_set_height;
      MaterialButton btnSetHeight = ViewBindings.findChildViewById(rootView, id);
      if (btnSetHeight == null) {
        break missingId;
      }

      id = R.id.btn_set_point_name;
      Chip btnSetPointName = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPointName == null) {
        break missingId;
      }

      id = R.id.btn_tilt;
      MaterialButton btnTilt = ViewBindings.findChildViewById(rootView, id);
      if (btnTilt == null) {
        break missingId;
      }

      id = R.id.btn_toggle_view;
      MaterialButton btnToggleView = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleView == null) {
        break missingId;
      }

      // Resolves to a ConstraintLayout. A layout that gives card_status to a card view instead
      // fails the cast described above, not the null check.
      id = R.id.card_status;
      ConstraintLayout cardStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardStatus == null) {
        break missingId;
      }

      id = R.id.card_view_toggle;
      MaterialCardView cardViewToggle = ViewBindings.findChildViewById(rootView, id);
      if (cardViewToggle == null) {
        break missingId;
      }

      id = R.id.grid_lower;
      GridLayout gridLower = ViewBindings.findChildViewById(rootView, id);
      if (gridLower == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_battery;
      AppCompatImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
      if (imgBattery == null) {
        break missingId;
      }

      id = R.id.img_bluetooth;
      AppCompatImageView imgBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetooth == null) {
        break missingId;
      }

      id = R.id.img_location;
      AppCompatImageView imgLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.img_menu;
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.img_stake_e;
      MaterialTextView imgStakeE = ViewBindings.findChildViewById(rootView, id);
      if (imgStakeE == null) {
        break missingId;
      }

      id = R.id.img_stake_n;
      MaterialTextView imgStakeN = ViewBindings.findChildViewById(rootView, id);
      if (imgStakeN == null) {
        break missingId;
      }

      id = R.id.img_stake_v;
      MaterialTextView imgStakeV = ViewBindings.findChildViewById(rootView, id);
      if (imgStakeV == null) {
        break missingId;
      }

      id = R.id.img_wifi;
      AppCompatImageView imgWifi = ViewBindings.findChildViewById(rootView, id);
      if (imgWifi == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      ConstraintLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_cad_select;
      MaterialCardView layoutCadSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutCadSelect == null) {
        break missingId;
      }

      id = R.id.layout_stakeout;
      MaterialCardView layoutStakeout = ViewBindings.findChildViewById(rootView, id);
      if (layoutStakeout == null) {
        break missingId;
      }

      id = R.id.lbl_altitude;
      MaterialTextView lblAltitude = ViewBindings.findChildViewById(rootView, id);
      if (lblAltitude == null) {
        break missingId;
      }

      id = R.id.lbl_base_distance;
      MaterialTextView lblBaseDistance = ViewBindings.findChildViewById(rootView, id);
      if (lblBaseDistance == null) {
        break missingId;
      }

      id = R.id.lbl_debug;
      MaterialTextView lblDebug = ViewBindings.findChildViewById(rootView, id);
      if (lblDebug == null) {
        break missingId;
      }

      id = R.id.lbl_latitude;
      MaterialTextView lblLatitude = ViewBindings.findChildViewById(rootView, id);
      if (lblLatitude == null) {
        break missingId;
      }

      id = R.id.lbl_longitude;
      MaterialTextView lblLongitude = ViewBindings.findChildViewById(rootView, id);
      if (lblLongitude == null) {
        break missingId;
      }

      id = R.id.lbl_time;
      MaterialTextView lblTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTime == null) {
        break missingId;
      }

      id = R.id.lyt_actions_container;
      LinearLayoutCompat lytActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytActionsContainer == null) {
        break missingId;
      }

      id = R.id.lyt_progress;
      ConstraintLayout lytProgress = ViewBindings.findChildViewById(rootView, id);
      if (lytProgress == null) {
        break missingId;
      }

      id = R.id.lyt_progress_card;
      MaterialCardView lytProgressCard = ViewBindings.findChildViewById(rootView, id);
      if (lytProgressCard == null) {
        break missingId;
      }

      id = R.id.lyt_tools_polygon;
      LinearLayoutCompat lytToolsPolygon = ViewBindings.findChildViewById(rootView, id);
      if (lytToolsPolygon == null) {
        break missingId;
      }

      id = R.id.lyt_tools_polyline;
      LinearLayoutCompat lytToolsPolyline = ViewBindings.findChildViewById(rootView, id);
      if (lytToolsPolyline == null) {
        break missingId;
      }

      // The map is looked up like any other child. Inflating the layout has already created the
      // MapView, so any osmdroid setup that MapView needs must have happened before inflate is
      // called, not after bind.
      id = R.id.map_container;
      MapView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bluetooth;
      LinearProgressIndicator progressBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (progressBluetooth == null) {
        break missingId;
      }

      id = R.id.toggle_point;
      MaterialButton togglePoint = ViewBindings.findChildViewById(rootView, id);
      if (togglePoint == null) {
        break missingId;
      }

      id = R.id.toggle_polygon;
      MaterialButton togglePolygon = ViewBindings.findChildViewById(rootView, id);
      if (togglePolygon == null) {
        break missingId;
      }

      id = R.id.toggle_polyline;
      MaterialButton togglePolyline = ViewBindings.findChildViewById(rootView, id);
      if (togglePolyline == null) {
        break missingId;
      }

      id = R.id.toggle_rotate_map;
      MaterialButton toggleRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (toggleRotateMap == null) {
        break missingId;
      }

      id = R.id.toggle_view_grid;
      MaterialButton toggleViewGrid = ViewBindings.findChildViewById(rootView, id);
      if (toggleViewGrid == null) {
        break missingId;
      }

      id = R.id.toggle_view_map;
      MaterialButton toggleViewMap = ViewBindings.findChildViewById(rootView, id);
      if (toggleViewMap == null) {
        break missingId;
      }

      id = R.id.toggle_view_point;
      MaterialButton toggleViewPoint = ViewBindings.findChildViewById(rootView, id);
      if (toggleViewPoint == null) {
        break missingId;
      }

      id = R.id.toggle_view_polygon;
      MaterialButton toggleViewPolygon = ViewBindings.findChildViewById(rootView, id);
      if (toggleViewPolygon == null) {
        break missingId;
      }

      id = R.id.toggle_view_polyline;
      MaterialButton toggleViewPolyline = ViewBindings.findChildViewById(rootView, id);
      if (toggleViewPolyline == null) {
        break missingId;
      }

      id = R.id.tools_toggle;
      MaterialButtonToggleGroup toolsToggle = ViewBindings.findChildViewById(rootView, id);
      if (toolsToggle == null) {
        break missingId;
      }

      // The second toggle group is checked separately from the first; the two ids are distinct, so
      // finding one group says nothing about the other.
      id = R.id.tools_view_toggle;
      MaterialButtonToggleGroup toolsViewToggle = ViewBindings.findChildViewById(rootView, id);
      if (toolsViewToggle == null) {
        break missingId;
      }

      id = R.id.txt_age;
      MaterialTextView txtAge = ViewBindings.findChildViewById(rootView, id);
      if (txtAge == null) {
        break missingId;
      }

      id = R.id.txt_battery;
      MaterialTextView txtBattery = ViewBindings.findChildViewById(rootView, id);
      if (txtBattery == null) {
        break missingId;
      }

      id = R.id.txt_fix_satellites;
      MaterialTextView txtFixSatellites = ViewBindings.findChildViewById(rootView, id);
      if (txtFixSatellites == null) {
        break missingId;
      }

      id = R.id.txt_fix_type;
      MaterialTextView txtFixType = ViewBindings.findChildViewById(rootView, id);
      if (txtFixType == null) {
        break missingId;
      }

      id = R.id.txt_hdop;
      MaterialTextView txtHdop = ViewBindings.findChildViewById(rootView, id);
      if (txtHdop == null) {
        break missingId;
      }

      id = R.id.txt_mode;
      MaterialTextView txtMode = ViewBindings.findChildViewById(rootView, id);
      if (txtMode == null) {
        break missingId;
      }

      id = R.id.txt_ntrip;
      MaterialTextView txtNtrip = ViewBindings.findChildViewById(rootView, id);
      if (txtNtrip == null) {
        break missingId;
      }

      id = R.id.txt_pdop;
      MaterialTextView txtPdop = ViewBindings.findChildViewById(rootView, id);
      if (txtPdop == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      MaterialTextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_stakeout_e;
      MaterialTextView txtStakeoutE = ViewBindings.findChildViewById(rootView, id);
      if (txtStakeoutE == null) {
        break missingId;
      }

      id = R.id.txt_stakeout_n;
      MaterialTextView txtStakeoutN = ViewBindings.findChildViewById(rootView, id);
      if (txtStakeoutN == null) {
        break missingId;
      }

      id = R.id.txt_stakeout_v;
      MaterialTextView txtStakeoutV = ViewBindings.findChildViewById(rootView, id);
      if (txtStakeoutV == null) {
        break missingId;
      }

      // Last lookup. The order of these checks decides which id is named when more than one is
      // missing, but it has no effect on the fields once all of them are found.
      id = R.id.txt_vdop;
      MaterialTextView txtVdop = ViewBindings.findChildViewById(rootView, id);
      if (txtVdop == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to CoordinatorLayout throws
      // ClassCastException if bind is handed a root of another class, for example a view that is
      // not the top of activity_mapping.
      return new ActivityMappingBinding((CoordinatorLayout) rootView, btnAddGeom, btnCenter,
          btnClearPolygon, btnClearPolyline, btnModeSetup, btnPauseMode, btnRecord, btnSavePolygon,
          btnSavePolyline, btnSelectMode, btnSelectTarget, btnSetCode, btnSetHeight, btnSetPointName,
          btnTilt, btnToggleView, cardStatus, cardViewToggle, gridLower, imgBack, imgBattery,
          imgBluetooth, imgLocation, imgMenu, imgStakeE, imgStakeN, imgStakeV, imgWifi,
          layoutBottomBar, layoutCadSelect, layoutStakeout, lblAltitude, lblBaseDistance, lblDebug,
          lblLatitude, lblLongitude, lblTime, lytActionsContainer, lytProgress, lytProgressCard,
          lytToolsPolygon, lytToolsPolyline, mapContainer, progressBar, progressBluetooth,
          togglePoint, togglePolygon, togglePolyline, toggleRotateMap, toggleViewGrid, toggleViewMap,
          toggleViewPoint, toggleViewPolygon, toggleViewPolyline, toolsToggle, toolsViewToggle,
          txtAge, txtBattery, txtFixSatellites, txtFixType, txtHdop, txtMode, txtNtrip, txtPdop,
          txtProgress, txtStakeoutE, txtStakeoutN, txtStakeoutV, txtVdop);
    }
    // Turns the numeric id into its full resource name in the package:type/entry form, for example
    // ro.cyratia.surveyor:id/txt_vdop when the last lookup failed, so the message is readable
    // without looking up the integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as a NullPointerException with the resource name appended, for example
    // "Missing required view with ID: ro.cyratia.surveyor:id/btn_center". Either inflate overload
    // propagates this exception unchanged, because neither one catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
