/*
 * Room entity for one survey record of a project: a point, a line or a polygon, with its GNSS
 * quality and equipment details. The geometry is held as WKT text built with GDAL/OGR in three
 * forms. geom holds the captured longitude/latitude/altitude, geomCompensated the tilt-compensated
 * position, and geomTransformed the coordinates in the project projection. geomTransformed is not
 * a table column, so reproject must rebuild it after loading. Setters such as setGeoPoint,
 * setPoints, setComplexPolygon and importNMEA write the WKT and, for lines and polygons, the
 * length and area. Getters parse the WKT back into osmdroid GeoPoints and map overlays. Most
 * methods branch on geomType, so it must be set before they are called.
 */
package ro.cyratia.surveyor.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.gdal.ogr.Geometry;
import org.gdal.ogr.ogr;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.tools.GeometryTools;
import ro.cyratia.surveyor.tools.ProjectionTools;
import ro.cyratia.surveyor.ui.measuring.PolygonOverlay;
import ro.cyratia.surveyor.ui.measuring.PolylineOverlay;

@Entity(tableName = "project_geometries",
        indices = {@Index(name = "project_index", value = {"projectFingerprint"}),
                @Index(name = "name_index", value = {"name"})})
public class ProjectGeometry {

    // Values for recordType. DAO queries and deletes filter on it, so a project's rows are split
    // between these two values.
    public static final int TYPE_MEASURED = 0;
    public static final int TYPE_REFERENCE = 1;
    // Values for geomType; they also index geometryTypeNames (0 gives "Point", 2 gives "Polygon").
    public static final int GEOM_POINT = 0;
    public static final int GEOM_LINE = 1;
    public static final int GEOM_POLYGON = 2;
    private static final String[] geometryTypeNames = {"Point", "Polyline", "Polygon"};
    private static final String TAG = "ProjectGeometry";

    @PrimaryKey(autoGenerate = true)
    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String description;
    // measurement source info
    @Expose
    public int quality;
    @Expose
    public int usedSatellites;
    @Expose
    public int totalSatellites;
    @Expose
    public float hdop;
    @Expose
    public float vdop;
    @Expose
    public float pdop;
    @Expose
    public float instrumentHeight;
    @Expose
    public String positionTimestamp;
    @Expose
    public String equipmentType;
    @Expose
    public String equipmentSerialNo;
    @Expose
    public String connectionType;
    @Expose
    public String connectionServer;
    @Expose
    public String connectionMountPoint;
    @Expose
    public double baseDistance;
    @Expose
    public int numSamples;
    // encoded code attributes
    @Expose
    public String code;
    @Expose
    public String color = "#000000";
    @Expose
    public String codeProperties;
    // measurement precision indicators
    @Expose
    public float devX;
    @Expose
    public float devY;
    @Expose
    public float devZ;
    @Expose
    public String baseId;
    @Expose
    public int age;
    // measurement compensation data
    @Expose
    public int tiltState;
    @Expose
    public float tiltAngle;
    // data type flag
    @Expose
    public int geomType;
    @Expose
    public int recordType;
    // geometry info data
    @Expose
    @NonNull
    public String geom;
    @Expose
    public String geomCompensated;
    @Expose
    public String projectFingerprint;
    @Expose
    public int projection;
    @Expose
    public double length;
    @Expose
    public double area;
    @Ignore
    @Expose
    public String geomTransformed;
    // object state data
    @Ignore
    public boolean itemSelected;

    public ProjectGeometry() {
    }

