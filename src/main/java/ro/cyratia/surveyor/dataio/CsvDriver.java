/*
 * Exports one project, picked by fingerprint, to a text file of geometries and imports geometries
 * from a file back into it. Export writes a metadata preamble, then the CsvTemplate header and one
 * template row per geometry, into the project's export subfolder, optionally zipping the result;
 * import hands every line at uri to the template and stores each geometry it returns. Both report
 * the outcome once through the listener as true or false, and do their database and file work on
 * the calling thread.
 */
package ro.cyratia.surveyor.dataio;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class CsvDriver {
    private static final String TAG = "CsvDriver";
    private final LocalDatabase database;
    private final String fingerprint;
    private final CsvTemplate template;
    /**
     * Set only by the four-argument constructor; readFile reports false while it is null.
     */
    private Uri uri;
    /**
     * Appended to the project name to form the exported file's name; ".csv" unless changed.
     */
    private String extension;
    /**
     * False by default, so only measured geometries are exported.
     */
    private boolean includeRefData;

    public static final int EXTENSION_CSV = 0;
    public static final int EXTENSION_TXT = 1;

    public CsvDriver(LocalDatabase d, final String fp, final CsvTemplate t, final Uri uri) {
        this(d, fp, t);
        this.uri = uri;
    }

    public CsvDriver(LocalDatabase d, final String fp, final CsvTemplate t) {
        database = d;
        fingerprint = fp;
        template = t;
        extension = ".csv";
    }

    private void setExtension(int ext) {
        if (ext == EXTENSION_CSV) extension = ".csv";
        else extension = ".txt";
    }

    public void includeRefData(boolean include) {
        includeRefData = include;
    }

    public void writeFile(final IoDriverResultListener listener, boolean doZip, String pass) {
        Project project = database.projectDao().getProjectSynchronous(fingerprint);

        List<ProjectGeometry> geometries = database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_MEASURED);
        // Reference geometries are appended after the measured ones, so they come last in the
        // file.
        if (includeRefData) geometries.addAll(database.projectGeometryDao().getAllSynchronous(fingerprint, ProjectGeometry.TYPE_REFERENCE));

        // Each early exit reports false and writes no file content.
        DocumentFile dir = DataIO.getProjectSubfolder(project, "export");
        if (dir == null) {
            listener.actionComplete(false);
            return;
        }
        DocumentFile fileUri = dir.createFile("text/csv", project.getName() + extension);
        if (fileUri == null) {
            listener.actionComplete(false);
            return;
        }
        try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(fileUri.getUri(), "w");
             FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
            writeCsvContent(fos, project, geometries);
        } catch (IOException e) {
            e.printStackTrace();
            listener.actionComplete(false);
            return;
        }
        // The CSV file's path goes into a zip named after the project plus "_csv" in the same
        // export folder; the password and the delete-when-done flag are passed through to
        // ZipDriver.
        if (doZip) {
            ArrayList filesList = new ArrayList<>();
            filesList.add(DataIO.getPath(fileUri.getUri()));
            ZipDriver zd = new ZipDriver(filesList, dir.getUri(), project.getName() + "_csv");
            zd.setPassword(pass);
            zd.deleteWhenDone(true);
            if (zd.writeFile()) {
                listener.actionComplete(false);
                return;
            }
        }
        listener.actionComplete(true);
    }

    private void writeCsvContent(FileOutputStream fos, Project project, List<ProjectGeometry> geometries) throws IOException {
        // Four key,value lines and a blank line, such as "Project,Site A" then the projection
        // name, creation time and software version, with values written as they are, unquoted.
        StringBuilder sb = new StringBuilder()
                .append("Project").append(",").append(project.getName())
                .append("\n").append("Projection").append(",")
                .append(ProjectionTools.getProjectionName(project.getProjection()))
                .append("\n").append("Created").append(",")
                .append(project.getCreationTimestamp())
                .append("\n").append("Software").append(",")
                .append(project.getSoftwareVersion()).append("\n\n");
        fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));

        fos.write(template.getCsvHeader().getBytes());

        // One template row per geometry, in list order.
        for (ProjectGeometry geometry : geometries) {
            fos.write(template.getCsvRow(geometry).getBytes());
        }
    }

    public void readFile(final IoDriverResultListener listener) {
        if (uri == null) {
            listener.actionComplete(false);
            return;
        }
        // The project the parsed geometries are attached to through parseCsvRow.
        Project project = database.projectDao().getProjectSynchronous(fingerprint);                       // get the destination
        try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
             BufferedReader br = new BufferedReader(new FileReader(pfd.getFileDescriptor()))) {
            // Every line, including any preamble or header, goes through parseCsvRow, and lines
            // for which it returns null are not stored.
            String row = br.readLine();
            while (row != null) {
                Log.d(TAG, "parseRow: " + row);
                ProjectGeometry geometry = template.parseCsvRow(row, project);
                // Rows are inserted one at a time, so after an IOException the rows already stored
                // stay and false is reported.
                if (geometry != null) database.projectGeometryDao().insert(geometry);
                row = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.actionComplete(false);
            return;
        }
        listener.actionComplete(true);
    }
}
