package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.RadioButton;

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

import net.lingala.zip4j.ZipFile;

import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.w3c.dom.Document;

import java.io.File;
import java.nio.file.Files;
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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProjectImportExportTest {
    private File appFolder;
    private LocalDatabase database;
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
        template.setValue("0,5,6,7,8");
        TestUtil.inBackground(() -> {
            database.projectDao().insert(project);
            database.csvTemplateDao().insert(template);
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
        geometry.setGeoPoint(new GeoPoint(latitude, longitude, altitude));
        return geometry;
    }

    private static ProjectGeometry shape(String name, int geomType) {
        ProjectGeometry geometry = new ProjectGeometry("P1", 0);
        geometry.name = name;
        geometry.geomType = geomType;
        geometry.setPoints(Arrays.asList(new GeoPoint(45.0, 25.0, 100), new GeoPoint(45.0, 25.1, 101),
                new GeoPoint(45.1, 25.1, 102)));
        return geometry;
    }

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
        assertEquals("L1,,,,", lines.get(7));
        assertEquals("A1,,,,", lines.get(8));
        assertEquals(9, lines.size());
    }

    @Test
    public void exportsShapefilesInAPasswordZipWithReferenceData() throws Exception {
        MainActivity activity = exportDialog(R.id.radio_shapefile, true, "secret");
        Screens.waitForText(activity, R.string.export_successful);

        ZipFile zip = new ZipFile(new File(appFolder, "Field/export/shapefile/Field_shp.zip"), "secret".toCharArray());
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
        assertEquals(4, polygon.GetGeometryRef().GetGeometryRef(0).GetPointCount());
    }

    @Test
    public void exportsDxf() {
        MainActivity activity = exportDialog(R.id.radio_dxf, false, null);
        Screens.waitForText(activity, R.string.export_successful);

        Layer layer = ogr.GetDriverByName("DXF").Open(new File(appFolder, "Field/export/Field.dxf").getPath(), 0).GetLayer(0);
        StringBuilder read = new StringBuilder();
        for (long i = layer.GetFeatureCount(); i > 0; i--) {
            Feature feature = layer.GetNextFeature();
            read.append(feature.GetFieldAsString("Layer")).append(':').append(feature.GetFieldAsString("Text"))
                    .append(':').append(feature.GetGeometryRef().GetPointCount()).append(' ');
        }
        assertEquals("PNTS::1 PNTNAME:P1:1 PNTELEV:300.00:1 PNTCODE:TREE:1 polylines::3 polylines::4 ", read.toString());
    }

    @Test
    public void exportsKml() throws Exception {
        MainActivity activity = exportDialog(R.id.radio_kml, false, null);
        Screens.waitForText(activity, R.string.export_successful);

        Document kml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(appFolder, "Field/export/Field.kml"));
        assertEquals(3, kml.getElementsByTagName("Placemark").getLength());
        assertEquals("25.2,45.1,300", kml.getElementsByTagName("Point").item(0).getTextContent());
        assertEquals(1, kml.getElementsByTagName("LineString").getLength());
        assertEquals(1, kml.getElementsByTagName("LinearRing").getLength());
    }
}