    // Copies every field, including id and itemSelected. Callers that want a new row must reset id
    // to 0, as getVertices does.
    @Ignore
    public ProjectGeometry(ProjectGeometry projectGeometry) {
        this.itemSelected = projectGeometry.itemSelected;
        this.id = projectGeometry.id;
        this.name = projectGeometry.name;
        this.description = projectGeometry.description;
        this.code = projectGeometry.code;
        this.color = projectGeometry.color;
        this.codeProperties = projectGeometry.codeProperties;
        this.recordType = projectGeometry.recordType;
        this.geomType = projectGeometry.geomType;
        this.geom = projectGeometry.geom;
        this.geomCompensated = projectGeometry.geomCompensated;
        this.geomTransformed = projectGeometry.geomTransformed;
        this.projectFingerprint = projectGeometry.projectFingerprint;
        this.projection = projectGeometry.projection;
        this.length = projectGeometry.length;
        this.area = projectGeometry.area;
        this.age = projectGeometry.age;
        this.devX = projectGeometry.devX;
        this.devY = projectGeometry.devY;
        this.devZ = projectGeometry.devZ;
        this.baseId = projectGeometry.baseId;
        this.quality = projectGeometry.quality;
        this.usedSatellites = projectGeometry.usedSatellites;
        this.totalSatellites = projectGeometry.totalSatellites;
        this.instrumentHeight = projectGeometry.instrumentHeight;
        this.positionTimestamp = projectGeometry.positionTimestamp;
        this.equipmentType = projectGeometry.equipmentType;
        this.equipmentSerialNo = projectGeometry.equipmentSerialNo;
        this.connectionType = projectGeometry.connectionType;
        this.connectionServer = projectGeometry.connectionServer;
        this.connectionMountPoint = projectGeometry.connectionMountPoint;
        this.tiltState = projectGeometry.tiltState;
        this.tiltAngle = projectGeometry.tiltAngle;
        this.baseDistance = projectGeometry.baseDistance;
        this.numSamples = projectGeometry.numSamples;
        this.hdop = projectGeometry.hdop;
        this.vdop = projectGeometry.vdop;
        this.pdop = projectGeometry.pdop;
    }

    public ProjectGeometry(String projectFingerprint, int projection) {
        this.projectFingerprint = projectFingerprint;
        this.projection = projection;
    }

    // A null tag clears both the code name and its properties, so the two fields stay in step.
    public void setCode(CodeTag code) {
        if (code != null) {
            this.code = code.getName();
            this.codeProperties = code.getProperties();
        } else {
            this.code = null;
            this.codeProperties = null;
        }
    }

    // Also recomputes geomTransformed from this point, so geomTransformed follows whichever of
    // setGeoPoint or setGeoPointCompensated ran last.
    public void setGeoPoint(GeoPoint geoPoint) {
        Geometry point = new Geometry(ogr.wkbPoint25D);
        point.AddPoint(geoPoint.getLongitude(),
                geoPoint.getLatitude(),
                geoPoint.getAltitude());
        geom = point.ExportToWkt();
        reproject(geoPoint);
    }

    public void setGeoPointCompensated(GeoPoint geoPoint) {
        Geometry pointCompensated = new Geometry(ogr.wkbPoint25D);
        pointCompensated.AddPoint(geoPoint.getLongitude(),
                geoPoint.getLatitude(),
                geoPoint.getAltitude());
        geomCompensated = pointCompensated.ExportToWkt();
        reproject(geoPoint);
    }

    // Works the other way from setGeoPoint. The incoming point is treated as projected coordinates
    // and stored as geomTransformed, and its transformFrom result becomes both geom and
    // geomCompensated.
    public void setGeoPointTransformed(GeoPoint geoPoint) {
        ProjectionTools.Coordinates coordinates = ProjectionTools.transformFrom(projection, new ProjectionTools.Coordinates(
                geoPoint.getLongitude(),
                geoPoint.getLatitude(),
                geoPoint.getAltitude()));
        Geometry point = new Geometry(ogr.wkbPoint25D);
        point.AddPoint(coordinates.getX(),
                coordinates.getY(),
                coordinates.getZ());
        geomCompensated = geom = point.ExportToWkt();

        Geometry pointTransformed = new Geometry(ogr.wkbPoint25D);
        pointTransformed.AddPoint(geoPoint.getLongitude(),
                geoPoint.getLatitude(),
                geoPoint.getAltitude());
        geomTransformed = pointTransformed.ExportToWkt();
    }

