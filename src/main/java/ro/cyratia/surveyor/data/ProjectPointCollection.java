/*
 * Collects a set number of GNSS fixes for one control point, averages them and renders an HTML
 * measurement report. addPoint turns each fresh NMEAObject reading into a ProjectGeometry until
 * samples × numReps entries exist. The first reading also seeds the averaged result point and the
 * base-station data. The last reading triggers CollectionStatistics.updateStatistics, whose
 * averages, deviations and nearest samples are copied into that result point. getReport then reads
 * the stored readings and statistics to build tables with HtmlDocument and HtmlNode, and can save
 * the page through DataIO.
 */
package ro.cyratia.surveyor.data;

import java.util.ArrayList;
import java.util.Locale;

import org.gdal.osr.SpatialReference;
import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.dataio.DataIO;
import ro.cyratia.surveyor.dataio.HtmlDocument;
import ro.cyratia.surveyor.dataio.HtmlNode;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.tools.ProjectionTools;
import ro.cyratia.surveyor.ui.measuring.SurveyMode;

public class ProjectPointCollection {

    /**
     * Reports whether every watched update counter of an NMEAObject has moved since the last check
     * that succeeded; addPoint below does its own single-counter test instead of using this class.
     */
    public static class CounterTracker {
        /**
         * Counter values from the last check that returned true. They start at zero, so a watched
         * counter still reading 0 makes the first check fail. There are seven slots, so every
         * watched index must lie in 0..6 or check throws ArrayIndexOutOfBoundsException.
         */
        private int[] lastCounter = new int[7];
        /**
         * Indices of the counters to watch; the array reference is stored as passed, so later
         * changes made by the caller show up here.
         */
        private final int[] checkList;

        public CounterTracker(int[] items){
            this.checkList = items;
        }

        /**
         * Reads each watched counter and returns false at the first one equal to its stored value,
         * leaving the stored values untouched so the next call compares against the same baseline.
         * Only when all of them differ is the new snapshot kept, and slots that are not watched
         * become 0. Example: watching {0,2} with stored values 4 and 9, readings 5 and 9 give
         * false, while readings 5 and 10 give true and are stored.
         */
        public boolean check(NMEAObject gpsData){
            int[] newCounter = new int[7];
            for(int i: checkList){
                newCounter[i] = gpsData.getUpdateCounter(i);
                if(newCounter[i] == lastCounter[i]) return false;
            }
            lastCounter = newCounter;
            return true;
        }
    }

    /**
     * Aggregates a list of samples into means, a bounding box, per-sample offsets from the mean
     * and the four samples nearest that mean. Only samples whose survey-mode constraint check
     * returns 0 count. Results stay in the fields until the next updateStatistics call and are
     * read through the getters.
     */
    public static class CollectionStatistics {
        /**
         * X, Y and Z index the position arrays, where X holds longitude, Y latitude and Z altitude
         * in the geographic sums; HDOP, VDOP and PDOP reuse 0..2 to index dop.
         */
        public static final int X = 0, Y = 1, Z = 2, HDOP = 0, VDOP = 1, PDOP = 2;
        /**
         * rms and dop hold the mean reported deviations and DOPs, xyz the mean of the selected
         * samples and xyzCompAverage the mean compensated position, each in longitude, latitude,
         * altitude order.
         */
        private double[] rms, dop, xyz, xyzCompAverage;
        /**
         * delta[coordinate][sample] holds each sample's offset from the mean after both are
         * transformed to system 3. It is indexed by position in the full list, so rejected samples
         * keep 0.
         */
        private double[][] delta;
        /**
         * numValidPoints counts the accepted samples; getReport uses it for the qualified,
         * over-limit and rate columns.
         */
        private int age, numValidPoints;
        /**
         * Positions in the full list of up to four samples nearest the mean, nearest first; slots
         * with no candidate stay -1.
         */
        private int[] selectedPointIndex;
        private double mse;
        /**
         * Per-axis extremes of longitude, latitude and altitude, seeded from the first list entry.
         */
        private ProjectionTools.Coordinates maxVal, minVal;

        public CollectionStatistics(){

        }

        /**
         * Updates statistics from a new point list
         * @param pointList arraylist of project points
         * @param surveyMode the used survey mode used for constraint checking
         */

