/*
 * Converts coordinates between WGS84 geographic input and the projections numbered by the PROJ_*
 * constants, and maps display names to numeric ids for projections, units and base maps. The three
 * Stereo70 variants go through ETRS89Stereo7030HMN on the way out, cached per instance, and
 * Stereo7030HMNETRS89 on the way back, built per call. China 2000, EPSG:7662 and ETRS89 go through
 * GDAL OSR transformations built from epsgList or proj4List. The name arrays, epsgList and
 * proj4List are all read by PROJ_* id, so the ids double as array indexes.
 */
package ro.cyratia.surveyor.tools;

import android.content.Context;

import java.util.Locale;

import org.gdal.gdal.gdal;
import org.gdal.osr.CoordinateTransformation;
import org.gdal.osr.SpatialReference;
import org.gdal.osr.osr;
import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.data.ProjectPoint;

public class ProjectionTools {

    static public final int IO_FILE_CSV = 0;
    static public final int IO_FILE_SHAPEFILE = 1;
    static public final int IO_FILE_DXF = 2;

    /**
     * Ids are indexes into projectionNames and epsgList, and the getters below return entries by
     * these numbers; the Stereo70 variants are 1, 5 and 6, not adjacent.
     */
    static public final int PROJ_WGS84 = 0;
    static public final int PROJ_ST70_1_05 = 1;
    static public final int PROJ_CHINA2000 = 2;
    static public final int PROJ_WGS84_PM = 3;
    static public final int PROJ_ETRS89 = 4;
    static public final int PROJ_ST70_1_04 = 5;
    static public final int PROJ_ST70_1_06 = 6;

    static public final int UNIT_METRIC = 0;
    static public final int UNIT_IMPERIAL = 1;

    static public final String[] ioFileTypes = {"CSV/text", "ShapeFile", "DXF"};
    static public final String[] baseMapNames = {"OSM", "ESRI Satellite"};
    static public final String[] projectionNames = {"WGS84", "Stereo70 TransDatRo 1.05", "EPSG:4490 China 2000",
            "EPSG:7662 WGS84", "ETRS89", "Stereo70 TransDatRo 1.04", "Stereo70 TransDatRo 1.06"};
    static public final String[] proj4List = {
            "+proj=longlat +datum=WGS84 +no_defs ",
            "+proj=sterea +lat_0=46 +lon_0=25 +k=0.99975 +x_0=500000 +y_0=500000 +ellps=krass +towgs84=33.4,-146.6,-76.3,-0.359,-0.053,0.844,-0.84 +units=m +no_defs ",
            "+proj=longlat +ellps=GRS80 +no_defs ",
            "+proj=geocent +ellps=WGS84 +units=m +no_defs +type=crs",
            "+proj=longlat +ellps=GRS80 +no_defs +type=crs",
            "+proj=sterea +lat_0=46 +lon_0=25 +k=0.99975 +x_0=500000 +y_0=500000 +ellps=krass +towgs84=33.4,-146.6,-76.3,-0.359,-0.053,0.844,-0.84 +units=m +no_defs "};
    /**
     * A value of -1 makes getSpatialReference fall back to proj4List at the same index: ETRS89 (id
     * 4) uses the GRS80 longlat proj4 string. All three Stereo70 variants share 3844 here; only
     * the grid files used by the custom Stereo70 classes tell them apart.
     */
    static public final int[] epsgList = {
            4326, 3844, 4490, 7662, -1, 3844, 3844
    };

    static public final String[] unitNames = {"Metric", "Imperial"};

    /**
     * Chooses printf patterns by projection id: the Stereo70 variants, whose coordinates are
     * metres, get 4 decimals for x/y and 3 for altitude; every other id gets 8 and 4.
     */
    static public class ProjectionFormatData {
        private final int projection;

        public ProjectionFormatData(int projection) {
            this.projection = projection;
        }

        public String getCoordinateFormat() {
            switch (this.projection) {
                case PROJ_ST70_1_05:
                case PROJ_ST70_1_04:
                case PROJ_ST70_1_06:
                    return "%.4f";
                default:
                    return "%.8f";
            }
        }