    // The first ring is the outer boundary and the rest are holes. The area is the outer ring's
    // area minus each hole's area, so an outer area of 100 m² with one 20 m² hole gives 80. The
    // length adds only the outer ring's path distance. Calls for non-polygon types do nothing.
    public void setComplexPolygon(List<List<GeoPoint>> rings) {
        if (geomType != GEOM_POLYGON) {
            return;
        }
        ProjectionTools projectionTools = new ProjectionTools();
        Geometry polygon = new Geometry(ogr.wkbPolygon25D);
        Geometry polygonTransformed = new Geometry(ogr.wkbPolygon25D);
        double circumference = 0.0;

        area = 0;
        length = 0;
        for (int i = 0; i < rings.size(); i++) {
            List<GeoPoint> points = rings.get(i);
            Geometry ring = new Geometry(ogr.wkbLinearRing);
            Geometry ringTransformed = new Geometry(ogr.wkbLinearRing);
            Polygon ringPolygon = new Polygon();
            for (GeoPoint point : points) {
                ringPolygon.addPoint(point);
                ring.AddPoint(point.getLongitude(), point.getLatitude(), point.getAltitude());
                ProjectionTools.Coordinates pointTransformed = projectionTools.transformTo(projection, point);
                ringTransformed.AddPoint(pointTransformed.getX(), pointTransformed.getY(), pointTransformed.getZ());
                // Reassigned on each point, so after the inner loop it holds the distance along
                // the whole ring as osmdroid measures it.
                circumference = ringPolygon.getDistance();
            }
            if (i == 0) {
                this.area = GeometryTools.calculateArea(ringPolygon);
                this.length += circumference;
            } else {
                this.area -= GeometryTools.calculateArea(ringPolygon);
            }
            polygon.AddGeometry(ring);
            polygonTransformed.AddGeometry(ringTransformed);
        }

        this.geom = polygon.ExportToWkt();
        this.geomTransformed = polygonTransformed.ExportToWkt();
    }

    // Lines become a LineString. Polygons become a single-ring polygon whose ring is the given
    // point order. Each point is also projected into geomTransformed.
    public void setPoints(List<GeoPoint> points) {
        if (geomType == GEOM_POINT)
            return;

        Polygon polygon = new Polygon();
        polygon.setPoints(points);

        Geometry line = null, lineTransformed = null, polyRaw = null, polyTransformed = null;

        if (geomType == GEOM_LINE) {
            line = new Geometry(ogr.wkbLineString25D);
            lineTransformed = new Geometry(ogr.wkbLineString25D);
            polyRaw = new Geometry(ogr.wkbLineString25D);
            polyTransformed = new Geometry(ogr.wkbLineString25D);
        } else {
            line = new Geometry(ogr.wkbLinearRing);
            lineTransformed = new Geometry(ogr.wkbLinearRing);
            polyRaw = new Geometry(ogr.wkbPolygon25D);
            polyTransformed = new Geometry(ogr.wkbPolygon25D);
        }

        ProjectionTools projectionTools = new ProjectionTools();
        for (GeoPoint point : points) {
            line.AddPoint(point.getLongitude(),
                    point.getLatitude(),
                    point.getAltitude());
            ProjectionTools.Coordinates projected = projectionTools.transformTo(projection, point);
            lineTransformed.AddPoint(projected.getX(),
                    projected.getY(),
                    projected.getZ());
        }
        if (geomType == GEOM_POLYGON) {
            polyRaw.AddGeometry(line);
            polyTransformed.AddGeometry(lineTransformed);
            this.geom = polyRaw.ExportToWkt();
            this.geomTransformed = polyTransformed.ExportToWkt();
            // The area is taken before the closing point is added. The added point then makes
            // getDistance include the last edge: the square A,B,C,D gets a perimeter of
            // AB+BC+CD+DA.
            this.area = GeometryTools.calculateArea(polygon);
            // close the ring so the length includes the last edge
            polygon.addPoint(polygon.getActualPoints().get(0));
        } else {
            this.geom = line.ExportToWkt();
            this.geomTransformed = lineTransformed.ExportToWkt();
        }
        this.length = polygon.getDistance();
    }

    // Records match when the names are equal and the descriptions and codes are either both null
    // or equal. Coordinates and other fields are not compared.
    public boolean compareContents(ProjectGeometry object) {
        if (!object.name.equals(this.name)) {
            return false;
        }
        if (this.description == null && object.description != null) {
            return false;
        }
        if (object.description == null) {
            if (this.description != null) {
                return false;
            }
        } else if (!object.description.equals(this.description)) {
            return false;
        }
        if (this.code == null && object.code != null) {
            return false;
        }
        if (object.code == null) {
            return this.code == null;
        }
        return object.code.equals(this.code);
    }