        public void updateStatistics(ArrayList<ProjectGeometry> pointList, SurveyMode surveyMode){
            // The result arrays are reallocated on each call. delta is sized to the full list so
            // its columns line up with list positions rather than with accepted samples.
            double[] xyzMaxDeltaSigma = new double[3];
            xyz = new double[3];
            double[] xyzSigma = new double[3];
            xyzCompAverage = new double[3];
            dop = new double[3];
            rms = new double[3];
            delta = new double[3][pointList.size()];
            selectedPointIndex = new int[]{-1, -1, -1, -1};
            boolean[] validPoint = new boolean[pointList.size()];
            numValidPoints = 0;
            ProjectionTools projTool = new ProjectionTools();

            // Seeding the bounds from the first point lets the min/max comparisons below start
            // from real coordinates; an empty list leaves both bounds at zero.
            if(pointList.size() > 0) {
                GeoPoint geoPoint = pointList.get(0).getGeoPoint();
                maxVal = new ProjectionTools.Coordinates(geoPoint.getLongitude(), geoPoint.getLatitude(), geoPoint.getAltitude());
                minVal = new ProjectionTools.Coordinates(geoPoint.getLongitude(), geoPoint.getLatitude(), geoPoint.getAltitude());
            } else {
                maxVal = new ProjectionTools.Coordinates(0, 0, 0);
                minVal = new ProjectionTools.Coordinates(0, 0, 0);
            }

            int i = 0;
            for(ProjectGeometry point: pointList){
                // A sample is accepted only when the survey mode's constraint check reports result
                // 0; surveyMode must be non-null here.
                validPoint[i] = surveyMode.checkConstraints(point).getResult() == 0;

                if(validPoint[i]) {
                    GeoPoint geoPoint = point.getGeoPoint();

                    // A negative age adds -5000, which pulls the sum below zero unless the other
                    // ages outweigh it. For example, ages 2, 3 and -1 sum to -4995 and end as -1,
                    // while ages 2 and 4 average to 3.
                    age += (point.age < 0) ? -5000 : point.age;

                    // Raw positions are summed in longitude, latitude, altitude order; after
                    // division these means are the reference for the offsets and for the
                    // nearest-sample search.
                    xyzSigma[0] += geoPoint.getLongitude();
                    xyzSigma[1] += geoPoint.getLatitude();
                    xyzSigma[2] += geoPoint.getAltitude();

                    // The compensated position is averaged separately and does not enter the
                    // distance ranking; it is read back through getXyzComp.
                    GeoPoint geoPointCompensated = point.getGeoPointCompensated();

                    xyzCompAverage[0] += geoPointCompensated.getLongitude();
                    xyzCompAverage[1] += geoPointCompensated.getLatitude();
                    xyzCompAverage[2] += geoPointCompensated.getAltitude();

                    dop[HDOP] += (double) point.hdop;
                    dop[VDOP] += (double) point.vdop;
                    dop[PDOP] += (double) point.pdop;
                    rms[X] += (double) point.devX;
                    rms[Y] += (double) point.devY;
                    rms[Z] += (double) point.devZ;


                    maxVal.setX(Math.max(geoPoint.getLongitude(), maxVal.getX()));
                    maxVal.setY(Math.max(geoPoint.getLatitude(), maxVal.getY()));
                    maxVal.setZ(Math.max(geoPoint.getAltitude(), maxVal.getZ()));

                    minVal.setX(Math.min(geoPoint.getLongitude(), minVal.getX()));
                    minVal.setY(Math.min(geoPoint.getLatitude(), minVal.getY()));
                    minVal.setZ(Math.min(geoPoint.getAltitude(), minVal.getZ()));

                    numValidPoints++;
                }
                i++;
            }

            // Dividing only when some sample was accepted avoids 0/0; with none accepted, all
            // means stay 0.
            for(i=0;i<3;i++){
                if(numValidPoints> 0){
                    xyzSigma[i] = xyzSigma[i] / numValidPoints;
                    xyzCompAverage[i] = xyzCompAverage[i] / numValidPoints;
                    dop[i] = dop[i] / numValidPoints;
                    rms[i] = rms[i] / numValidPoints;
                }
            }

            if(numValidPoints > 0) {
                age = (age < 0) ? -1 : age / numValidPoints;

                // validPointIndex maps the k-th accepted sample back to its position in pointList.
                int[] validPointIndex = new int[numValidPoints];
                ProjectionTools.Coordinates coordHelp = new ProjectionTools.Coordinates(xyzSigma[0], xyzSigma[1], xyzSigma[2]);
                // The mean longitude, latitude and altitude are transformed to system 3 once, and
                // each accepted sample is transformed the same way, so offsets and distances are
                // taken in that system's units rather than in degrees.
                ProjectionTools.Coordinates coordsAverage = projTool.transformTo(3, coordHelp), coordsPoint;
                int j = 0;
                int k = 0;
                for (ProjectGeometry point : pointList) {
                    if (validPoint[j]) {
                        GeoPoint geoPoint = point.getGeoPoint();

                        validPointIndex[k] = j;
                        xyzMaxDeltaSigma[X] += Math.max(xyzMaxDeltaSigma[X], Math.abs(geoPoint.getLatitude() - xyzSigma[X]));
                        xyzMaxDeltaSigma[Y] += Math.max(xyzMaxDeltaSigma[Y], Math.abs(geoPoint.getLongitude() - xyzSigma[Y]));
                        xyzMaxDeltaSigma[Z] += Math.max(xyzMaxDeltaSigma[Z], Math.abs(geoPoint.getAltitude() - xyzSigma[Z]));

                        coordsPoint = projTool.transformTo(3, geoPoint);

                        // Offsets are stored at list position j, not at accepted-sample position
                        // k.
                        delta[X][j] = coordsPoint.getX() - coordsAverage.getX();
                        delta[Y][j] = coordsPoint.getY() - coordsAverage.getY();
                        delta[Z][j] = coordsPoint.getZ() - coordsAverage.getZ();

                        k++;
                    }
                    j++;
                }

                // distSquared is indexed in accepted-sample order, and mse becomes the mean
                // squared 3D distance from the mean. For example, offsets of length 0.001 and
                // 0.003 give (0.000001 + 0.000009) / 2 = 0.000005.
                double[] distSquared = new double[numValidPoints];
                for (i = 0; i < numValidPoints; i++) {
                    distSquared[i] = distanceSquared3D(delta[X][validPointIndex[i]], delta[Y][validPointIndex[i]], delta[Z][validPointIndex[i]]);
                    mse += distSquared[i];
                }
                mse = mse / numValidPoints;

                // determine the four points

                double mseSelected;

                // Runs four rounds of selection. Each round scans all accepted samples, skips any
                // list position already chosen and keeps the smallest squared distance; the <=
                // test lets a later sample win a tie. With fewer than four accepted samples, later
                // rounds find no candidate and their slots stay -1. Example: squared distances 4,
                // 1, 9, 1, 16 select positions 3, 1, 0, 2.
                for (j = 0; j < 4; j++) {
                    mseSelected = Double.MAX_VALUE;
                    for (i = 0; i < distSquared.length; i++) {
                        boolean used = false;
                        for (int pointNdx : selectedPointIndex) {
                            if (pointNdx == validPointIndex[i]) {
                                used = true;
                                break;
                            }
                        }
                        if (!used) {
                            if (distSquared[i] <= mseSelected) {
                                mseSelected = distSquared[i];
                                selectedPointIndex[j] = validPointIndex[i];
                            }
                        }
                    }
                }

                // calculate X,Y,Z as the average of the four points

                int numSelected = 0;
                // The final position is the plain mean of the selected raw longitude, latitude and
                // altitude values, skipping -1 slots. numSelected is at least one, because this
                // block runs only when some sample was accepted.
                for (int pointNdx : selectedPointIndex) {
                    if (pointNdx < 0) continue;
                    GeoPoint point = pointList.get(pointNdx).getGeoPoint();
                    xyz[X] += point.getLongitude();
                    xyz[Y] += point.getLatitude();
                    xyz[Z] += point.getAltitude();
                    numSelected++;
                }

                // The divisor is the number of selected indices, at most four.
                xyz[X] /= numSelected;
                xyz[Y] /= numSelected;
                xyz[Z] /= numSelected;
            }
        }

