/*
 * Moves survey geometries between a project's database and ESRI shapefiles through GDAL/OGR.
 * Import copies the chosen content URIs into the app cache directory so that GDAL can open the
 * .shp and its companion files by path. It then turns each point, line, polygon or multipolygon
 * feature into a reference ProjectGeometry, converting coordinates from the projection held in
 * ImportOptions. Export loads the measured records, plus the reference records when includeRefData
 * was called first, and writes three layers into a fresh cache folder. It then copies those files,
 * zipped or loose, into the project's export/shapefile folder through the Storage Access
 * Framework. Both directions do their database and file work synchronously on the calling thread
 * and report through the listener's actionComplete.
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.osr.SpatialReference;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class ShapeFileDriver {

    private static final String TAG = "ShapeFileDriver";

    /**
     * Project key, used to load the Project, to tag every imported record and to select the
     * records to export.
     */
    private final String fingerprint;
    private final LocalDatabase database;
    private final ImportOptions options;

    /**
     * Read only by writeFile; it must be set before that call to take effect, and it defaults to
     * false, so only measured records are exported.
     */
    private boolean includeRefData;

    /**
     * Collects the URIs the user picked for one import, together with the source projection and
     * the attribute column used for record names; readFile reads fileUris, projection and
     * nameField.
     */
    public static class ImportOptions {
        private static final String[] extensions = {".shp", ".dbf", ".shx", ".prj"};
        /**
         * Parallel to extensions: an entry becomes true once any added URI ends with that suffix,
         * and is never reset to false.
         */
        private final boolean[] present = {false, false, false, false};
        public int projection;
        public String nameField;
        public List<Uri> fileUris;

        public ImportOptions() {
            projection = 0;
            fileUris = new ArrayList<>();
            nameField = null;
        }

        /**
         * Re-checks every stored URI, not just the new one; since checkUri only ever sets flags to
         * true, the repeat does not change the result.
         */
        public void addFileUri(Uri fileUri) {
            fileUris.add(fileUri);
            for (Uri uri : fileUris) {
                checkUri(uri);
            }
        }

        /**
         * Matches on the whole URI string, so a URI whose text does not end in the literal suffix
         * (for example one with a query or an encoded name) sets no flag.
         */
        private void checkUri(Uri uri) {
            String n = uri.toString();
            for (int i = 0; i < extensions.length; i++) {
                if (n.endsWith(extensions[i])) {
                    present[i] = true;
                    break;
                }
            }
        }

        /**
         * Requires .shp, .dbf and .shx; .prj is tracked but optional. With only parcels.shp and
         * parcels.dbf added, present is {true, true, false, false} and the result is false.
         */
        public boolean isValid() {
            //check minimum number of files
            return present[0] & present[1] & present[2];

        }
    }

    /**
     * Single-file form: a null URI leaves the list empty, in which case readFile finds no .shp and
     * reports failure.
     */
    public ShapeFileDriver(LocalDatabase database, String projectFingerprint, Uri fileUri) {
        this.database = database;
        options = new ImportOptions();
        if (fileUri != null)
            options.addFileUri(fileUri);
        this.fingerprint = projectFingerprint;

    }

    public ShapeFileDriver(LocalDatabase database, String projectFingerprint, ImportOptions options) {
        this.database = database;
        this.options = options;
        this.fingerprint = projectFingerprint;
    }

    public void includeRefData(boolean includeRefData) {
        this.includeRefData = includeRefData;
    }

    /**
     * Runs the whole import and calls listener.actionComplete(false) if GDAL cannot open a
     * shapefile, otherwise true after all features are stored. Each stored record is a
     * TYPE_REFERENCE ProjectGeometry tied to this project's fingerprint.
     */
    public void readFile(IoDriverResultListener listener) {

        LinkedList<File> deleteLater = new LinkedList<>();

        String path = MyApplication.getAppContext().getCacheDir().getPath();

        Project project = database.projectDao().getProjectSynchronous(fingerprint);

        String shpPath = "";

        // Each URI is copied under its own file name so that every file ends up in one directory;
        // GDAL finds the .dbf and .shx beside the .shp by their shared base name.
        for (Uri uri : options.fileUris) {
            File cacheFile = new File(path + "/" + getName(uri));
            deleteLater.add(cacheFile);
            // A copy that fails is only logged and the loop moves on to the next file, so the
            // import goes ahead with whatever files did arrive.
            try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver()
                        .openFileDescriptor(uri, "r");
                 FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor());
                 FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                byte[] bufferOut = new byte[2048];
                int read;
                while ((read = inputStream.read(bufferOut)) >= 1) {
                    outputStream.write(bufferOut, 0, read);
                }
                // The last URI whose path ends in .shp wins; if there is none, shpPath stays
                // empty, Open returns null and the import reports failure.
                if (uri.getPath().endsWith(".shp"))
                    shpPath = cacheFile.getPath();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Registering the drivers is required before GetDriverByName can return the shapefile
        // driver.
        ogr.RegisterAll();

        org.gdal.ogr.Driver drv = ogr.GetDriverByName("ESRI Shapefile");
        // Opens the data source read-only (update flag 0).
        DataSource ds = drv.Open(shpPath, 0);

        if (ds == null) {
            listener.actionComplete(false);
            return;
        }
        SpatialReference srs = new SpatialReference();
        srs.ImportFromProj4(ProjectionTools.getProj4String(0));
        int layersCount = ds.GetLayerCount();
        int pntIdx = 0;
        for (int i = 0; i < layersCount; i++) {
            Layer layer = ds.GetLayer(i);
            // Coordinates are read in the projection chosen in the import dialog and converted by
            // transformFrom. The records keep the project's projection.
            int projection = options.projection;
            long featureCount = layer.GetFeatureCount();
            // Reads features sequentially up to the count the layer reports, rather than by FID.
            for (int j = 0; j < featureCount; j++) {
                Feature feature = layer.GetNextFeature();
                HashMap<String, String> fieldsMap = extractProperties(feature);
                Geometry geometry = feature.GetGeometryRef();
                // A record with a null shape has no geometry to import.
                if (geometry == null)
                    continue;
                // The 25D, M and ZM variants share each case, so Z is read where present and any M
                // value is dropped.
                switch (geometry.GetGeometryType()) {
                    case ogr.wkbPoint: //1
                    case ogr.wkbPoint25D: //0x80000001
                    case ogr.wkbPointM: //2001
                    case ogr.wkbPointZM: //3001
                        ProjectionTools.Coordinates inPoint = ProjectionTools.transformFrom(projection,
                                new ProjectionTools.Coordinates(geometry.GetX(), geometry.GetY(), geometry.GetZ()));
                        // The record carries the project's projection, while its coordinates
                        // (transformed on the line above) are geographic.
                        ProjectGeometry geo = new ProjectGeometry(fingerprint, project.getProjection());
                        if (fieldsMap.containsKey(options.nameField)) {
                            geo.name = fieldsMap.get(options.nameField);
                        } else {
                            // Unnamed points are numbered by a running counter shared across all
                            // layers, not by FID; the third unnamed point becomes "Ref0002".
                            geo.name = String.format(Locale.getDefault(), "Ref%04d", pntIdx);
                        }
                        geo.geomType = ProjectGeometry.GEOM_POINT;
                        geo.recordType = ProjectGeometry.TYPE_REFERENCE;
                        // GeoPoint takes latitude first, so the transformed Y goes before X.
                        GeoPoint g = new GeoPoint(inPoint.getY(), inPoint.getX(), inPoint.getZ());
                        geo.setGeoPoint(g);
                        geo.codeProperties = CodeTag.buildProperties(fieldsMap);
                        database.projectGeometryDao().insert(geo);
                        pntIdx++;
                        break;
                    case ogr.wkbLineString: //2
                    case ogr.wkbLineString25D: //0x80000002
                    case ogr.wkbLineStringM: //2002
                    case ogr.wkbLineStringZM: //3002
                        List<GeoPoint> pointList = new ArrayList<>();
                        // A line string holds its vertices itself; it has no sub-geometries.
                        Geometry rings = geometry;
                        for (int k = 0; k < rings.GetPointCount(); k++) {
                            ProjectionTools.Coordinates inLine = ProjectionTools.transformFrom(projection,
                                    new ProjectionTools.Coordinates(rings.GetX(k), rings.GetY(k), rings.GetZ(k)));
                            pointList.add(new GeoPoint(inLine.getY(), inLine.getX(), inLine.getZ()));
                        }
                        ProjectGeometry line = new ProjectGeometry(fingerprint, project.getProjection());
                        if (fieldsMap.containsKey(options.nameField)) {
                            line.name = fieldsMap.get(options.nameField);
                        } else {
                            // Unnamed lines are named after their feature id, so FID 7 becomes
                            // "RefLine0007".
                            line.name = String.format(Locale.getDefault(), "RefLine%04d", feature.GetFID());
                        }

                        line.geomType = ProjectGeometry.GEOM_LINE;
                        line.recordType = ProjectGeometry.TYPE_REFERENCE;
                        line.setPoints(pointList);
                        line.codeProperties = CodeTag.buildProperties(fieldsMap);
                        database.projectGeometryDao().insert(line);
                        break;
                    case ogr.wkbPolygon: //3
                    case ogr.wkbPolygon25D: //0x80000003
                    case ogr.wkbPolygonM: //2003
                    case ogr.wkbPolygonZM: //3003
                        String name;
                        if (fieldsMap.containsKey(options.nameField)) {
                            name = fieldsMap.get(options.nameField);
                        } else {
                            // Polygons use the same "Ref" prefix as points, so an unnamed polygon
                            // with FID 2 and the third unnamed point are both named "Ref0002".
                            name = String.format(Locale.getDefault(), "Ref%04d", feature.GetFID());
                        }
                        importPolygon(geometry, projection, project.getProjection(), name, fieldsMap);
                        break;

                    case ogr.wkbMultiPolygon: //6
                    case ogr.wkbMultiPolygon25D: //0x80000006
                    case ogr.wkbMultiPolygonM: //2006
                    case ogr.wkbMultiPolygonZM: //3006
                        String mName;
                        if (fieldsMap.containsKey(options.nameField)) {
                            mName = fieldsMap.get(options.nameField);
                        } else {
                            mName = String.format(Locale.getDefault(), "Ref%04d", feature.GetFID());
                        }
                        // Each member polygon is stored as its own record, and all of them share
                        // one name and one attribute set.
                        for (int k = 0; k < geometry.GetGeometryCount(); k++) {
                            importPolygon(geometry.GetGeometryRef(k), projection, project.getProjection(), mName, fieldsMap);
                        }
                        break;
                    default:
                        Log.i(TAG, "readFile: unknown geometry");

                }
            }
        }
        // Releases the native data source so its handles close before the cached copies are
        // deleted.
        ds.delete();
        for (File shapeFile : deleteLater) {
            shapeFile.delete();
        }

        listener.actionComplete(true);
    }

    /**
     * Stores one polygon record with one point list per ring, in OGR order, where ring 0 is the
     * exterior. Vertices are converted from the given projection to latitude/longitude/altitude,
     * and the record takes the project's projection.
     */
    private void importPolygon(Geometry geometry, int projection, int projectProjection, String name, Map<String, String> fieldsMap) {
        // Each element of pointLists is one ring; a ring that yields no vertices is dropped, so
        // later rings move up one index.
        List<List<GeoPoint>> pointLists = new ArrayList<>();
        for (int i = 0; i < geometry.GetGeometryCount(); i++) {
            Geometry rings = geometry.GetGeometryRef(i);
            List<GeoPoint> pointList = new ArrayList<>();
            Log.i(TAG, "readFile: " + rings.GetGeometryName() + " vertices: " + geometry.GetPointCount());
            for (int k = 0; k < rings.GetPointCount(); k++) {
                ProjectionTools.Coordinates inPoly = ProjectionTools.transformFrom(projection,
                        new ProjectionTools.Coordinates(rings.GetX(k), rings.GetY(k), rings.GetZ(k)));
                        pointList.add(new GeoPoint(inPoly.getY(), inPoly.getX(), inPoly.getZ()));
            }
            if (!pointList.isEmpty()) pointLists.add(pointList);

        }
        ProjectGeometry polygon = new ProjectGeometry(fingerprint, projectProjection);
        polygon.name = name;
        polygon.geomType = ProjectGeometry.GEOM_POLYGON; // polygon with rings
        polygon.recordType = ProjectGeometry.TYPE_REFERENCE;
        polygon.setComplexPolygon(pointLists);
        polygon.codeProperties = CodeTag.buildProperties(fieldsMap);
        database.projectGeometryDao().insert(polygon);
    }

    /**
     * Maps each attribute column name to its value rendered as text by OGR; if two columns share a
     * name, the later column's value wins.
     */
    private HashMap<String, String> extractProperties(Feature feature) {
        HashMap<String, String> properties = new HashMap<>();
        for (int i = 0; i < feature.GetFieldCount(); i++) {
            properties.put(feature.GetFieldDefnRef(i).GetName(), feature.GetFieldAsString(i));
        }
        return properties;
    }

    /**
     * Builds the shapefile set in a temporary cache folder, then hands it to ZipDriver when
     * compress is true (password applies only there), or copies each file loose into the SAF
     * folder otherwise.
     */
    public void writeFile(IoDriverResultListener listener, boolean compress, String password) {

        Project project = database.projectDao().getProjectSynchronous(fingerprint);
        List<ProjectGeometry> geometryList = database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_MEASURED);
        if (includeRefData)
            geometryList.addAll(database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_REFERENCE));

        ogr.RegisterAll();

        Driver driver = ogr.GetDriverByName("ESRI Shapefile");
        DocumentFile safExportFolder = DataIO.getProjectSubfolder(project, "export");

        if (safExportFolder == null) {
            listener.actionComplete(false);
            return;
        }

        // A fresh "shapefile" subfolder is created for each export; a null result means SAF could
        // not create it and the export stops.
        DocumentFile shapefileFolder = safExportFolder.createDirectory("shapefile");
        if (shapefileFolder == null) {
            listener.actionComplete(false);
            return;
        }

        File cacheDir = MyApplication.getAppContext().getCacheDir();
        // The current time in milliseconds names the working folder, so each export writes into
        // its own directory and does not collide with earlier ones.
        File workingDir = new File(cacheDir, "/" + System.currentTimeMillis() + "/");
        // Given a directory path, the shapefile driver writes each layer created below as its own
        // set of files inside that directory.
        DataSource ds = driver.CreateDataSource(workingDir.getPath());

        Map<String, String> codeProperties = new HashMap<>();

        // Collects the union of attribute keys over all records, so that the three layers share
        // one schema; a record without a given key leaves that column unset.
        for (ProjectGeometry geometry : geometryList) {
            if (geometry.codeProperties != null) {
                CodeTag tag = new CodeTag();
                tag.setProperties(geometry.codeProperties);
                codeProperties.putAll(CodeTag.parseProperties(tag));
            }
        }

        // No layers are created when there is nothing to export, and the code then goes straight
        // to listing the folder.
        if (!geometryList.isEmpty()) {
            Layer pntLayer = ds.CreateLayer(project.getName() + "_points",
                    ProjectionTools.getSpatialReference(project.getProjection()), ogr.wkbPoint25D);
            pntLayer.CreateField(new FieldDefn("id", ogr.OFTInteger));
            pntLayer.CreateField(new FieldDefn("name", ogr.OFTString));
            pntLayer.CreateField(new FieldDefn("code", ogr.OFTString));
            Layer lineLayer = ds.CreateLayer(project.getName() + "_lines",
                    ProjectionTools.getSpatialReference(project.getProjection()), ogr.wkbLineString25D);
            lineLayer.CreateField(new FieldDefn("id", ogr.OFTInteger));
            lineLayer.CreateField(new FieldDefn("name", ogr.OFTString));
            lineLayer.CreateField(new FieldDefn("code", ogr.OFTString));

            Layer polygonLayer = ds.CreateLayer(project.getName() + "_polygons",
                    ProjectionTools.getSpatialReference(project.getProjection()), ogr.wkbPolygon25D);
            polygonLayer.CreateField(new FieldDefn("id", ogr.OFTInteger));
            polygonLayer.CreateField(new FieldDefn("name", ogr.OFTString));
            polygonLayer.CreateField(new FieldDefn("code", ogr.OFTString));

            // Each collected key becomes an extra string column on all three layers, after the
            // fixed id, name and code columns.
            for (Map.Entry<String, String> entry : codeProperties.entrySet()) {
                pntLayer.CreateField(new FieldDefn(entry.getKey(), ogr.OFTString));
                lineLayer.CreateField(new FieldDefn(entry.getKey(), ogr.OFTString));
                polygonLayer.CreateField(new FieldDefn(entry.getKey(), ogr.OFTString));
            }

            // A single counter spans points, lines and polygons, so ids are unique across the
            // whole export; exporting a point, then a line, then a point gives ids 1, 2 and 3.
            int counter = 1; //start features counting from 1
            for (ProjectGeometry geometry : geometryList) {
                if (geometry.geomType == ProjectGeometry.GEOM_POINT) {
                    GeoPoint p = geometry.getGeoPointTransformed();
                    Geometry geom = new Geometry(ogr.wkbPoint25D);
                    // OGR's axis order is X=longitude and Y=latitude, the reverse of GeoPoint's
                    // constructor.
                    geom.AddPoint(p.getLongitude(), p.getLatitude(), p.getAltitude());
                    Feature feature = new Feature(pntLayer.GetLayerDefn());
                    feature.SetGeometry(geom);
                    feature.SetFID(counter);
                    feature.SetField("id", counter++);
                    feature.SetField("name", geometry.name);
                    if (geometry.code != null)
                        feature.SetField("code", geometry.code);
                    if (geometry.codeProperties != null) {
                        CodeTag tag = new CodeTag();
                        tag.setProperties(geometry.codeProperties);
                        Map<String, String> properties = CodeTag.parseProperties(tag);

                        for (Map.Entry<String, String> entry : properties.entrySet()) {
                            feature.SetField(entry.getKey(), entry.getValue());
                        }
                    }

                    pntLayer.CreateFeature(feature);
                }
                if (geometry.geomType == ProjectGeometry.GEOM_LINE) {
                    Polyline p = geometry.getPolylineTransformed();
                    Geometry geom = new Geometry(ogr.wkbLineString25D);
                    for (GeoPoint g : p.getActualPoints()) {
                        geom.AddPoint(g.getLongitude(), g.getLatitude(), g.getAltitude());
                    }
                    Feature feature = new Feature(lineLayer.GetLayerDefn());
                    feature.SetGeometry(geom);
                    feature.SetFID(counter);
                    feature.SetField("id", counter++);
                    feature.SetField("name", geometry.name);
                    if (geometry.code != null)
                        feature.SetField("code", geometry.code);
                    if (geometry.codeProperties != null) {
                        CodeTag tag = new CodeTag();
                        tag.setProperties(geometry.codeProperties);
                        Map<String, String> properties = CodeTag.parseProperties(tag);

                        for (Map.Entry<String, String> entry : properties.entrySet()) {
                            feature.SetField(entry.getKey(), entry.getValue());
                        }
                    }

                    lineLayer.CreateFeature(feature);
                }
                if (geometry.geomType == ProjectGeometry.GEOM_POLYGON) {
                    // Only the polygon's outline points are read, so the exported polygon has a
                    // single exterior ring.
                    Polygon p = geometry.getPolygonTransformed();
                    GeoPoint firstPoint = null;
                    GeoPoint lastPoint = null;
                    Geometry geom = new Geometry(ogr.wkbLinearRing);
                    for (GeoPoint g : p.getActualPoints()) {
                        lastPoint = g;
                        geom.AddPoint(g.getLongitude(), g.getLatitude(), g.getAltitude());
                        if (firstPoint == null) firstPoint = g;
                    }
                    // close the ring if the last vertex differs from the first
                    if (firstPoint != null) {
                        // Ring closure compares exact double values; an outline A, B, C is written
                        // as A, B, C, A, while A, B, C, A is left unchanged.
                        if (firstPoint.getLatitude() != lastPoint.getLatitude()
                                || firstPoint.getLongitude() != lastPoint.getLongitude()
                                || firstPoint.getAltitude() != lastPoint.getAltitude())
                            geom.AddPoint(firstPoint.getLongitude(), firstPoint.getLatitude(), firstPoint.getAltitude());
                    }
                    Feature feature = new Feature(polygonLayer.GetLayerDefn());
                    feature.SetFID(counter);
                    // The ring must be wrapped in a polygon geometry to match the layer's
                    // wkbPolygon25D type.
                    Geometry geomN = new Geometry(ogr.wkbPolygon25D);
                    geomN.AddGeometry(geom);
                    feature.SetGeometry(geomN);
                    feature.SetFID(counter);
                    feature.SetField("id", counter++);
                    feature.SetField("name", geometry.name);
                    if (geometry.code != null)
                        feature.SetField("code", geometry.code);
                    if (geometry.codeProperties != null) {
                        CodeTag tag = new CodeTag();
                        tag.setProperties(geometry.codeProperties);
                        Map<String, String> properties = CodeTag.parseProperties(tag);

                        for (Map.Entry<String, String> entry : properties.entrySet()) {
                            feature.SetField(entry.getKey(), entry.getValue());
                        }
                    }

                    polygonLayer.CreateFeature(feature);
                }
            }


            // Syncing the layers, flushing and then deleting the data source writes and closes
            // every file; only after that are the files complete enough to list and copy.
            pntLayer.SyncToDisk();
            lineLayer.SyncToDisk();
            polygonLayer.SyncToDisk();
        }
        ds.FlushCache();
        ds.delete();

        // listFiles returns null when workingDir is not a readable directory, which is reported as
        // a failure.
        File[] exportFiles = workingDir.listFiles();

        if (exportFiles == null) {
            listener.actionComplete(false);
            return;
        }

        if (compress) {
            ArrayList<String> workingFilePaths = new ArrayList<>();
            for (File file : exportFiles) {
                workingFilePaths.add(file.getPath());
            }
            // The zip is named after the project plus "_shp", and deleteWhenDone tells ZipDriver
            // to remove the working files when it has finished.
            ZipDriver zipDriver = new ZipDriver(workingFilePaths, shapefileFolder.getUri(), project.getName() + "_shp");
            zipDriver.setPassword(password);
            zipDriver.deleteWhenDone(true);
            if (zipDriver.writeFile()) {
                listener.actionComplete(false);
                return;
            }
        } else {
            for (File exportFile : exportFiles) {
                // An empty MIME type is passed and the working file's name is kept for the SAF
                // document.
                DocumentFile safFile = shapefileFolder.createFile("", exportFile.getName());
                if (safFile == null) {
                    listener.actionComplete(false);
                    return;
                }
                try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver()
                        .openFileDescriptor(safFile.getUri(), "w");
                     FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());
                     FileInputStream inputStream = new FileInputStream(exportFile)) {
                    byte[] buffer = new byte[2048];
                    int read;
                    while ((read = inputStream.read(buffer)) >= 1) {
                        outputStream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.actionComplete(false);
                    return;
                }
            }
        }

        listener.actionComplete(true);
    }

    /**
     * Takes the last segment of the URI's path; for a path such as /docs/parcels.shp it returns
     * "parcels.shp".
     */
    public static String getName(Uri uri) {
        String filename = "";
        String uriString = uri.getPath();
        File myFile = new File(uriString);
        filename = myFile.getName();
        return filename;
    }

}