    // Copies quality data from the parsed NMEA sentences, then builds both point geometries. The
    // altitude for geom comes from the explicit argument if given. Otherwise it is the
    // tilt-compensated altitude when tiltState is 1, or the GGA altitude in other cases.
    // geomCompensated always uses the PSIC compensated position. The final reproject chooses
    // between the two by tiltState.
    public void importNMEA(NMEAObject nmea, Double altitude) {
        tiltState = nmea.psic.getTiltAvailable();
        tiltAngle = nmea.psic.getAngleCombined();
        devX = nmea.gst.getLonStd();
        devY = nmea.gst.getLatStd();
        devZ = nmea.gst.getAltStd();
        age = nmea.gga.getAge();
        baseId = nmea.gga.getStationID();
        baseDistance = nmea.getBaseDistance();
        usedSatellites = nmea.gga.getSatellitesInUse();
        totalSatellites = nmea.gsv.getNumSatsInView();
        quality = nmea.gga.getFixType();
        positionTimestamp = nmea.getTimestamp();
        hdop = nmea.gsa.getHDOP();
        vdop = nmea.gsa.getVDOP();
        pdop = nmea.gsa.getPDOP();

        double overrideAltitude;
        if (altitude != null) {
            overrideAltitude = altitude;
        } else {
            if (tiltState == 1) {
                // tilt compensation active
                overrideAltitude = nmea.psic.getAltitudeTCM();
            } else {
                // no tilt compensation
                overrideAltitude = nmea.gga.getAltitude();
            }
        }
        Geometry point = new Geometry(ogr.wkbPoint25D);
        point.AddPoint(nmea.gga.getLongitudeParsed(),
                nmea.gga.getLatitudeParsed(),
                overrideAltitude);
        geom = point.ExportToWkt();

        Geometry pointCompensated = new Geometry(ogr.wkbPoint25D);
        pointCompensated.AddPoint(nmea.psic.getLongitudeTCM(),
                nmea.psic.getLatitudeTCM(),
                nmea.psic.getAltitudeTCM());
        geomCompensated = pointCompensated.ExportToWkt();

        reproject();
    }

    // Reads the first vertex of the WKT: X as longitude, Y as latitude, Z as altitude.
    private static GeoPoint generateGeometryPoint(String input) {
        Geometry point = Geometry.CreateFromWkt(input);
        double data[] = point.GetPoint(0);
        GeoPoint result = new GeoPoint(0.0, 0.0, 0.0);
        result.setLongitude(data[0]);
        result.setLatitude(data[1]);
        result.setAltitude(data[2]);
        return result;
    }

    public GeoPoint getGeoPoint() {
        if (geomType != GEOM_POINT) {
            return null;
        }
        return generateGeometryPoint(geom);
    }

    public GeoPoint getGeoPointCompensated() {
        if (geomType != GEOM_POINT) {
            return null;
        }
        return generateGeometryPoint(geomCompensated);
    }

    public GeoPoint getGeoPointTransformed() {
        if (geomType != GEOM_POINT) {
            return null;
        }
        return generateGeometryPoint(geomTransformed);
    }

    // For lines and polygons this is the centre of the bounding box, not the centroid, and it has
    // no altitude.
    public GeoPoint getCenter() {
        if (geomType == GEOM_POINT) {
            return generateGeometryPoint(geom);
        } else if (geomType == GEOM_LINE) {
            BoundingBox box = getPolyline().getBounds();
            return new GeoPoint(box.getCenterLatitude(), box.getCenterLongitude());
        } else if (geomType == GEOM_POLYGON) {
            BoundingBox box = getPolygon().getBounds();
            return new GeoPoint(box.getCenterLatitude(), box.getCenterLongitude());
        }
        return null;
    }

    public PolylineOverlay getPolyline() {
        return getLine(false);
    }

    public PolylineOverlay getPolylineTransformed() {
        return getLine(true);
    }

    public PolygonOverlay getPolygon() {
        return getPolygon(false);
    }

    public PolygonOverlay getPolygonTransformed() {
        return getPolygon(true);
    }