        public double getMSE(){
            return mse;
        }

        /**
         * Returns the field's array itself, so a caller that changes it changes what later reads
         * see. The array is null until the first updateStatistics call.
         */
        public int[] getSelectedPointIndex(){
            return selectedPointIndex;
        }

        /**
         * Out-of-range indices return 0 instead of throwing. point is a position in the full list,
         * so a rejected sample also reads 0. This getter needs a prior updateStatistics call,
         * since delta is null before it.
         */
        public double getDelta(int coordinate, int point){
            if((coordinate >= X) && (coordinate <= Z) && (point < delta[coordinate].length) && (point >= 0)) {
                return this.delta[coordinate][point];
            }
            return 0;
        }

        /**
         * Bounds-checked read of the selected-sample mean: index 0 is longitude, 1 latitude, 2
         * altitude, and any other index gives 0.
         */
        public double getXyz(int index){
            if((index >= X) && (index <= Z)) {
                return this.xyz[index];
            }
            return 0;
        }

        /**
         * Same range rule as getXyz, applied to the mean of the compensated positions.
         */
        public double getXyzComp(int index){
            if((index >= X) && (index <= Z)) {
                return this.xyzCompAverage[index];
            }
            return 0;
        }

        public int getAge() {
            return this.age;
        }

        /**
         * Narrows the mean DOP to float; any index outside 0..2 returns 0.
         */
        public float getDop(int what) {
            if((what >= HDOP) && (what <= PDOP)) {
                return (float) dop[what];
            }
            return 0;
        }

