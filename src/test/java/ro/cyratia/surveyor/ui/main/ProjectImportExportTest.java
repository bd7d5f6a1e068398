/*
 * Exercises project export to CSV, zipped shapefiles, DXF and KML, and import from CSV, shapefiles
 * and DXF, through MainActivity's project menu and the Screens helpers that press buttons, pick
 * items and answer the document picker. setUp stores project Field with fingerprint P1 for user
 * U1, one CSV template and four geometries: surveyed point P1, reference point R1 with record type
 * 1, and a line and a polygon on the same three vertices. Export tests open the written files with
 * zip4j, GDAL/OGR or a DOM parser. Import tests write a source file into the app folder first and
 * read the stored reference geometries back through reference(), where R1 always comes first.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import net.lingala.zip4j.ZipFile;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.w3c.dom.Document;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.CsvTemplateDb;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.tools.ProjectionTools;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProjectImportExportTest {
    /**
     * The app folder: exports are read from its project subfolder and import sources are written
     * into it.
     */
    private File appFolder;
    private LocalDatabase database;
    /**
     * Kept so the CSV test can ask Screens.nextDialog for the template dialog that follows this
     * one.
     */
    private AlertDialog formatDialog;

    @Before
    public void setUp() {
        appFolder = Screens.appFolder();
        new LocalPreferences().setLoggedUserFingerprint("U1");
        database = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        Project project = new Project("Field", "", "U1");
        project.setProjectFingerprint("P1");
        CsvTemplateDb template = new CsvTemplateDb();
        template.setName("Points");
        // The CSV export expects this template to give the columns Name,Code,X,Y,Z.
        template.setValue("0,5,6,7,8");
        // Inserts go through TestUtil.inBackground because Room rejects database calls on the main
        // thread by default.
        TestUtil.inBackground(() -> {
            database.projectDao().insert(project);
            database.csvTemplateDao().insert(template);
            // P1 has record type 0 and R1 record type 1; reference() reads type 1, so R1 sits at
            // index 0 and imported rows follow it.
            database.projectGeometryDao().insert(point("P1", 45.1, 25.2, 300, 0));
            database.projectGeometryDao().insert(point("R1", 45.3, 25.4, 310, 1));
            database.projectGeometryDao().insert(shape("L1", ProjectGeometry.GEOM_LINE));
            database.projectGeometryDao().insert(shape("A1", ProjectGeometry.GEOM_POLYGON));
        });
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    private static ProjectGeometry point(String name, double latitude, double longitude, double altitude, int recordType) {
        ProjectGeometry geometry = new ProjectGeometry("P1", 0);
        geometry.name = name;
        geometry.code = "TREE";
        geometry.recordType = recordType;
        // CSV and KML exports write longitude first, so this point comes out as X 25.2, Y 45.1, Z
        // 300.
        geometry.setGeoPoint(new GeoPoint(latitude, longitude, altitude));
        return geometry;
    }

    private static ProjectGeometry shape(String name, int geomType) {
        ProjectGeometry geometry = new ProjectGeometry("P1", 0);
        geometry.name = name;
        geometry.geomType = geomType;
        // Three open vertices; the exported polygon closes its ring back to the first vertex,
        // giving four points.
        geometry.setPoints(Arrays.asList(new GeoPoint(45.0, 25.0, 100), new GeoPoint(45.0, 25.1, 101),
                new GeoPoint(45.1, 25.1, 102)));
        return geometry;
    }

    /**
     * Checks the format radio and the reference switch; a non-null password also turns on the zip
     * switch and fills its password field before the positive button is pressed.
     */
    private MainActivity exportDialog(int format, boolean includeReference, String zipPassword) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.rowMenu(activity, R.id.mnu_export);
        AlertDialog dialog = formatDialog = Screens.dialog();
        ((RadioButton) dialog.findViewById(format)).setChecked(true);
        ((android.widget.Checkable) dialog.findViewById(R.id.switch_include_ref)).setChecked(includeReference);
        if (zipPassword != null) {
            ((android.widget.Checkable) dialog.findViewById(R.id.switch_create_zip)).setChecked(true);
            ((android.widget.TextView) dialog.findViewById(R.id.txt_login_password)).setText(zipPassword);
        }
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void exportsCsvThroughATemplate() throws Exception {
        MainActivity activity = exportDialog(R.id.radio_csv, false, null);
        // CSV export then asks for a template, and index 0 is the only one stored.
        Screens.pickItem(Screens.nextDialog(formatDialog), 0);
        Screens.waitForText(activity, R.string.export_successful);

        List<String> lines = Files.readAllLines(new File(appFolder, "Field/export/Field.csv").toPath());
        assertEquals("Project,Field", lines.get(0));
        assertEquals("Name,Code,X,Y,Z", lines.get(5));
        String[] point = lines.get(6).split(",");
        assertEquals("P1", point[0]);
        assertEquals("TREE", point[1]);
        assertEquals(25.2, Double.parseDouble(point[2]), 1e-7);
        assertEquals(45.1, Double.parseDouble(point[3]), 1e-7);
        assertEquals(300, Double.parseDouble(point[4]), 1e-3);
        // Lines and polygons have no single coordinate and no code, so every field after the name
        // is empty; the six header lines and three rows give nine lines.
        assertEquals("L1,,,,", lines.get(7));
        assertEquals("A1,,,,", lines.get(8));
        assertEquals(9, lines.size());
    }

    @Test
    public void exportsShapefilesInAPasswordZipWithReferenceData() throws Exception {
        // Reference data is included this time, so the points layer holds both P1 and R1.
        MainActivity activity = exportDialog(R.id.radio_shapefile, true, "secret");
        Screens.waitForText(activity, R.string.export_successful);

        ZipFile zip = new ZipFile(new File(appFolder, "Field/export/shapefile/Field_shp.zip"), "secret".toCharArray());
        // zip4j is given the password to extract; isEncrypted confirms the archive was written
        // with one.
        assertTrue(zip.isEncrypted());
        File unpacked = Files.createTempDirectory("shp").toFile();
        zip.extractAll(unpacked.getPath());
        Driver driver = ogr.GetDriverByName("ESRI Shapefile");
        Layer points = driver.Open(new File(unpacked, "Field_points.shp").getPath(), 0).GetLayer(0);
        assertEquals(2, points.GetFeatureCount());
        Feature point = points.GetNextFeature();
        assertEquals("P1", point.GetFieldAsString("name"));
        assertEquals(25.2, point.GetGeometryRef().GetX(), 1e-9);
        assertEquals("R1", points.GetNextFeature().GetFieldAsString("name"));
        Feature line = driver.Open(new File(unpacked, "Field_lines.shp").getPath(), 0).GetLayer(0).GetNextFeature();
        assertEquals("L1", line.GetFieldAsString("name"));
        assertEquals(3, line.GetGeometryRef().GetPointCount());
        Feature polygon = driver.Open(new File(unpacked, "Field_polygons.shp").getPath(), 0).GetLayer(0).GetNextFeature();
        assertEquals("A1", polygon.GetFieldAsString("name"));
        // GetGeometryRef(0) is the outer ring: three vertices plus the repeated first one make
        // four.
        assertEquals(4, polygon.GetGeometryRef().GetGeometryRef(0).GetPointCount());
    }

    @Test
    public void exportsDxf() {
        MainActivity activity = exportDialog(R.id.radio_dxf, false, null);
        Screens.waitForText(activity, R.string.export_successful);

        Layer layer = ogr.GetDriverByName("DXF").Open(new File(appFolder, "Field/export/Field.dxf").getPath(), 0).GetLayer(0);
        StringBuilder read = new StringBuilder();
        // Counts down only to read GetFeatureCount features in turn from GetNextFeature.
        for (long i = layer.GetFeatureCount(); i > 0; i--) {
            Feature feature = layer.GetNextFeature();
            read.append(feature.GetFieldAsString("Layer")).append(':').append(feature.GetFieldAsString("Text"))
                    .append(':').append(feature.GetGeometryRef().GetPointCount()).append(' ');
        }
        // P1 comes out as four entities on layers PNTS, PNTNAME, PNTELEV (300.00) and PNTCODE,
        // then the line with 3 points and the closed polygon with 4; R1 is absent since reference
        // data was excluded.
        assertEquals("PNTS::1 PNTNAME:P1:1 PNTELEV:300.00:1 PNTCODE:TREE:1 polylines::3 polylines::4 ", read.toString());
    }

    @Test
    public void exportsKml() throws Exception {
        MainActivity activity = exportDialog(R.id.radio_kml, false, null);
        Screens.waitForText(activity, R.string.export_successful);

        Document kml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(appFolder, "Field/export/Field.kml"));
        // Three placemarks, P1, the line and the polygon, with point coordinates written as
        // longitude,latitude,altitude.
        assertEquals(3, kml.getElementsByTagName("Placemark").getLength());
        assertEquals("25.2,45.1,300", kml.getElementsByTagName("Point").item(0).getTextContent());
        assertEquals(1, kml.getElementsByTagName("LineString").getLength());
        assertEquals(1, kml.getElementsByTagName("LinearRing").getLength());
        assertEquals(1, kml.getElementsByTagName("Polygon").getLength());
    }

    /**
     * Opens the import menu, picks the source kind by index (0 CSV, 1 shapefile, 2 DXF in these
     * tests) and answers the file picker with the given intent.
     */
    private MainActivity importFrom(int kind, Intent pick) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.rowMenu(activity, R.id.mnu_import);
        Screens.pickItem(Screens.dialog(), kind);
        Screens.answerPicker(activity, pick);
        return activity;
    }

    private List<ProjectGeometry> reference() {
        List<List<ProjectGeometry>> rows = new ArrayList<>();
        // The list holder carries the result out of the background lambda; index 0 of the returned
        // rows is R1 from setUp.
        TestUtil.inBackground(() -> rows.add(database.projectGeometryDao().getAllSynchronous("P1", 1)));
        return rows.get(0);
    }

    @Test
    public void importsCsvThroughATemplate() throws Exception {
        // The second row's quoted name contains a comma, so the import must honour CSV quoting to
        // keep it as one field.
        Files.write(new File(appFolder, "stakes.csv").toPath(),
                "Name,Code,X,Y,Z\nS1,WELL,25.5,45.5,120.5\n\"S2, gate\",WELL,25.6,45.6,121\n".getBytes());
        MainActivity activity = importFrom(0, new Intent().setData(Screens.document("stakes.csv")));
        Screens.pickItem(Screens.nextDialog(null), 0);
        Screens.waitForText(activity, R.string.import_successful);

        // Index 1 is the first imported row, after R1; its latitude 45.5 comes from the Y column
        // and its altitude from Z.
        ProjectGeometry stake = reference().get(1);
        assertEquals("S1", stake.name);
        assertEquals("WELL", stake.code);
        assertEquals(45.5, stake.getGeoPoint().getLatitude(), 1e-9);
        assertEquals(120.5, stake.getGeoPoint().getAltitude(), 1e-9);
        assertEquals("S2, gate", reference().get(2).name);
    }

    /** A Stereo70 (1.05) file imported with that projection chosen into this WGS84 project. */
    @Test
    public void importsShapefileLinesNamedByAnAttribute() {
        File folder = new File(appFolder, "roads");
        DataSource source = ogr.GetDriverByName("ESRI Shapefile").CreateDataSource(folder.getPath());
        Layer layer = source.CreateLayer("roads", null, ogr.wkbLineString25D);
        layer.CreateField(new FieldDefn("label", ogr.OFTString));
        // A record without geometry; DN1 still lands directly after R1, so the empty record adds
        // no row before it.
        layer.CreateFeature(new Feature(layer.GetLayerDefn())); // a record with a null shape
        Feature road = new Feature(layer.GetLayerDefn());
        road.SetField("label", "DN1");
        Geometry line = new Geometry(ogr.wkbLineString25D);
        ProjectionTools stereo70 = new ProjectionTools();
        for (double[] vertex : new double[][]{{25.0, 45.0, 90}, {25.1, 45.2, 95}}) {
            // Each WGS84 longitude/latitude vertex is converted into projection 1 before it is
            // written, so the file holds projected coordinates.
            ProjectionTools.Coordinates c = stereo70.transformTo(1, new ProjectionTools.Coordinates(vertex[0], vertex[1], vertex[2]));
            line.AddPoint(c.getX(), c.getY(), c.getZ());
        }
        road.SetGeometry(line);
        layer.CreateFeature(road);
        // Releasing the data source flushes the .shp, .dbf and .shx files to disk before they are
        // picked.
        source.delete();
        // The three companion files are picked together through ClipData; the error test shows
        // that a lone .shp is refused.
        ClipData picked = ClipData.newRawUri("", Screens.document("roads/roads.shp"));
        picked.addItem(new ClipData.Item(Screens.document("roads/roads.dbf")));
        picked.addItem(new ClipData.Item(Screens.document("roads/roads.shx")));
        Intent pick = new Intent();
        pick.setClipData(picked);
        MainActivity activity = importFrom(1, pick);
        AlertDialog options = Screens.dialog();
        ((TextView) options.findViewById(R.id.txt_name_field)).setText("label");
        options.findViewById(R.id.txt_projection).performClick();
        // The projection list is a new dialog; once it appears, item 1 is chosen to match the
        // projection used for writing.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != options);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        Screens.press(options, DialogInterface.BUTTON_POSITIVE);
        Screens.waitForText(activity, R.string.import_successful);

        ProjectGeometry road1 = reference().get(1);
        assertEquals("DN1", road1.name);
        assertEquals(ProjectGeometry.GEOM_LINE, road1.geomType);
        // Imported geometry is converted back into the project's projection 0, so the second
        // vertex returns to 45.2, 25.1 within 1e-6.
        assertEquals(0, road1.projection);
        assertEquals(45.2, road1.getPolyline().getActualPoints().get(1).getLatitude(), 1e-6);
        assertEquals(25.1, road1.getPolyline().getActualPoints().get(1).getLongitude(), 1e-6);
    }

    @Test
    public void importsDxfPointsAndLines() throws Exception {
        // A minimal DXF as group-code/value pairs: a POINT on layer PNTS with x, y and z under
        // codes 10, 20 and 30, and an open LWPOLYLINE with vertex count 2 under code 90 and flags
        // 0 under code 70.
        Files.write(new File(appFolder, "site.dxf").toPath(), String.join("\n", "0", "SECTION", "2", "ENTITIES",
                "0", "POINT", "8", "PNTS", "10", "25.5", "20", "45.5", "30", "120.0",
                "0", "LWPOLYLINE", "8", "roads", "90", "2", "70", "0", "10", "25.0", "20", "45.0", "10", "25.1", "20", "45.1",
                "0", "ENDSEC", "0", "EOF").getBytes());
        MainActivity activity = importFrom(2, new Intent().setData(Screens.document("site.dxf")));
        Screens.waitForText(activity, R.string.import_successful);

        List<ProjectGeometry> rows = reference();
        // R1 plus one imported point and one line; the generated names count features in import
        // order, 0000 for the point and 0001 for the line.
        assertEquals(3, rows.size());
        assertEquals("Ref0000", rows.get(1).name);
        assertEquals(120.0, rows.get(1).getGeoPoint().getAltitude(), 1e-9);
        assertEquals("RefLine0001", rows.get(2).name);
        assertEquals(2, rows.get(2).getPolyline().getActualPoints().size());
    }

    @Test
    public void importOfTheWrongKindOfFileEndsInAnError() throws Exception {
        Files.write(new File(appFolder, "notes.txt").toPath(), "Name,Code\n".getBytes());
        // A text file given to the DXF import kind must end in the import error message.
        MainActivity activity = importFrom(2, new Intent().setData(Screens.document("notes.txt")));
        Screens.waitForText(activity, R.string.import_error);

        Intent onlyShp = new Intent();
        // Only a .shp is picked, without its .dbf and .shx, which the import reports as an invalid
        // selection; neither failed attempt adds rows, so only R1 remains.
        onlyShp.setClipData(ClipData.newRawUri("", Screens.document("notes.shp")));
        activity = importFrom(1, onlyShp);
        Screens.waitForText(activity, R.string.import_selection_invalid);
        assertEquals(1, reference().size());
    }
}
