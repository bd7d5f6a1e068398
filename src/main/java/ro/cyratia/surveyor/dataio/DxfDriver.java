/*
 * Exports a project's measured geometries to a DXF file through GDAL/OGR, adding its reference
 * geometries when asked, and imports a DXF file's points, lines and single-ring polygons into the
 * project as reference geometries. Both directions go through a temporary file in the app cache.
 * writeFile builds the DXF there and then zips or copies it into the project's export folder,
 * while readFile copies the input Uri there before GDAL opens it. includeRefData must be called
 * before writeFile to affect the export. Each return path of both methods reports its outcome once
 * through the listener.
 */
package ro.cyratia.surveyor.dataio;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.gdal.gdal.gdal;
import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class DxfDriver {
    private static final String TAG = "DxfDriver";
    /**
     * Source document read by readFile; writeFile does not use it and writes into the project's
     * export folder instead.
     */
    private final Uri uri;
    private final String fingerprint;
    private final LocalDatabase database;
    /**
     * Defaults to false, so only measured geometries are exported unless includeRefData(true) is
     * called; readFile ignores it.
     */
    private boolean includeRefData;

    /**
     *
     * @param database LocalDatabase instance
     * @param fingerprint project unique identifier hash
     * @param uri Uri of the input file
     */
    public DxfDriver(LocalDatabase database, String fingerprint, Uri uri) {
        this.database = database;
        this.uri = uri;
        this.fingerprint = fingerprint;
    }

    /**
     *
     * @param includeRefData whether to include reference data when writing DXF
     */
    public void includeRefData(boolean includeRefData) {
        this.includeRefData = includeRefData;
    }

    /**
     * Write a DXF file with the project content
     * @param listener callback IoDriverResultListener
     * @param doZip whether to zip the output
     * @param password zip password, null if none
     */
    public void writeFile(IoDriverResultListener listener, boolean doZip, String password) {
        // The project supplies the name, projection and export folder used below; the geometry
        // list is fetched per record type.
        Project project = database.projectDao().getProjectSynchronous(fingerprint);
        List<ProjectGeometry> geometries = database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_MEASURED);
        if (includeRefData) {
            // Reference geometries are appended after the measured ones, so they receive the
            // higher feature ids in the loop below.
            geometries.addAll(database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_REFERENCE));
        }

        //prepare gdal
        gdal.SetConfigOption("GDAL_DATA", MyApplication.getAppContext().getDir("gdal_data", 0).getPath());
        // GDAL_DATA is pointed at the app's private gdal_data directory and all OGR drivers are
        // registered before the DXF driver is looked up by name.
        ogr.RegisterAll();

        /* prepare data */
        Driver dxfDriver = ogr.GetDriverByName("DXF");

        //final (possibly) and temp (always) files
        DocumentFile outFile;
        // Resolved before anything is written, so a missing export folder ends the call with
        // failure and no temp file is created.
        DocumentFile exportFolder = DataIO.getProjectSubfolder(project, "export");
        if (exportFolder == null) {
            listener.actionComplete(false);
            return;
        }
        // The temp file is named after the project, so a later export of the same project reuses
        // the same path.
        File tempFile = new File(MyApplication.getAppContext().getCacheDir().getPath() +
                "/" + project.getName() + ".dxf");
        DataSource dataSource = dxfDriver.CreateDataSource(tempFile.getPath());
        // A single layer with the project's spatial reference holds every exported feature;
        // coordinates come from the transformed geometries.
        Layer layer = dataSource.CreateLayer("geometries", ProjectionTools.getSpatialReference(project.getProjection()));
        // Running counter shared by all feature kinds, used both as FID and as the "id" field;
        // each point consumes three or four values. Example: a point with a code followed by a
        // line gives the point FIDs 1 to 4 and the line FID 5.
        int index = 1;
        for (ProjectGeometry geometry : geometries) {
            // Each point becomes up to four features at the same coordinates on separate DXF
            // layers: the red marker (PNTS), its name label (PNTNAME), its elevation label
            // (PNTELEV) and, when a code exists, a code label (PNTCODE).
            if (geometry.geomType == ProjectGeometry.GEOM_POINT) {
                GeoPoint gp = geometry.getGeoPointTransformed();
                org.gdal.ogr.Geometry point = new org.gdal.ogr.Geometry(ogr.wkbPoint);
                point.AddPoint(gp.getLongitude(), gp.getLatitude(), gp.getAltitude());
                //add a feature to the layer
                Feature feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(index);
                feature.SetField("Layer", "PNTS");
                feature.SetGeometry(point);
                feature.SetField("id", index++);
                // The PEN style is what readFile later uses to recognise a point as a marker
                // rather than a label.
                feature.SetStyleString(String.format("PEN(c:#ff0000)"));
                layer.CreateFeature(feature);

                org.gdal.ogr.Geometry pName = new org.gdal.ogr.Geometry(ogr.wkbPoint);
                pName.AddPoint(gp.getLongitude(), gp.getLatitude(), gp.getAltitude());
                feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(index);
                feature.SetField("Layer", "PNTNAME");
                feature.SetGeometry(pName);
                feature.SetField("id", index++);
                // Labels are shifted 3g to the right and stacked by dy: the name 1.25g above the
                // point, the elevation 1.25g below and the code 3.75g below, so the three texts do
                // not overlap.
                feature.SetStyleString(String.format("LABEL(f:\"Arial\",t:\"%s\",p:1,s:2g,c:#00ff00,dx:3g,dy:1.25g)", geometry.name));
                layer.CreateFeature(feature);

                org.gdal.ogr.Geometry pElev = new org.gdal.ogr.Geometry(ogr.wkbPoint);
                pElev.AddPoint(gp.getLongitude(), gp.getLatitude(), gp.getAltitude());
                feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(index);
                feature.SetField("Layer", "PNTELEV");
                feature.SetGeometry(pElev);
                feature.SetField("id", index++);
                // The default locale sets the decimal separator, so an altitude of 123.456 is
                // labelled 123.46 or 123,46 depending on the device.
                feature.SetStyleString(String.format(Locale.getDefault(),
                        "LABEL(f:\"Arial\",t:\"%.2f\",p:1,s:2g,c:#0000ff,dx:3g,dy:-1.25g)", gp.getAltitude()));
                layer.CreateFeature(feature);

                if (geometry.code != null) {
                    org.gdal.ogr.Geometry pCode = new org.gdal.ogr.Geometry(ogr.wkbPoint);
                    pCode.AddPoint(gp.getLongitude(), gp.getLatitude(), gp.getAltitude());
                    feature = new Feature(layer.GetLayerDefn());
                    feature.SetFID(index);
                    feature.SetField("Layer", "PNTCODE");
                    feature.SetGeometry(pCode);
                    feature.SetField("id", index++);
                    feature.SetStyleString(String.format("LABEL(f:\"Arial\",t:\"%s\",p:1,s:2g,c:#00aa00,dx:3g,dy:-3.75g)", geometry.code));
                    layer.CreateFeature(feature);
                }
            }
            // A line becomes one LineString feature holding all transformed vertices in order, on
            // the polylines layer, with no style string.
            if (geometry.geomType == ProjectGeometry.GEOM_LINE) {
                org.gdal.ogr.Geometry polyline = new org.gdal.ogr.Geometry(ogr.wkbLineString);
                for (GeoPoint point: geometry.getPolylineTransformed().getActualPoints()) {
                    polyline.AddPoint(point.getLongitude(), point.getLatitude(), point.getAltitude());
                }
                Feature feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(index);
                feature.SetField("Layer", "polylines");
                feature.SetGeometry(polyline);
                feature.SetField("id", index++);
                layer.CreateFeature(feature);
            }
            // A polygon becomes a Polygon with one ring built from the transformed vertices, also
            // on the polylines layer; unlike the KML export, no closing vertex is appended here.
            if (geometry.geomType == ProjectGeometry.GEOM_POLYGON) {
                org.gdal.ogr.Geometry polygonBorder = new org.gdal.ogr.Geometry(ogr.wkbLinearRing);
                for (GeoPoint point: geometry.getPolygonTransformed().getActualPoints()) {
                    polygonBorder.AddPoint(point.getLongitude(), point.getLatitude(), point.getAltitude());
                }
                Feature feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(index);
                org.gdal.ogr.Geometry polygonGeometry = new org.gdal.ogr.Geometry(ogr.wkbPolygon);
                polygonGeometry.AddGeometry(polygonBorder);
                feature.SetField("Layer", "polylines");
                feature.SetGeometry(polygonGeometry);
                feature.SetField("id", index++);
                layer.CreateFeature(feature);
            }
        }
        // Syncing, flushing and deleting the DataSource releases the native handle so the DXF is
        // complete on disk before the temp file is zipped or copied.
        layer.SyncToDisk();
        dataSource.FlushCache();
        dataSource.delete();

        // The temp file is handed to ZipDriver, which writes an archive named after the project
        // with a _dxf suffix into the export folder.
        if (doZip) {
            //write a ZIP file to request location
            ArrayList<String> fileList = new ArrayList<>();
            fileList.add(tempFile.getPath());
            ZipDriver zipDriver = new ZipDriver(fileList, exportFolder.getUri(), project.getName() + "_dxf");
            zipDriver.setPassword(password);
            // If writeFile returns true the listener gets false and the method returns here;
            // otherwise execution falls through to the final cleanup and reports success.
            if (zipDriver.writeFile()) {
                listener.actionComplete(false);
                return;
            }
        }
        else {
            //uncompressed file
            outFile = exportFolder.createFile("application/dxf", project.getName() + ".dxf");
            if (outFile == null) {
                tempFile.delete();
                listener.actionComplete(false);
                return;
            }
            //write the contents of tempFile to OutFile
            try (ParcelFileDescriptor pfdOutput = MyApplication.getAppContext().getContentResolver().openFileDescriptor(outFile.getUri(), "w");
                 FileInputStream inStream = new FileInputStream(tempFile);
                 FileOutputStream outStream = new FileOutputStream(pfdOutput.getFileDescriptor())) {
                // Copies in 2048-byte chunks until read signals end of file; try-with-resources
                // closes the descriptor and both streams even when the copy fails.
                byte[] buf = new byte[2048];
                int len;
                while ((len = inStream.read(buf)) > 0) {
                    // Write the content to the output file.
                    outStream.write(buf, 0, len);
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                tempFile.delete();
                listener.actionComplete(false);
                return;
            }
        }
        // Reached after a successful plain copy or when the zip step did not return true.
        tempFile.delete();
        listener.actionComplete(true);
    }

    /**
     * Read a DXF file to the project as reference data.
     * Only points with a PEN style, linestrings and polygons with a single ring are imported,
     * other geometry types are skipped.
     * @param listener callback IoDriverResultListener
     */
    public void readFile(IoDriverResultListener listener) {
        File tFile;
        //get the DXF file, write it to a temp file in cache folder, and open it with gdal
        tFile = new File(MyApplication.getAppContext().getCacheDir().getPath() + "/test.dxf");
        try (ParcelFileDescriptor pfdInput = MyApplication.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream fis = new FileInputStream(pfdInput.getFileDescriptor());
             FileOutputStream fos = new FileOutputStream(tFile)) {
            byte[] buf = new byte[2048];
            int len;
            while ((len = fis.read(buf)) > 0) {
                // Write the content to the temp file.
                fos.write(buf, 0, len);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            listener.actionComplete(false);
            return;
        }

        gdal.SetConfigOption("GDAL_DATA", MyApplication.getAppContext().getDir("gdal_data", 0).getPath());
        ogr.RegisterAll();
        Driver dxfDriver = ogr.GetDriverByName("DXF");
        // Opened read-only (update flag 0); a null DataSource, such as for a file GDAL cannot read
        // as DXF, ends with failure and leaves the temp file in the cache.
        DataSource dataSource = dxfDriver.Open(tFile.getPath(), 0);
        if (dataSource == null) {
            listener.actionComplete(false);
            return;
        }
        Project project = database.projectDao().getProjectSynchronous(fingerprint);
        int layerCount = dataSource.GetLayerCount();
        // Every layer's features are walked with GetNextFeature, bounded by that layer's
        // GetFeatureCount.
        for (int i = 0; i < layerCount;i++) {
            Layer layer = dataSource.GetLayer(i);
            long featCount = layer.GetFeatureCount();
            for (int j = 0; j < featCount;j++) {
                Feature feature = layer.GetNextFeature();
                org.gdal.ogr.Geometry geometry = feature.GetGeometryRef();
                // The OGR style string is parsed so its tool name and its c colour parameter can
                // be used below.
                StyleTools style = new StyleTools(feature.GetStyleString());

                // Point types break out of the switch and are handled after it. Line and polygon
                // types are inserted inside the switch and continue to the next feature, as do all
                // other types after being logged.
                switch (geometry.GetGeometryType()) {
                    case 1:             // point
                    case -2147483647:   // point 2.5D
                    case 2001:          // point M
                    case 3001:          // point ZM
                        break;
                    case 2:             // linestring
                    case -2147483646:   // linestring 2.5D
                    case 2002:          // linestring M
                    case 3002:          // linestring ZM
                        List<GeoPoint> points = new ArrayList<>();
                        // Each vertex goes through ProjectionTools.transformFrom with the project
                        // projection; the result's Y, X and Z become the GeoPoint's latitude,
                        // longitude and altitude.
                        for (int k = 0; k < geometry.GetPointCount(); k++) {
                            ProjectionTools.Coordinates coordinates = ProjectionTools.transformFrom(project.getProjection(),
                                    new ProjectionTools.Coordinates(geometry.GetX(k), geometry.GetY(k), geometry.GetZ(k)));
                            points.add(new GeoPoint(coordinates.getY(), coordinates.getX(), coordinates.getZ()));
                        }
                        ProjectGeometry line = new ProjectGeometry(fingerprint, project.getProjection());
                        // Names derive from the feature's FID padded to four digits, so FID 12
                        // gives RefLine0012.
                        line.name = String.format(Locale.getDefault(), "RefLine%04d", feature.GetFID());
                        if (style.params.containsKey("c")) {
                            line.color = style.params.get("c");
                        }
                        line.geomType = ProjectGeometry.GEOM_LINE;
                        line.recordType = ProjectGeometry.TYPE_REFERENCE;
                        line.setPoints(points);
                        database.projectGeometryDao().insert(line);
                        continue;
                    case 3:             // polygon
                    case -2147483645:   // polygon 2.5D
                    case 2003:          // polygon M
                    case 3003:          // polygon ZM
                        // Only polygons with exactly one ring are imported: ring 0 replaces
                        // geometry so the vertex loop reads the ring's points, and polygons with
                        // holes or no ring are skipped.
                        if (geometry.GetGeometryCount() == 1) {
                            geometry = geometry.GetGeometryRef(0);
                            points = new ArrayList<>();
                            for (int k = 0; k < geometry.GetPointCount(); k++) {
                                ProjectionTools.Coordinates coordinates = ProjectionTools.transformFrom(project.getProjection(),
                                        new ProjectionTools.Coordinates(geometry.GetX(k), geometry.GetY(k), geometry.GetZ(k)));
                                points.add(new GeoPoint(coordinates.getY(), coordinates.getX(), coordinates.getZ()));
                            }
                            ProjectGeometry polygon = new ProjectGeometry(fingerprint, project.getProjection());
                            polygon.name = String.format(Locale.getDefault(), "RefPoly%04d", feature.GetFID());
                            if (style.params.containsKey("c")) {
                                polygon.color = style.params.get("c");
                            }
                            polygon.geomType = ProjectGeometry.GEOM_POLYGON;
                            polygon.recordType = ProjectGeometry.TYPE_REFERENCE;
                            polygon.setPoints(points);
                            database.projectGeometryDao().insert(polygon);
                        }
                        continue;
                    default:
                        Log.i(TAG, "readFile: other geometry: " + geometry.GetGeometryName());
                        continue;
                }
                // Only points whose style tool is PEN are imported, which keeps the marker of each
                // exported point and drops its name, elevation and code LABEL features.
                if (style.toolName.equals("PEN")) {
                    ProjectionTools.Coordinates coordinates = ProjectionTools.transformFrom(project.getProjection(),
                            new ProjectionTools.Coordinates(geometry.GetX(), geometry.GetY(), geometry.GetZ()));
                    ProjectGeometry pnt = new ProjectGeometry(fingerprint, project.getProjection());
                    pnt.name = String.format(Locale.getDefault(), "Ref%04d", feature.GetFID());
                    String text;
                    // The DXF Text field fills the description only when it is non-empty.
                    if (!((text = feature.GetFieldAsString("Text")).isEmpty())) {
                        pnt.description = text;
                    }
                    if (style.params.containsKey("c")) {
                        pnt.color = style.params.get("c");
                    }
                    pnt.geomType = ProjectGeometry.GEOM_POINT;
                    pnt.recordType = ProjectGeometry.TYPE_REFERENCE;
                    pnt.setGeoPoint(new GeoPoint(coordinates.getY(), coordinates.getX(), coordinates.getZ()));
                    database.projectGeometryDao().insert(pnt);
                }
            }
        }
        // The native data source is released before the temp file it reads from is deleted.
        dataSource.delete();
        //delete the temp file
        tFile.delete();
        listener.actionComplete(true);
    }

}