    // The lat/lon order is swapped when building GeoPoints because WKT stores X=longitude,
    // Y=latitude. Returns null for points and polygons.
    private PolylineOverlay getLine(boolean useTransformed) {
        if (geomType == GEOM_POINT || geomType == GEOM_POLYGON) {
            return null;
        }
        Geometry line;
        if (useTransformed) {
            line = Geometry.CreateFromWkt(geomTransformed);
        } else {
            line = Geometry.CreateFromWkt(geom);
        }
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < line.GetPointCount(); i++) {
            points.add(new GeoPoint(line.GetY(i), line.GetX(i), line.GetZ(i)));
        }
        PolylineOverlay polyline = new PolylineOverlay();
        polyline.setPoints(points);
        return polyline;
    }

    // Ring 0 becomes the overlay outline and any later rings become holes, matching the ring order
    // that setComplexPolygon writes.
    private PolygonOverlay getPolygon(boolean useTransformed) {
        if (geomType == GEOM_POINT || geomType == GEOM_LINE) {
            return null;
        }
        Geometry polygon;
        if (useTransformed) {
            polygon = Geometry.CreateFromWkt(geomTransformed);
        } else {
            polygon = Geometry.CreateFromWkt(geom);
        }
        PolygonOverlay polygonOverlay = new PolygonOverlay();
        List<List<GeoPoint>> secondaryPoints = new ArrayList<>();
        for (int i = 0; i < polygon.GetGeometryCount(); i++) {
            List<GeoPoint> points = new ArrayList<>();
            Geometry ring = polygon.GetGeometryRef(i);
            for (int j = 0; j < ring.GetPointCount(); j++) {
                points.add(new GeoPoint(ring.GetY(j), ring.GetX(j), ring.GetZ(j)));
            }
            if (i == 0) {
                polygonOverlay.setPoints(points);
            } else {
                secondaryPoints.add(points);
            }
        }
        if (!secondaryPoints.isEmpty()) {
            polygonOverlay.setHoles(secondaryPoints);
        }
        return polygonOverlay;
    }

    // Rebuilds geomTransformed from the stored WKT. This is needed after loading, because that
    // field is not persisted, and after a projection change. For lines and polygons it also
    // recomputes length and area through setPoints, or setComplexPolygon for polygons with holes.
    public void reproject() {
        if (geomType == GEOM_POINT) {
            if (tiltState == 1) {
                reproject(getGeoPointCompensated());
            } else {
                reproject(getGeoPoint());
            }
        } else if (geomType == GEOM_LINE) {
            setPoints(getPolyline().getActualPoints());
        } else if (geomType == GEOM_POLYGON) {
            PolygonOverlay polygonOverlay = getPolygon();
            List<List<GeoPoint>> holes = polygonOverlay.getHoles();
            if (holes == null || holes.isEmpty()) {
                setPoints(polygonOverlay.getActualPoints());
            } else {
                List<List<GeoPoint>> rings = new ArrayList<>();
                rings.add(polygonOverlay.getActualPoints());
                rings.addAll(holes);
                setComplexPolygon(rings);
            }
        }
    }

    // Projects one point into the project projection and stores it as geomTransformed. geom and
    // geomCompensated are left unchanged.
    private void reproject(GeoPoint target) {
        ProjectionTools projectionTools = new ProjectionTools();
        ProjectionTools.Coordinates coordinates = projectionTools.transformTo(projection, target);
        Geometry point = new Geometry(ogr.wkbPoint25D);
        point.AddPoint(coordinates.getX(), coordinates.getY(), coordinates.getZ());
        geomTransformed = point.ExportToWkt();
    }

    // The point summary reads geomTransformed, which must already be set (by reproject or a
    // setter), because that field is not loaded from the table.
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        Geometry geometry = null;
        switch (geomType) {
            case GEOM_POINT:
                geometry = Geometry.CreateFromWkt(geomTransformed);
                double[] point = geometry.GetPoint(0);
                builder.append(String.format(Locale.getDefault(), "x:%.8f y:%.8f\nz:%f",
                        point[0], point[1], point[2]));
                break;
            case GEOM_LINE:
                builder.append(String.format(Locale.getDefault(), "l:%.2fm", length));
                break;
            case GEOM_POLYGON:
                builder.append(String.format(Locale.getDefault(), "l:%.2fm a:%.3fm\u00B2", length, area));
                break;
        }
        if (code != null) {
            builder.append("\ncode: ").append(code);
        }
        return builder.toString();
    }

    // quality indexes the fix_type_list string array; values at or beyond its length give an empty
    // string.
    public String getQualityString() {
        String options[] = MyApplication.getAppContext().getResources().getStringArray(R.array.fix_type_list);
        if (quality >= options.length) {
            return "";
        }
        return options[quality];
    }

    public String getGeometryType(int idx) {
        if (idx >= geometryTypeNames.length) {
            return "";
        }
        return geometryTypeNames[idx];
    }

    // Splits a line or polygon into new reference point records, one per stored vertex. Each
    // copies this record's attributes, gets id 0 and has "-n" appended to its name. For polygons
    // the counter runs across all rings, so a name "P" with rings of 4 and 3 vertices yields P-1
    // to P-7.
    public List<ProjectGeometry> getVertices() {
        if (geomType == GEOM_POINT) {
            return new ArrayList<>();
        }
        int vertexCounter = 0;
        List<ProjectGeometry> vertices = new ArrayList<>();
        Geometry geometry = Geometry.CreateFromWkt(geom);
        if (geomType == GEOM_POLYGON) {
            for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                Log.i(TAG, "getVertices: ring" + i);
                Geometry ring = geometry.GetGeometryRef(i);
                for (int j = 0; j < ring.GetPointCount(); j++) {
                    ProjectGeometry vertex = new ProjectGeometry(this);
                    vertex.id = 0;
                    vertex.name += "-" + ++vertexCounter;
                    vertex.geomType = GEOM_POINT;
                    vertex.recordType = TYPE_REFERENCE;
                    vertex.setGeoPoint(new GeoPoint(ring.GetY(j), ring.GetX(j), ring.GetZ(j)));
                    vertices.add(vertex);
                }
            }
        } else {
            for (int i = 0; i < geometry.GetPointCount(); i++) {
                ProjectGeometry vertex = new ProjectGeometry(this);
                vertex.id = 0;
                vertex.name += "-" + (i + 1);
                vertex.geomType = GEOM_POINT;
                vertex.recordType = TYPE_REFERENCE;
                vertex.setGeoPoint(new GeoPoint(geometry.GetY(i), geometry.GetX(i), geometry.GetZ(i)));
                vertices.add(vertex);
            }
        }
        return vertices;
    }

    // Needs at least two inputs, all of them points; otherwise it returns null. Vertices follow
    // list order. The description joins the point names with "_", so P1, P2 gives "P1_P2". The
    // line takes the fingerprint and projection of activeProject.
    public static ProjectGeometry createLine(List<ProjectGeometry> pointList, Project activeProject) {
        if (pointList.size() < 2) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        List<GeoPoint> points = new ArrayList<>();
        // accept only point geometries and prepare the data
        boolean first = true;
        for (ProjectGeometry point : pointList) {
            if (point.geomType != ProjectGeometry.GEOM_POINT) {
                return null;
            }
            if (first) {
                first = false;
            } else {
                builder.append("_");
            }
            builder.append(point.name);
            points.add(point.getGeoPoint());
        }
        // generate the object
        ProjectGeometry line = new ProjectGeometry(activeProject.getProjectFingerprint(),
                activeProject.getProjection());
        line.name = "New line";
        line.geomType = ProjectGeometry.GEOM_LINE;
        line.recordType = ProjectGeometry.TYPE_REFERENCE;
        line.description = builder.toString();
        line.setPoints(points);
        return line;
    }

    // Same rules as createLine, but it needs at least three points and setPoints builds a polygon
    // with its area and closed perimeter.
    public static ProjectGeometry createPolygon(List<ProjectGeometry> pointList, Project activeProject) {
        if (pointList.size() < 3) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        List<GeoPoint> points = new ArrayList<>();
        // accept only point geometries and prepare the data
        boolean first = true;
        for (ProjectGeometry point : pointList) {
            if (point.geomType != ProjectGeometry.GEOM_POINT) {
                return null;
            }
            if (first) {
                first = false;
            } else {
                builder.append("_");
            }
            builder.append(point.name);
            points.add(point.getGeoPoint());
        }
        // generate the object
        ProjectGeometry polygon = new ProjectGeometry(activeProject.getProjectFingerprint(),
                activeProject.getProjection());
        polygon.name = "New polygon";
        polygon.geomType = ProjectGeometry.GEOM_POLYGON;
        polygon.recordType = ProjectGeometry.TYPE_REFERENCE;
        polygon.description = builder.toString();
        polygon.setPoints(points);
        return polygon;
    }

}