        public float getRms(int what){
            if((what >= X) && (what <= Z)) {
                return (float) rms[what];
            }
            return 0;
        }

        private double distanceSquared3D(double dx, double dy, double dz) {
            return dx*dx + dy*dy + dz*dz;
        }
    }

    /**
     * limit is the total number of readings to collect (group size times repetitions); samples is
     * the group size used when naming readings.
     */
    private final int limit, samples;
    private final ArrayList<ProjectGeometry> pointList;
    /**
     * Value of update counter 0 at the last accepted reading. It starts at 0, so a reading whose
     * counter is still 0 is ignored.
     */
    private int lastCounter;
    /**
     * Turns false once limit is reached and is not set back to true anywhere in this class.
     */
    private boolean isNotFull;
    /**
     * Null until the first reading is accepted, and getReport dereferences it.
     */
    private ProjectGeometry averagePoint;
    private final float instrumentHeight;
    private SurveyMode surveyMode;
    private String name, equipmentType, equipmentSerial, connectionType, connectionServer, connectionMountPoint;
    private final Project project;
    /**
     * The NMEAObject passed with the first accepted reading, kept by reference; getReport reads
     * base-station data from it, so the report shows that object's state at report time.
     */
    private NMEAObject gpsData;
    private final CollectionStatistics statistics;
    /**
     * Observation duration in milliseconds, set by the caller; getReport prints it in seconds.
     */
    private long obsTime;


    /**
     * With samples 10 and numReps 3, the collection stops at 30 readings named A0..A9, B0..B9 and
     * C0..C9.
     */
    public ProjectPointCollection(int samples, int numReps, Project project, float instrumentHeight){
        this.instrumentHeight = instrumentHeight;
        this.limit = samples * numReps;
        this.samples = samples;
        pointList = new ArrayList<>();
        isNotFull = true;
        name = "";
        this.project = project;
        statistics = new CollectionStatistics();
    }

    public void addPoint(NMEAObject gpsData){
        // Once the list is full, further readings are ignored.
        if(pointList.size() >= limit) return;
        // A change in counter 0 is the only test for a new fix, so repeated calls with an
        // unchanged NMEAObject add nothing.
        if(lastCounter != gpsData.getUpdateCounter(0)){
            // create a new project geometry and insert it in the list

            ProjectGeometry projectPoint = new ProjectGeometry(project.getProjectFingerprint(), project.getProjection());
            // The name is a group letter plus an index within the group. With samples 5 and 7
            // readings already stored, 7/5 = 1 gives 'B' and 7%5 = 2 gives "B2".
            projectPoint.name = String.format(Locale.getDefault(), "%c%d", (char) ( 'A'+  pointList.size() / samples), pointList.size() % samples);
            projectPoint.importNMEA(gpsData, null);
            pointList.add(projectPoint);

            // Only on the first accepted reading does the result point take the current name,
            // equipment data, connection data and instrument height, so setters called afterwards
            // do not reach it.
            if(pointList.size() == 1){
                this.gpsData = gpsData;
                averagePoint = new ProjectGeometry(project.getProjectFingerprint(), project.getProjection());
                averagePoint.name = name;
                averagePoint.importNMEA(gpsData, null);
                averagePoint.description = MyApplication.getAppContext().getString(R.string.control_point);
                averagePoint.equipmentType = equipmentType;
                averagePoint.equipmentSerialNo = equipmentSerial;
                averagePoint.connectionType = connectionType;
                averagePoint.connectionServer = connectionServer;
                averagePoint.connectionMountPoint = connectionMountPoint;
                averagePoint.baseDistance = projectPoint.baseDistance;
                averagePoint.instrumentHeight = instrumentHeight;
            }

            // When the last reading arrives, statistics are computed over all readings with the
            // current surveyMode, which must be set by then. GeoPoint takes latitude first, hence
            // Y before X. numSamples counts every stored reading, including rejected ones.
            if(pointList.size() >= limit) {
                isNotFull = false;
                statistics.updateStatistics(pointList, surveyMode);
                GeoPoint geoPoint = new GeoPoint(statistics.getXyz(CollectionStatistics.Y), statistics.getXyz(CollectionStatistics.X), statistics.getXyz(CollectionStatistics.Z));
                averagePoint.setGeoPoint(geoPoint);
                averagePoint.age = statistics.getAge();
                averagePoint.hdop = statistics.getDop(CollectionStatistics.HDOP);
                averagePoint.vdop = statistics.getDop(CollectionStatistics.VDOP);
                averagePoint.pdop = statistics.getDop(CollectionStatistics.PDOP);
                averagePoint.devX = statistics.getRms(CollectionStatistics.X);
                averagePoint.devY = statistics.getRms(CollectionStatistics.Y);
                averagePoint.devZ = statistics.getRms(CollectionStatistics.Z);
                averagePoint.positionTimestamp = pointList.get(pointList.size() - 1).positionTimestamp;
                averagePoint.numSamples = pointList.size();
            }
            // The counter is recorded after the reading is stored, so the next call needs a newer
            // fix.
            lastCounter = gpsData.getUpdateCounter(0);
        }
    }

