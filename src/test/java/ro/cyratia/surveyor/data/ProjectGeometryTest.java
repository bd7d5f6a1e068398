/*
 * Checks project geometries in the Stereo70 projection in two ways. A polygon with a hole must
 * keep the hole, its points and its area through reprojection. A point, a line and a polygon
 * stored through the DAO must come back with the same coordinates, and rebuild the same projected
 * geometry and area. A shared helper compares coordinates point by point with tight tolerances.
 */
package ro.cyratia.surveyor.data;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.tools.ProjectionTools;

@RunWith(RobolectricTestRunner.class)
public class ProjectGeometryTest {

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * Every geometry belongs to project "P1" and uses PROJ_ST70_1_05, which is the project the
     * second test queries.
     */
    private static ProjectGeometry geometry(String name, int type) {
        ProjectGeometry geometry = new ProjectGeometry("P1", ProjectionTools.PROJ_ST70_1_05);
        geometry.name = name;
        geometry.geomType = type;
        return geometry;
    }

    /**
     * Only the first expected.size() points are compared, so extra points in actual go unchecked,
     * and a shorter actual list ends the test with an index error. Longitude and latitude must
     * agree to 1e-12 degrees and altitude to 1e-9.
     */
    private static void assertPoints(List<GeoPoint> expected, List<GeoPoint> actual) {
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getLongitude(), actual.get(i).getLongitude(), 1e-12);
            assertEquals(expected.get(i).getLatitude(), actual.get(i).getLatitude(), 1e-12);
            assertEquals(expected.get(i).getAltitude(), actual.get(i).getAltitude(), 1e-9);
        }
    }

    @Test
    public void polygonKeepsItsHoleWhenReprojected() {
        // A closed ring about 0.01 degrees on a side, given as latitude, longitude, altitude, with
        // the first point repeated at the end.
        List<GeoPoint> outer = Arrays.asList(new GeoPoint(45.0, 25.0, 0.0), new GeoPoint(45.0, 25.01, 0.0),
                new GeoPoint(45.01, 25.01, 0.0), new GeoPoint(45.01, 25.0, 0.0), new GeoPoint(45.0, 25.0, 0.0));
        // A closed 0.002-degree square centred on the outer ring's middle at 45.005, 25.005.
        List<GeoPoint> hole = Arrays.asList(new GeoPoint(45.004, 25.004, 0.0), new GeoPoint(45.006, 25.004, 0.0),
                new GeoPoint(45.006, 25.006, 0.0), new GeoPoint(45.004, 25.006, 0.0), new GeoPoint(45.004, 25.004, 0.0));
        ProjectGeometry parcel = geometry("D", ProjectGeometry.GEOM_POLYGON);
        parcel.setComplexPolygon(Arrays.asList(outer, hole));
        // The area is read before reprojection so that the value computed from the complex polygon
        // can be compared with the one rebuilt afterwards.
        double area = parcel.area;

        parcel.reproject();

        assertEquals(1, parcel.getPolygon().getHoles().size());
        assertPoints(hole, parcel.getPolygon().getHoles().get(0));
        assertEquals(area, parcel.area, 1e-6);
    }

    @Test
    public void pointLineAndPolygonAreReadBackWithTheirCoordinates() {
        // Nine-decimal coordinates and distinct altitudes mean that storage which rounded
        // coordinates or dropped the altitude would fail the 1e-12 and 1e-9 tolerances.
        List<GeoPoint> vertices = Arrays.asList(new GeoPoint(45.65, 25.6, 600.5),
                new GeoPoint(45.651234567, 25.602345678, 601.25), new GeoPoint(45.649, 25.603, 599.75));
        ProjectGeometry point = geometry("A", ProjectGeometry.GEOM_POINT);
        point.setGeoPoint(vertices.get(0));
        ProjectGeometry line = geometry("B", ProjectGeometry.GEOM_LINE);
        line.setPoints(vertices);
        ProjectGeometry polygon = geometry("C", ProjectGeometry.GEOM_POLYGON);
        // The polygon gets the same three open vertices as the line.
        polygon.setPoints(vertices);

        ProjectGeometryDao dao = LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).projectGeometryDao();
        List<ProjectGeometry> stored = new ArrayList<>();
        TestUtil.inBackground(() -> {
            dao.insert(Arrays.asList(point, line, polygon));
            // Indexes 0, 1 and 2 below assume the rows come back in insertion order: point, line,
            // polygon.
            stored.addAll(dao.getAllSynchronous("P1", ProjectGeometry.TYPE_MEASURED));
        });

        assertPoints(Collections.singletonList(vertices.get(0)), Collections.singletonList(stored.get(0).getGeoPoint()));
        assertPoints(vertices, stored.get(1).getPolyline().getActualPoints());
        // Only the first three polygon points are compared; any point after the third is not
        // checked.
        assertPoints(vertices, stored.get(2).getPolygon().getActualPoints());
        // the Stereo70 geometry, not stored, is rebuilt the same after loading
        for (int i = 0; i < 3; i++) {
            stored.get(i).reproject();
        }
        // geomTransformed is compared by equals with the objects built in memory, so the reloaded
        // coordinates must rebuild an equal value.
        assertEquals(point.geomTransformed, stored.get(0).geomTransformed);
        assertEquals(line.geomTransformed, stored.get(1).geomTransformed);
        assertEquals(polygon.geomTransformed, stored.get(2).geomTransformed);
        assertEquals(polygon.area, stored.get(2).area, 1e-6);
    }
}
