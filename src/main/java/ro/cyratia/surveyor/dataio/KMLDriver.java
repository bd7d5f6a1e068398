/*
 * Exports a project's measured geometries, and its reference geometries when asked, to a KML file
 * through GDAL/OGR. The file is built in the app cache and then either zipped into the project's
 * export folder by ZipDriver or copied there as a plain KML document. setIncludeRefData must be
 * called before writeFile to include reference data. Each return path reports its outcome once
 * through the listener.
 */
package ro.cyratia.surveyor.dataio;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Driver for writing KML files, optionally zipped
 */
public class KMLDriver {
    private static final String TAG = "KMLDriver";
    private final LocalDatabase database;
    private final String fingerprint;
    private final Uri uri;
    /**
     * Defaults to false, so only measured geometries are exported unless setIncludeRefData(true)
     * is called.
     */
    private boolean includeRefData;

    /**
     *
     * @param database LocalDatabase instance
     * @param fingerprint project unique identifier hash
     * @param uri Uri of the input file
     */
    public KMLDriver(LocalDatabase database, String fingerprint, Uri uri) {
        this.database = database;
        this.fingerprint = fingerprint;
        this.uri = uri;
    }

    /**
     * Set whether to include reference data in the export file
     * @param includeRefData boolean
     */
    public void setIncludeRefData(boolean includeRefData) {
        this.includeRefData = includeRefData;
    }

    /**
     * Write a KML file with the project content
     * @param listener callback IoDriverResultListener
     */
    public void writeFile(IoDriverResultListener listener, boolean doZip, String password) {
        Project project = database.projectDao().getProjectSynchronous(fingerprint);
        List<ProjectGeometry> geometries = database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_MEASURED);
        if (includeRefData) {
            // Reference geometries are appended after the measured ones in the same list.
            geometries.addAll(database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_REFERENCE));
        }

        //prepare gdal
        gdal.SetConfigOption("GDAL_DATA", MyApplication.getAppContext().getDir("gdal_data", 0).getPath());
        // GDAL_DATA is set to the app's private gdal_data directory and all drivers are registered
        // so the KML driver can be found by name.
        ogr.RegisterAll();

        /* prepare data */
        Driver kmlDriver = ogr.GetDriverByName("KML");

        //final (possibly) and temp (always) files
        DocumentFile outFile;
        // Checked before the temp file is created, so a missing export folder ends with failure
        // and leaves nothing behind.
        DocumentFile exportFolder = DataIO.getProjectSubfolder(project, "export");
        if (exportFolder == null) {
            listener.actionComplete(false);
            return;
        }
        File tempFile = new File(MyApplication.getAppContext().getCacheDir().getPath() +
                "/" + project.getName() + ".kml");
        DataSource dataSource = kmlDriver.CreateDataSource(tempFile.getPath());
        // One layer holds every feature; only geometry is written, with no attribute fields or
        // style strings.
        Layer layer = dataSource.CreateLayer("geometries", ProjectionTools.getSpatialReference(project.getProjection()));
        for (ProjectGeometry geometry : geometries) {
            if (geometry.geomType == ProjectGeometry.GEOM_POINT) {
                GeoPoint gp = geometry.getGeoPointTransformed();
                org.gdal.ogr.Geometry point = new org.gdal.ogr.Geometry(ogr.wkbPoint);
                point.AddPoint(gp.getLongitude(), gp.getLatitude(), gp.getAltitude());
                //add a feature to the layer
                Feature feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(1);
                feature.SetGeometry(point);
                layer.CreateFeature(feature);
            }
            if (geometry.geomType == ProjectGeometry.GEOM_LINE) {
                org.gdal.ogr.Geometry polyline = new org.gdal.ogr.Geometry(ogr.wkbLineString);
                for (GeoPoint point: geometry.getPolylineTransformed().getActualPoints()) {
                    polyline.AddPoint(point.getLongitude(), point.getLatitude(), point.getAltitude());
                }
                Feature feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(1);
                feature.SetGeometry(polyline);
                layer.CreateFeature(feature);
            }
            // Polygons are written as a polygon geometry with a single outer ring.
            if (geometry.geomType == ProjectGeometry.GEOM_POLYGON) {
                org.gdal.ogr.Geometry polygonBorder = new org.gdal.ogr.Geometry(ogr.wkbLinearRing);
                List<GeoPoint> polygonPoints = geometry.getPolygonTransformed().getActualPoints();
                for (GeoPoint point: polygonPoints) {
                    polygonBorder.AddPoint(point.getLongitude(), point.getLatitude(), point.getAltitude());
                }
                //close polygon with first point
                GeoPoint firstPoint = polygonPoints.get(0);
                // The ring is closed by repeating the first vertex, so a triangle A, B, C is
                // written as A, B, C, A; get(0) needs at least one vertex.
                polygonBorder.AddPoint(firstPoint.getLongitude(), firstPoint.getLatitude(), firstPoint.getAltitude());
                org.gdal.ogr.Geometry polygon = new org.gdal.ogr.Geometry(ogr.wkbPolygon);
                polygon.AddGeometry(polygonBorder);
                Feature feature = new Feature(layer.GetLayerDefn());
                feature.SetFID(1);
                feature.SetGeometry(polygon);
                layer.CreateFeature(feature);
            }
        }
        // Syncing, flushing and deleting the DataSource lets the driver finish the file before the
        // temp file is read below.
        layer.SyncToDisk();
        dataSource.FlushCache();
        dataSource.delete();

        if (doZip) {
            //write a ZIP file to request location
            ArrayList<String> fileList = new ArrayList<>();
            fileList.add(tempFile.getPath());
            ZipDriver zipDriver = new ZipDriver(fileList, exportFolder.getUri(), project.getName() + "_kml");
            zipDriver.setPassword(password);
            // If writeFile returns true the listener gets false and the method returns; otherwise
            // execution reaches the final cleanup and reports success.
            if (zipDriver.writeFile()) {
                listener.actionComplete(false);
                return;
            }
        }
        else {
            //uncompressed file
            outFile = exportFolder.createFile("application/vnd.google-earth.kml+xml", project.getName() + ".kml");
            if (outFile == null) {
                tempFile.delete();
                listener.actionComplete(false);
                return;
            }
            //write the contents of tempFile to OutFile
            try (ParcelFileDescriptor pfdOutput = MyApplication.getAppContext().getContentResolver().openFileDescriptor(outFile.getUri(), "w");
                 FileInputStream inStream = new FileInputStream(tempFile);
                 FileOutputStream outStream = new FileOutputStream(pfdOutput.getFileDescriptor())) {
                // Copies the temp file in 2048-byte chunks; try-with-resources closes the
                // descriptor and both streams on success or failure.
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
}