    public boolean isNotFull(){
        return isNotFull;
    }

    public ProjectGeometry getAveragePoint(){
        return averagePoint;
    }

    public int getCurrentCount(){
        return pointList.size();
    }

    public int getLimit(){
        return limit;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setSurveyMode(SurveyMode surveyMode){
        this.surveyMode = surveyMode;
    }

    public void setInstrumentData(String type, String serialNo){
        this.equipmentType = type;
        this.equipmentSerial = serialNo;
    }

    public void setConnectionData(String type, String server, String mountpoint){
        this.connectionType = type;
        this.connectionServer = server;
        this.connectionMountPoint = mountpoint;
    }

    /**
     * Builds the report from the stored readings and from the last updateStatistics results, so it
     * expects a full collection. If any of the four nearest-sample slots is -1, meaning fewer than
     * four readings were accepted, it returns an empty string and writes no file. Otherwise it
     * returns the HTML text and, when writeToFile is set, also saves it.
     */
    public String getReport(boolean writeToFile){
        int[] pList = statistics.getSelectedPointIndex();

        // These labels head the base info and measurement list tables and are picked by fixed
        // positions below.
        String[] tableHeaders = MyApplication.getAppContext().getResources().getStringArray(R.array.io_column_names);

        HtmlDocument projectDoc = new HtmlDocument("en");

        HtmlNode head = new HtmlNode("head");
        head.addChild(new HtmlNode("title", averagePoint.name + " - " + averagePoint.positionTimestamp));
        head.addChild(new HtmlNode("style",
                "table { border-collapse: collapse; margin-top: 1em; }\n" +
                "th, td { border: 1px solid #aaa; padding: 1px 4px; }\n"+
                        "th { background-color:#eee; }"));

        HtmlNode body = new HtmlNode("body");
        body.addChild(new HtmlNode("h1", "Control point measurement report"));

        HtmlNode table = new HtmlNode("table");
        table.addChild("caption", "Basic info");

        HtmlNode row = new HtmlNode("tr");
        row.addChild("th", "Project");
        row.addChild("td", project.getName());

        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Timestamp");
        row.addChild("td", this.averagePoint.positionTimestamp);

        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Antenna height");
        row.addChild("td", String.valueOf(this.averagePoint.instrumentHeight));

        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Duration");
        // Converts milliseconds to seconds with one decimal: 12345 ms becomes 12.345 and prints as
        // "12.3s" in a locale that uses a dot separator.
        row.addChild("td", String.format(Locale.getDefault(), "%.1fs", getObsTime() / 1000f));
        table.addChild(row);
        body.addChild(table);

        // The GDAL SpatialReference for the project's projection supplies the semi-major axis and
        // the projection parameters, which are read by attribute name.
        SpatialReference spatialReference = ProjectionTools.getSpatialReference(project.getProjection());

        table = new HtmlNode("table");
        table.addChild(new HtmlNode("caption", "Coordinate system parameters"));

        row = new HtmlNode("tr");
        row.addChild("th", "Coordinate system");
        HtmlNode cell = new HtmlNode("td", ProjectionTools.getProjectionName(project.getProjection()));
        cell.addAttribute("colspan", "2");
        row.addChild(cell);
        table.addChild(row);

        row = new HtmlNode("tr");
        cell = new HtmlNode("th", "Ellipsoid parameters");
        cell.addAttribute("rowspan", "3");
        row.addChild(cell);
        row.addChild("th", "Ellipsoid name");
        row.addChild("td", "");
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Semimajor axis");
        row.addChild("td", String.valueOf(spatialReference.GetSemiMajor()));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "1/f");
        row.addChild("td", "");
        table.addChild(row);

        row = new HtmlNode("tr");
        cell = new HtmlNode("th", "Projection parameters");
        cell.addAttribute("rowspan","7");
        row.addChild(cell);
        row.addChild("th", "Projection mode");
        row.addChild("td", "");
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Central meridian");
        row.addChild("td", spatialReference.GetAttrValue("central_meridian"));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Latitude of origin");
        row.addChild("td", spatialReference.GetAttrValue("latitude_of_origin"));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "False northng");
        row.addChild("td", spatialReference.GetAttrValue("false_northing"));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "False easting");
        row.addChild("td", spatialReference.GetAttrValue("false_easting"));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Scale factor");
        row.addChild("td", spatialReference.GetAttrValue("scale_factor"));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "Projection height");
        row.addChild("td", "");
        table.addChild(row);

        body.addChild(table);

        table = new HtmlNode("table");
        table.addChild("caption", "Plane coordinates");

        // The point-name cell spans six rows: the two header rows plus the four sample rows. The
        // observation and mean groups each span three columns.
        row = new HtmlNode("tr");
        cell = new HtmlNode("th", averagePoint.name);
        cell.addAttribute("rowspan", "6");
        row.addChild(cell);

        cell = new HtmlNode("th", "Point name");
        cell.addAttribute("rowspan", "2");
        row.addChild(cell);


        cell = new HtmlNode("th", "Field observation data");
        cell.addAttribute("colspan", "3");
        row.addChild(cell);

        cell = new HtmlNode("th", "Mean value coordinates");
        cell.addAttribute("colspan", "3");
        row.addChild(cell);

        table.addChild(row);

        row = new HtmlNode("tr");

        row.addChild("td", "Northing");
        row.addChild("td", "Easting");
        row.addChild("td", "Elevation");

        row.addChild("td", "Northing");
        row.addChild("td", "Easting");
        row.addChild("td", "Elevation");

        table.addChild(row);

        int coordinateSystem = project.getProjection();

        ProjectionTools.ProjectionFormatData formatData = new ProjectionTools.ProjectionFormatData(coordinateSystem);

        // ptc is the averaged point in the project's coordinate system; its latitude fills the
        // Northing column and its longitude the Easting column.
        GeoPoint pt, ptc = this.averagePoint.getGeoPointTransformed();
        HtmlNode cell2;
        // Adds one row per selected reading, nearest first. The mean cells are added on the first
        // row only and span all four rows.
        for(int i=0;i<4;i++) {
            int index = pList[i];
            // An unset slot aborts the whole report here, before any file is written.
            if (index < 0) return "";
            pt = pointList.get(index).getGeoPointTransformed();

            row = new HtmlNode("tr");
            row.addChild("td", pointList.get(index).name);
            row.addChild("td", String.format(formatData.getCoordinateFormat(), pt.getLatitude()));
            row.addChild("td", String.format(formatData.getCoordinateFormat(), pt.getLongitude()));
            row.addChild("td", String.format(formatData.getAltitudeFormat(), pt.getAltitude()));

            if(i == 0){
                cell2 = new HtmlNode("td", String.format(formatData.getCoordinateFormat(), ptc.getLatitude()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", String.format(formatData.getCoordinateFormat(), ptc.getLongitude()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", String.format(formatData.getAltitudeFormat(), ptc.getAltitude()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
            }

            table.addChild(row);
        }

        body.addChild(table);

        table = new HtmlNode("table");
        table.addChild("caption", "Coordinates");

        row = new HtmlNode("tr");
        cell = new HtmlNode("th", averagePoint.name);
        cell.addAttribute("rowspan", "6");
        row.addChild(cell);

        cell = new HtmlNode("th", "Point name");
        cell.addAttribute("rowspan", "2");
        row.addChild(cell);

        cell = new HtmlNode("th", "Field observation data");
        cell.addAttribute("colspan", "6");
        row.addChild(cell);

        cell = new HtmlNode("th", "Mean value coordinates");
        cell.addAttribute("colspan", "6");
        row.addChild(cell);

        table.addChild(row);

        row = new HtmlNode("tr");

        row.addChild("td", "Latitude");
        row.addChild("td", "Longitude");
        row.addChild("td", "Altitude");
        row.addChild("td", "WGS84 X");
        row.addChild("td", "WGS84 Y");
        row.addChild("td", "WGS84 Z");
        row.addChild("td", "Latitude");
        row.addChild("td", "Longitude");
        row.addChild("td", "Altitude");
        row.addChild("td", "WGS84 X");
        row.addChild("td", "WGS84 Y");
        row.addChild("td", "WGS84 Z");

        table.addChild(row);

        // Using system 3 again matches the system used for delta, so the columns labelled WGS84
        // X/Y/Z hold the same kind of values the statistics used.
        ProjectionTools tools = new ProjectionTools();

        ProjectionTools.Coordinates coordAverage, coordPoint;

        GeoPoint geoAverage = averagePoint.getGeoPoint();

        coordAverage = tools.transformTo(3, geoAverage);

        // No -1 check is needed here, because the plane table above already returned if any slot
        // was unset.
        for(int i=0;i<4;i++) {
            int index = pList[i];
            pt = pointList.get(index).getGeoPoint();
            coordPoint = tools.transformTo(3, pt);

            row = new HtmlNode("tr");
            row.addChild("td", pointList.get(index).name);
            row.addChild("td", ProjectionTools.floatToDMS(pt.getLatitude()));
            row.addChild("td", ProjectionTools.floatToDMS(pt.getLongitude()));
            row.addChild("td", String.valueOf(pt.getAltitude()));
            row.addChild("td", String.format(formatData.getCoordinateFormat(), coordPoint.getX()));
            row.addChild("td", String.format(formatData.getCoordinateFormat(), coordPoint.getY()));
            row.addChild("td", String.format(formatData.getAltitudeFormat(), coordPoint.getZ()));

            if(i == 0){
                cell2 = new HtmlNode("td", ProjectionTools.floatToDMS(geoAverage.getLatitude()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", ProjectionTools.floatToDMS(geoAverage.getLongitude()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", String.format(Locale.getDefault(),"%.4f", geoAverage.getAltitude()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", String.format(formatData.getCoordinateFormat(), coordAverage.getX()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", String.format(formatData.getCoordinateFormat(), coordAverage.getY()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
                cell2 = new HtmlNode("td", String.format(formatData.getAltitudeFormat(), coordAverage.getZ()));
                cell2.addAttribute("rowspan", "4");
                row.addChild(cell2);
            }

            table.addChild(row);
        }

        body.addChild(table);

        table = new HtmlNode("table");
        table.addChild("caption", "Error analysis");

        row = new HtmlNode("tr");
        row.addChild("th", "Point");
        // The error analysis has one column per stored reading in list order, so rejected readings
        // appear with 0.0000 offsets.
        for(int point=0; point< pointList.size(); point++) {
            row.addChild("td", pointList.get(point).name);
        }
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "&Delta;x");
        for(int point=0; point< pointList.size(); point++) {
            row.addChild("td",String.format(Locale.getDefault(),"%.4f", statistics.getDelta(CollectionStatistics.X, point)));
        }
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "&Delta;y");
        for(int point=0; point< pointList.size(); point++) {
            row.addChild("td", String.format(Locale.getDefault(),"%.4f", statistics.getDelta(CollectionStatistics.Y, point)));
        }
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild("th", "&Delta;z");
        for(int point=0; point< pointList.size(); point++) {
            row.addChild("td", String.format(Locale.getDefault(),"%.4f", statistics.getDelta(CollectionStatistics.Z, point)));
        }
        table.addChild(row);

        body.addChild(table);

        table = new HtmlNode("table");
        table.addChild("caption", "Statistics");

        row = new HtmlNode("tr");

        row.addChild("th", "Mean square error (mm)");
        row.addChild("th", "&Delta;plane max (mm)");
        row.addChild("th", "&Delta;height max (mm)");
        row.addChild("th", "Record count");
        row.addChild("th", "Qualified points");
        row.addChild("th", "Over limit points");
        row.addChild("th", "Northing max");
        row.addChild("th", "Northing min");
        row.addChild("th", "Easting max");
        row.addChild("th", "Easting min");
        row.addChild("th", "Elevation max");
        row.addChild("th", "Elevation min");
        row.addChild("th", "Qualification rate (%)");

        table.addChild(row);

        // The extremes are transformed as whole corners: maxm is the transform of (max longitude,
        // max latitude, max altitude). Northing is read from getY and Easting from getX.
        ProjectionTools.Coordinates minm = tools.transformTo(project.getProjection(), statistics.minVal),
                maxm = tools.transformTo(project.getProjection(), statistics.maxVal);

        row = new HtmlNode("tr");

        // The square root of the MSE is scaled by 1000 for the millimetre column.
        row.addChild("td", String.format(Locale.getDefault(),"%.2f", Math.sqrt(statistics.getMSE()) * 1000));
        row.addChild("td", "--");
        row.addChild("td", "--");
        row.addChild("td", String.valueOf(pointList.size()));
        row.addChild("td", String.valueOf(statistics.numValidPoints));
        row.addChild("td", String.valueOf(pointList.size() - statistics.numValidPoints));
        row.addChild("td", String.format(formatData.getCoordinateFormat(), maxm.getY()));
        row.addChild("td", String.format(formatData.getCoordinateFormat(), minm.getY()));
        row.addChild("td", String.format(formatData.getCoordinateFormat(), maxm.getX()));
        row.addChild("td", String.format(formatData.getCoordinateFormat(), minm.getX()));
        row.addChild("td", String.format(formatData.getAltitudeFormat(), maxm.getZ()));
        row.addChild("td", String.format(formatData.getAltitudeFormat(), minm.getZ()));
        // The rate is truncated toward zero: 7 accepted of 9 gives 77.7, printed as "77%".
        row.addChild("td", String.format(Locale.getDefault(), "%d%%", (int)(statistics.numValidPoints*100f/pointList.size())));

        table.addChild(row);

        body.addChild(table);

        coordinateSystem = project.getProjection();
        double lat, lon;

        // The base-station position comes from the first reading's psic data and is transformed
        // into the project's projection for the plane rows.
        lon = gpsData.psic.getLongitudeBSI();
        lat = gpsData.psic.getLatitudeBSI();
        double zheight = gpsData.psic.getAltitudeBSI();
        ProjectionTools.Coordinates coordHelp = new ProjectionTools.Coordinates(lon, lat, zheight);

        coordPoint = tools.transformTo(coordinateSystem, coordHelp);

        table = new HtmlNode("table");
        table.addChild(new HtmlNode("caption", "Base info"));

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[31]));
        row.addChild(new HtmlNode("td", gpsData.psic.getStationID()));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[2]));
        row.addChild(new HtmlNode("td", ProjectionTools.floatToDMS(gpsData.psic.getLatitudeBSI())));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[3]));
        row.addChild(new HtmlNode("td", ProjectionTools.floatToDMS(gpsData.psic.getLongitudeBSI())));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[4]));
        row.addChild(new HtmlNode("td", String.valueOf(gpsData.psic.getAltitudeBSI())));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[6]));
        row.addChild(new HtmlNode("td", String.format(formatData.getCoordinateFormat(), coordPoint.getX())));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[7]));
        row.addChild(new HtmlNode("td", String.format(formatData.getCoordinateFormat(), coordPoint.getY())));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[8]));
        row.addChild(new HtmlNode("td", String.format(formatData.getAltitudeFormat(), coordPoint.getZ())));
        table.addChild(row);

        row = new HtmlNode("tr");
        row.addChild(new HtmlNode("th", tableHeaders[26]));
        // baseDistance was copied from the first reading when the result point was created.
        row.addChild(new HtmlNode("td", String.valueOf(averagePoint.baseDistance)));
        table.addChild(row);

        body.addChild(table);

        table = new HtmlNode("table");
        table.addChild(new HtmlNode("caption", "Measurement list"));

        row = new HtmlNode("tr");
        // An empty leading header sits over the running counter column.
        row.addChild(new HtmlNode("th"));

        // The 19 label positions match, in order, the 19 cells that follow the counter in each row
        // below.
        final int[] headerLabels = {0,2,3,4,6,7,8,16,27,14,28,29,30,13,10,11,12,15,32};

        for(int item: headerLabels){
            cell = new HtmlNode("th");
            cell.setInnerText(tableHeaders[item]);
            row.addChild(cell);
        }

        table.addChild(row);

        GeoPoint geoPoint;
        int counter = 1;

        for(ProjectGeometry projectGeometry: pointList){
            // Here the transformed longitude is printed before the latitude, and the geographic
            // values are printed in degrees-minutes-seconds form.
            ptc = projectGeometry.getGeoPointTransformed();
            geoPoint = projectGeometry.getGeoPoint();
            row = new HtmlNode("tr");
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(counter++));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(projectGeometry.name);
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(ProjectionTools.floatToDMS(geoPoint.getLatitude()));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(ProjectionTools.floatToDMS(geoPoint.getLongitude()));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(geoPoint.getAltitude()));
            row.addChild(cell);

            cell = new HtmlNode("td");
            cell.setInnerText(String.format(formatData.getCoordinateFormat(), ptc.getLongitude()));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.format(formatData.getCoordinateFormat(), ptc.getLatitude()));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.format(formatData.getAltitudeFormat(), ptc.getAltitude()));
            row.addChild(cell);

            cell = new HtmlNode("td");
            cell.setInnerText(projectGeometry.positionTimestamp);
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.totalSatellites));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.usedSatellites));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.hdop));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.vdop));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.pdop));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.getQualityString()));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.devX));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.devY));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.devZ));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.instrumentHeight));
            row.addChild(cell);
            cell = new HtmlNode("td");
            cell.setInnerText(String.valueOf(projectGeometry.age));
            row.addChild(cell);

            table.addChild(row);
        }

        body.addChild(table);

        projectDoc.addChild(head);
        projectDoc.addChild(body);

        // The page is serialised once, and the same string is both saved and returned.
        String doc = projectDoc.toString();

        if(writeToFile){
            // The file name joins the point name and its position timestamp.
            DataIO.saveToProjectFolder(project, averagePoint.name + "_" + averagePoint.positionTimestamp+".html", doc, "text/html");
        }
        return doc;
    }

    public long getObsTime() {
        return obsTime;
    }

    /**
     * The value is stored as given in milliseconds, without validation.
     */
    public void setObsTime(long obsTime) {
        this.obsTime = obsTime;
    }
}
