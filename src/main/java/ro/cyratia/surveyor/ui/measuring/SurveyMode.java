/*
 * Holds the current survey mode and point submode, the auto-point and stake-out settings, and the
 * GNSS quality limits a position must meet before it is accepted. The limits are read from
 * LocalPreferences when an instance is built and written back only by saveConstraints, as
 * "key|value" lines. checkConstraints tests a ProjectGeometry against them in a fixed order and
 * reports the first limit it breaks as a ConstraintResult code. Mode and submode numbers index the
 * static title arrays.
 */
package ro.cyratia.surveyor.ui.measuring;

import java.util.HashMap;
import java.util.Map;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.ProjectGeometry;

public class SurveyMode {
    /**
     * Mode numbers line up by position with titles and icons, so they must stay 0..3 in step with
     * those arrays.
     */
    public static final int MODE_POINT = 0;
    public static final int MODE_CODE_LIST = 1;

    public static final int MODE_STAKE_POINTS = 2;

    public static final int MODE_CAD = 3;

    /**
     * Submode numbers index submodeTitles in the same order.
     */
    public static final int SUBMODE_POINT_QUICK = 0;
    public static final int SUBMODE_POINT_TOPO = 1;
    public static final int SUBMODE_POINT_CONTROL = 2;
    public static final int SUBMODE_POINT_AUTO = 3;

    public static final int AUTO_POINT_DISTANCE = 1;
    public static final int AUTO_POINT_INTERVAL = 2;
    /**
     * Resolved from the application context when the class is first loaded, so
     * MyApplication.getAppContext() must already return a context by then; the strings keep the
     * language active at that moment.
     */
    public static final String[] submodeTitles = new String[]{MyApplication.getAppContext().getString(R.string.quick_point),
            MyApplication.getAppContext().getString(R.string.topo_point),
            MyApplication.getAppContext().getString(R.string.control_point),
            MyApplication.getAppContext().getString(R.string.auto_point)};
    private static final String[] titles = new String[]{MyApplication.getAppContext().getString(R.string.point_survey),
            MyApplication.getAppContext().getString(R.string.code_list_survey),
            MyApplication.getAppContext().getString(R.string.stake_points),
            MyApplication.getAppContext().getString(R.string.cad)};
    private static final int[] icons = new int[]{R.drawable.ic_round_add_location_alt_24,
            R.drawable.ic_round_add_location_alt_24,
            R.drawable.ic_round_add_location_alt_24,
            R.drawable.ic_round_add_location_alt_24};

    private double autoPointDistance = 5;
    private int autoPointInterval = 30;
    private boolean autoPointPaused = true;
    private int controlPointSamples = 10;
    private int controlPointRepeat = 2;
    /**
     * Fix, RMS, PDOP, age and tilt limits used by checkConstraints; these values apply until
     * loadConstraints finds a saved entry for the key.
     */
    private int constraintFix = 4;
    private float constraintHRMS = 0.05f;
    private float constraintVRMS = 0.05f;
    private float constraintPDOP = 3f;
    private int constraintAge = 2;
    private float constraintAngle = 60f;
    private int numSamples = 1;

    private double stakePointTargetDistance = 1;
    private boolean stakePointOnTarget = false;
    //-----------AutoPointTiming vs Distance-------//
    private int autoPointMode = AUTO_POINT_DISTANCE;
    private int mode = SurveyMode.MODE_POINT;
    private int submode = SUBMODE_POINT_TOPO;