        public String getAltitudeFormat() {
            switch (this.projection) {
                case PROJ_ST70_1_05:
                case PROJ_ST70_1_04:
                case PROJ_ST70_1_06:
                    return "%.3f";
                default:
                    return "%.4f";
            }
        }
    }

    /**
     * Mutable triple; in this class x carries longitude or easting, y latitude or northing, and z
     * height.
     */
    static public class Coordinates {
        private double x;
        private double y;
        private double z;

        public Coordinates(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setZ(double z) {
            this.z = z;
        }

        public double getX() {
            return this.x;
        }

        public double getY() {
            return this.y;
        }

        public double getZ() {
            return this.z;
        }
    }

    /**
     * Exact, case-sensitive match; an unknown name falls back to index 0, the first base map, and
     * a null name throws on equals.
     */
    public static int getBaseMapId(String name) {
        for (int i = 0; i < baseMapNames.length; i++) {
            if (name.equals(baseMapNames[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Ids at or past the end of the table give an empty string rather than throwing.
     */
    public static String getProjectionName(int id) {
        if (id >= projectionNames.length) {
            return "";
        }
        return projectionNames[id];
    }

    /**
     * An unknown or misspelled name silently selects PROJ_WGS84.
     */
    public static int getProjectionId(String name) {
        for (int i = 0; i < projectionNames.length; i++) {
            if (name.equals(projectionNames[i])) {
                return i;
            }
        }
        return PROJ_WGS84;
    }

    public static String getUnitName(int id) {
        if (id >= unitNames.length) {
            return "";
        }
        return unitNames[id];
    }

    /**
     * An unknown name silently selects UNIT_METRIC.
     */
    public static int getUnitId(String name) {
        for (int i = 0; i < unitNames.length; i++) {
            if (name.equals(unitNames[i])) {
                return i;
            }
        }
        return UNIT_METRIC;
    }

    /**
     * Created on the first Stereo70 request and reused while the same variant is requested, so its
     * grid files are read once per variant change.
     */
    private ETRS89Stereo7030HMN toSt70Transform;
    /**
     * -1 means no transform built yet; otherwise 0, 1 or 2, the version argument last passed to
     * ETRS89Stereo7030HMN. Because of this instance state transformTo is not static, unlike
     * transformFrom.
     */
    private int toSt70Variant = -1;

    /**
     * Maps the point as x = longitude, y = latitude, z = altitude.
     */
    public Coordinates transformTo(int projectionId, GeoPoint point) {
        return transformTo(projectionId, new Coordinates(point.getLongitude(), point.getLatitude(), point.getAltitude()));
    }

    /**
     * Returns a new Coordinates; an id with no matching case leaves it at 0, 0, 0. Alternating
     * between Stereo70 variants rebuilds the cached transform on each switch, while repeated calls
     * with one variant reuse it.
     */
    public Coordinates transformTo(int projectionId, Coordinates src) {
        Coordinates coordinates = new Coordinates(0, 0, 0);
        switch (projectionId) {
            case PROJ_WGS84:
                coordinates.setX(src.getX());
                coordinates.setY(src.getY());
                coordinates.setZ((src.getZ()));
                break;

            case PROJ_ST70_1_04:
                if (toSt70Transform == null || toSt70Variant != 0) {
                    toSt70Transform = new ETRS89Stereo7030HMN(70, 0);
                    toSt70Variant = 0;
                }
                // The Stereo70 transform takes latitude first, so y is passed before x.
                toSt70Transform.doCompTrans(src.getY(), src.getX(), src.getZ());
                coordinates.setX(toSt70Transform.getEast());
                coordinates.setY(toSt70Transform.getNorth());
                coordinates.setZ((toSt70Transform.getHMN()));
                break;

            case PROJ_ST70_1_05:
                if (toSt70Transform == null || toSt70Variant != 1) {
                    toSt70Transform = new ETRS89Stereo7030HMN(70, 1);
                    toSt70Variant = 1;
                }
                toSt70Transform.doCompTrans(src.getY(), src.getX(), src.getZ());
                coordinates.setX(toSt70Transform.getEast());
                coordinates.setY(toSt70Transform.getNorth());
                coordinates.setZ((toSt70Transform.getHMN()));
                break;

            case PROJ_ST70_1_06:
                if (null == toSt70Transform || toSt70Variant != 2) {
                    toSt70Transform = new ETRS89Stereo7030HMN(70, 2);
                    toSt70Variant = 2;
                }
                toSt70Transform.doCompTrans(src.getY(), src.getX(), src.getZ());
                coordinates.setX(toSt70Transform.getEast());
                coordinates.setY(toSt70Transform.getNorth());
                coordinates.setZ(toSt70Transform.getHMN());
                break;

            case PROJ_CHINA2000:
            case PROJ_WGS84_PM:
            case PROJ_ETRS89:
                // A fresh pair of SpatialReference objects and a new CoordinateTransformation are
                // built on every call; TransformPoint returns x, y, z in the target system, which
                // for the geocentric EPSG:7662 are Earth-centred metres.
                final double[] result = getTransformTo(projectionId).TransformPoint(src.getX(), src.getY(), src.getZ());
                coordinates.setX(result[0]);
                coordinates.setY(result[1]);
                coordinates.setZ(result[2]);
                break;
        }

        return coordinates;
    }

    /**
     * Tilt state 1 selects the compensated longitude and latitude; any other state uses the raw
     * ones, but the compensated altitude is used in both cases.
     */
    public Coordinates transformTo(int projectionId, ProjectPoint src) {
        return transformTo(projectionId,
                (src.getTiltState() == 1) ?
                        new Coordinates(src.getLongitudeCompensated(), src.getLatitudeCompensated(), src.getAltitudeCompensated())
                        : new Coordinates(src.getLongitude(), src.getLatitude(), src.getAltitudeCompensated())
        );

    }

    /**
     * Inverse of transformTo, back to WGS84 longitude in x, latitude in y; for Stereo70 the input
     * is x = east, y = north, z = height above mean sea level. Each Stereo70 call builds a new
     * Stereo7030HMNETRS89, which reads its grid assets into memory again.
     */
    static public Coordinates transformFrom(int projectionId, Coordinates src) {
        Coordinates coordinates = new Coordinates(0, 0, 0);
        switch (projectionId) {
            case PROJ_WGS84:
                coordinates.setX(src.getX());
                coordinates.setY(src.getY());
                coordinates.setZ(src.getZ());
                break;

            case PROJ_ST70_1_04:
                Stereo7030HMNETRS89 transformSt70From4 = new Stereo7030HMNETRS89(70, 0);
                transformSt70From4.doCompTrans(src.getX(), src.getY(), src.getZ());
                coordinates.setX(transformSt70From4.getLongitude());
                coordinates.setY(transformSt70From4.getLatitude());
                coordinates.setZ(transformSt70From4.getAltitude());
                break;

            case PROJ_ST70_1_05:
                Stereo7030HMNETRS89 transformSt70From5 = new Stereo7030HMNETRS89(70, 1);
                transformSt70From5.doCompTrans(src.getX(), src.getY(), src.getZ());
                coordinates.setX(transformSt70From5.getLongitude());
                coordinates.setY(transformSt70From5.getLatitude());
                coordinates.setZ(transformSt70From5.getAltitude());
                break;

            case PROJ_ST70_1_06:
                Stereo7030HMNETRS89 transformSt70From6 = new Stereo7030HMNETRS89(70, 2);
                transformSt70From6.doCompTrans(src.getX(), src.getY(), src.getZ());
                coordinates.setX(transformSt70From6.getLongitude());
                coordinates.setY(transformSt70From6.getLatitude());
                coordinates.setZ(transformSt70From6.getAltitude());
                break;

            case PROJ_CHINA2000:
            case PROJ_WGS84_PM:
            case PROJ_ETRS89:
                final double[] result = getTransformFrom(projectionId).TransformPoint(src.getX(), src.getY(), src.getZ());
                coordinates.setX(result[0]);
                coordinates.setY(result[1]);
                coordinates.setZ(result[2]);
                break;
        }

        return coordinates;
    }


    public static String getProj4String(int id) {
        if (id >= proj4List.length) {
            return "";
        }
        return proj4List[id];
    }

    /**
     * GDAL_DATA is pointed at the app's private gdal_data directory before the EPSG import so GDAL
     * can find its support files; Android's getDir creates that directory if it does not exist.
     */
    public static SpatialReference getSpatialReferenceE(int epsg) {
        gdal.SetConfigOption("GDAL_DATA", MyApplication.getAppContext().getDir("gdal_data", Context.MODE_PRIVATE).getPath());
        SpatialReference spatialReference = new SpatialReference();
        spatialReference.ImportFromEPSG(epsg);
        return spatialReference;
    }


    /**
     * The index must lie within epsgList; it is not range-checked here.
     */
    public static SpatialReference getSpatialReference(int index) {
        gdal.SetConfigOption("GDAL_DATA", MyApplication.getAppContext().getDir("gdal_data", Context.MODE_PRIVATE).getPath());
        SpatialReference spatialReference = new SpatialReference();

        int epsg = epsgList[index];
        if (epsg > 0) {
            spatialReference.ImportFromEPSG(epsg);
        } else {
            // no EPSG code: use the proj4 definition
            spatialReference.ImportFromProj4(proj4List[index]);
        }
        return spatialReference;
    }

    /**
     * Direction is WGS84 to the target projection; getTransformFrom below builds the reverse pair.
     */
    private static CoordinateTransformation getTransformTo(int projection) {
        CoordinateTransformation ct;
        ct = osr.CreateCoordinateTransformation(getSpatialReference(PROJ_WGS84), getSpatialReference(projection));
        return ct;
    }

    private static CoordinateTransformation getTransformFrom(int projection) {
        CoordinateTransformation ct;
        SpatialReference wgs84 = getSpatialReference(PROJ_WGS84);
        ct = osr.CreateCoordinateTransformation(getSpatialReference(projection), wgs84);
        return ct;
    }

    /**
     * Any of three substrings in the PROJCS name maps to the 1.05 Stereo70 variant, and only an
     * exact GEOGCS name match maps to China 2000; everything else, including a missing attribute,
     * becomes PROJ_WGS84, so ETRS89 and the other Stereo70 variants are never returned.
     */
    public static int guessProjectionId(SpatialReference spatialReference) {
        String str;
        str = spatialReference.GetAttrValue("PROJCS");
        if (str != null && str.contains("Stereo70")) {
            return PROJ_ST70_1_05;
        }
        if (str != null && str.contains("Stereo_70")) {
            return PROJ_ST70_1_05;
        }
        if (str != null && str.contains("TransDatRo")) {
            return PROJ_ST70_1_05;
        }
        str = spatialReference.GetAttrValue("GEOGCS");
        if ("China Geodetic Coordinate System 2000".equals(str)) {
            return PROJ_CHINA2000;
        }
        return PROJ_WGS84;
    }

    /**
     * Each part is truncated toward zero, so signs carry through every field: 25.5125 gives 25,
     * then 0.5125*60 = 30.75 gives minute 30, then 0.75*60 = 45 gives "25 30 45.00000"; -25.5
     * gives "-25 -30 0.00000". Locale.US keeps the decimal point a dot.
     */
    public static String floatToDMS(double deg) {
        int degree = (int) deg;
        double minutes = (deg - degree) * 60;
        int minute = (int) minutes;
        double second = (minutes - minute) * 60;
        return String.format(Locale.US, "%d %d %.5f", degree, minute, second);
    }

    /**
     * Needs exactly three fields separated by single spaces; "25 30 45" gives 25 + 30/60 + 45/3600
     * = 25.5125, and a signed output of floatToDMS such as "-25 -30 0" returns -25.5. Any other
     * shape or a parse failure returns 0, which cannot be told apart from a real zero.
     */
    public static double dmsToFloat(String dms) {
        double ret = 0;
        String[] a = dms.split(" ");
        if (a.length == 3) {
            try {
                double degrees = Double.parseDouble(a[0]) + Double.parseDouble(a[1]) / 60.0;
                ret = Double.parseDouble(a[2]) / 3600.0 + degrees;
            } catch (Exception e) {
                // malformed input yields 0
            }
        }
        return ret;
    }


}