    public SurveyMode() {
        loadConstraints();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCurrentMode() {
        return mode;
    }

    /**
     * There is no bounds check: a mode outside 0..3 throws ArrayIndexOutOfBoundsException here,
     * and setMode accepts any value.
     */
    public String getCurrentModeName() {
        return titles[mode];
    }

    public static String[] getTitles() {
        return titles;
    }

    public static int[] getIcons() {
        return icons;
    }

    public double getAutoPointDistance() {
        return autoPointDistance;
    }

    public void setAutoPointDistance(double autoPointDistance) {
        this.autoPointDistance = autoPointDistance;
    }

    public int getAutoPointInterval() {
        return autoPointInterval;
    }

    public void setAutoPointInterval(int autoPointInterval) {
        this.autoPointInterval = autoPointInterval;
    }

    public boolean isAutoPointPaused() {
        return autoPointPaused;
    }

    public void setAutoPointPaused(boolean autoPointPaused) {
        this.autoPointPaused = autoPointPaused;
    }

    public int getAutoPointMode() {
        return autoPointMode;
    }

    public void setAutoPointMode(int autoPointMode) {
        // Keeps only the low two bits, so 5 becomes 1 (distance), 6 becomes 2 (interval), and 4 or
        // 0 become 0, which matches neither AUTO_POINT constant.
        this.autoPointMode = autoPointMode & 3;
    }

    public int getControlPointSamples() {
        return controlPointSamples;
    }

    public void setControlPointSamples(int controlPointSamples) {
        this.controlPointSamples = controlPointSamples;
    }

    public int getControlPointRepeat() {
        return controlPointRepeat;
    }

    public void setControlPointRepeat(int controlPointRepeat) {
        this.controlPointRepeat = controlPointRepeat;
    }

    public double getStakePointTargetDistance() {
        return stakePointTargetDistance;
    }

    public void setStakePointTargetDistance(double stakePointTargetDistance) {
        this.stakePointTargetDistance = stakePointTargetDistance;
    }

    public boolean isStakePointOnTarget() {
        return stakePointOnTarget;
    }

    public void setStakePointOnTarget(boolean stakePointOnTarget) {
        this.stakePointOnTarget = stakePointOnTarget;
    }

    public static String[] getSubmodeTitles() {
        return submodeTitles;
    }

    public int getCurrentSubmode() {
        return submode;
    }

    public void setCurrentSubmode(int submode) {
        this.submode = submode;
    }

    public String getCurrentSubmodeName() {
        return submodeTitles[submode];
    }

    public int getConstraintFix() {
        return constraintFix;
    }

    public void setConstraintFix(int constraintFix) {
        this.constraintFix = constraintFix;
    }

    public float getConstraintHRMS() {
        return constraintHRMS;
    }

    public void setConstraintHRMS(float constraintHRMS) {
        this.constraintHRMS = constraintHRMS;
    }

    public float getConstraintVRMS() {
        return constraintVRMS;
    }

    public void setConstraintVRMS(float constraintVRMS) {
        this.constraintVRMS = constraintVRMS;
    }

    public float getConstraintPDOP() {
        return constraintPDOP;
    }

    public void setConstraintPDOP(float constraintPDOP) {
        this.constraintPDOP = constraintPDOP;
    }

    public int getConstraintAge() {
        return constraintAge;
    }

    public void setConstraintAge(int constraintAge) {
        this.constraintAge = constraintAge;
    }

    public float getConstraintAngle() {
        return constraintAngle;
    }

    public void setConstraintAngle(float constraintAngle) {
        this.constraintAngle = constraintAngle;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    public void loadConstraints() {
        LocalPreferences localPreferences = new LocalPreferences();
        Map<String, String> constraints = new HashMap<>();
        // Each stored line is "key|value"; lines that do not split into exactly two parts, such as
        // a blank line or one with a second "|", are skipped.
        String[] values = localPreferences.getConstraints().split("\n");
        for (String value : values) {
            String[] v = value.split("\\|");
            if (v.length == 2) {
                constraints.put(v[0], v[1]);
            }
        }
        // A missing key keeps the current value. A value that does not parse throws
        // NumberFormatException out of the method, with the keys before it already applied.
        String v = constraints.get("cFix");
        if (v != null) {
            constraintFix = Integer.parseInt(v);
        }
        v = constraints.get("cHRMS");
        if (v != null) {
            constraintHRMS = Float.parseFloat(v);
        }
        v = constraints.get("cVRMS");
        if (v != null) {
            constraintVRMS = Float.parseFloat(v);
        }
        v = constraints.get("cPDOP");
        if (v != null) {
            constraintPDOP = Float.parseFloat(v);
        }
        v = constraints.get("cAge");
        if (v != null) {
            constraintAge = Integer.parseInt(v);
        }
        v = constraints.get("cAngle");
        if (v != null) {
            constraintAngle = Float.parseFloat(v);
        }
        v = constraints.get("cNumSamples");
        if (v != null) {
            numSamples = Integer.parseInt(v);
        }
    }

    public void saveConstraints() {
        // Writes the same keys and format that loadConstraints reads; the trailing newline adds no
        // empty entry there because String.split drops trailing empty strings, and 0.05f is
        // written as 0.05 and parses back equal.
        new LocalPreferences().setConstraints("cFix|" + constraintFix + "\n" +
                "cHRMS|" + constraintHRMS + "\n" +
                "cVRMS|" + constraintVRMS + "\n" +
                "cPDOP|" + constraintPDOP + "\n" +
                "cAge|" + constraintAge + "\n" +
                "cAngle|" + constraintAngle + "\n" +
                "cNumSamples|" + numSamples + "\n");
    }

    /**
     * Maps constraintFix to the accepted geometry.quality values: at 3 or below it is a minimum (2
     * accepts 2, 3, 4, 5 and higher), at 5 both 4 and 5 pass, and at 4 or any value above 5 only 4
     * passes.
     */
    private boolean checkQuality(ProjectGeometry geometry) {
        if (constraintFix <= 3) {
            return geometry.quality >= constraintFix;
        } else if (constraintFix == 5) {
            return geometry.quality == 4 || geometry.quality == 5;
        } else {
            return geometry.quality == 4;
        }
    }

    /**
     * Checks run in this order and the first failure wins, so a point with poor quality and high
     * PDOP reports only SOLUTION. Both horizontal deviations are compared with the single HRMS
     * limit.
     */
    public ConstraintResult checkConstraints(ProjectGeometry geometry) {
        if (!checkQuality(geometry))
            return new ConstraintResult(ConstraintResult.SOLUTION);
        // RMS and PDOP fail when equal to the limit (devX 0.05 against HRMS 0.05 gives RMS_X),
        // whereas age and tilt fail only when strictly above it.
        if (geometry.devX >= constraintHRMS)
            return new ConstraintResult(ConstraintResult.RMS_X);
        if (geometry.devY >= constraintHRMS)
            return new ConstraintResult(ConstraintResult.RMS_Y);
        if (geometry.devZ >= constraintVRMS)
            return new ConstraintResult(ConstraintResult.RMS_Z);
        if (geometry.pdop >= constraintPDOP)
            return new ConstraintResult(ConstraintResult.PDOP);
        // Correction age is ignored when constraintFix is 0 or 1.
        if (geometry.age > constraintAge && constraintFix > 1)
            return new ConstraintResult(ConstraintResult.AGE);
        if (geometry.tiltAngle > constraintAngle)
            return new ConstraintResult(ConstraintResult.ANGLE);
        return new ConstraintResult(ConstraintResult.NO_ERROR);
    }

    /**
     * Carries one of the codes below; NO_ERROR means every check passed.
     */
    public static class ConstraintResult {
        public static final int NO_ERROR = 0;
        public static final int SOLUTION = 1;
        public static final int RMS_X = 2;
        public static final int RMS_Y = 3;
        public static final int RMS_Z = 4;
        public static final int PDOP = 5;
        public static final int AGE = 6;
        public static final int ANGLE = 7;
        private final int result;

        public ConstraintResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }
}
