/*
 * Gives screens the data of one project, chosen by the fingerprint passed to the constructor,
 * through DAOs taken from the LocalDatabase instance. Writes each start a new thread and return at
 * once, while reads hand back the DAOs' LiveData. File imports and exports build the matching
 * driver on a new thread and report through the listener. update(Project) reprojects the stored
 * geometries before saving the project, and createExternalFile writes a share file on the calling
 * thread. STATE_ACTIVE and STATE_REMOVED are the state values that getStateString turns into
 * labels.
 */
package ro.cyratia.surveyor.data;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import ro.cyratia.surveyor.BuildConfig;
import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.dataio.CsvDriver;
import ro.cyratia.surveyor.dataio.CsvTemplate;
import ro.cyratia.surveyor.dataio.DxfDriver;
import ro.cyratia.surveyor.dataio.IoDriverResultListener;
import ro.cyratia.surveyor.dataio.KMLDriver;
import ro.cyratia.surveyor.dataio.ShapeFileDriver;

@SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef"})
public class ProjectRepository {

    // getStateString maps only these two codes; any other value gives an empty string.
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_REMOVED = 1;

    // Fixed for the life of the repository; every project-scoped query and driver uses it.
    private final String projectFingerprint;
    private final Application mApplication;
    private final ProjectDao projectDao;
    private final ProjectGeometryDao geometryDao;
    private final CodeTagDao codeTagDao;
    private final CodeGroupDao codeGroupDao;
    private final CsvTemplateDbDao csvTemplateDbDao;


    // Takes the context and the database from static accessors, so the fingerprint is its only
    // argument.
    public ProjectRepository(String projectFingerprint) {
        this.projectFingerprint = projectFingerprint;
        mApplication = MyApplication.getAppContext();
        LocalDatabase db = LocalDatabase.getInstance(mApplication);
        projectDao = db.projectDao();
        geometryDao = db.projectGeometryDao();
        codeTagDao = db.codeTagDao();
        codeGroupDao = db.codeGroupDao();
        csvTemplateDbDao = db.csvTemplateDao();
    }

    public String getProjectFingerprint() {
        return projectFingerprint;
    }

    public ProjectGeometryDao getGeometryDao() {
        return geometryDao;
    }

    public void insert(ProjectGeometry geometry) {
        // Each write runs on its own new thread and returns before that thread finishes, so two
        // calls in a row are not ordered against each other, and an exception shows up only on
        // that thread.
        new Thread(() -> {
            geometryDao.insert(geometry);
        }).start();
    }

    public void update(ProjectGeometry geometry) {
        new Thread(()-> {
            geometryDao.update(geometry);
        }).start();
    }

    public void delete(ProjectGeometry geometry) {
        new Thread (()-> {
           geometryDao.delete(geometry);
        }).start();
    }

    public void delete(List<ProjectGeometry> geometryList) {
        new Thread(()-> {
            geometryDao.delete(geometryList);
        }).start();
    }

    public LiveData<List<ProjectGeometry>> getGeometryList(int geometryType) {
        // A negative geometryType selects every type of the project; any other value selects only
        // that type.
        if (geometryType < 0)
            return geometryDao.getAll(projectFingerprint);
        return geometryDao.getAll(projectFingerprint, geometryType);
    }

    public LiveData<ProjectGeometry> getGeometry(int id) {
        return geometryDao.get(id);
    }

    public LiveData<List<ProjectGeometry>> getGeometryList(int geometryType, int geometryState) {
        // Same convention as the one-argument overload, with results also filtered by
        // geometryState.
        if (geometryType < 0)
            return geometryDao.getAllByGeom(projectFingerprint, geometryState);
        return geometryDao.getAllByGeom(projectFingerprint, geometryType, geometryState);
    }

    public void insert(Project project) {
        new Thread(() -> {
            projectDao.insert(project);
        }).start();
    }
    public void update(Project project) {
        new Thread(() -> {

            // The old projection comes from the stored row, so this read must happen before
            // projectDao.update below replaces it.
            Project oldProject = projectDao.getProjectSynchronous(project.getProjectFingerprint());
            if (oldProject.getProjection() != project.getProjection()) {
                // reproject both surveyed (0) and reference (1) geometries
                List<ProjectGeometry> geometries = geometryDao.getAllSynchronous(project.getProjectFingerprint(), 0);
                geometries.addAll(geometryDao.getAllSynchronous(project.getProjectFingerprint(), 1));
                // Each geometry takes the new projection before reproject is called and is then
                // saved; the project itself is saved only after every geometry.
                for (ProjectGeometry geometry : geometries) {
                    geometry.projection = project.getProjection();
                    geometry.reproject();
                    geometryDao.update(geometry);
                }
            }

            projectDao.update(project);
        }).start();
    }
    public LiveData<Project> getProject(String fingerprint) {
        return projectDao.getProject(fingerprint);
    }

    // Uses the repository's own fingerprint.
    public LiveData<Project> getProject() {return projectDao.getProject(projectFingerprint);
    }

    public Project getProjectSynchronous(String fingerprint) {
        return projectDao.getProjectSynchronous(fingerprint);
    }

    public LiveData<List<CsvTemplateDb>> getCsvTemplates() {
        return csvTemplateDbDao.getAllTemplates();
    }






    public static String getStateString(int state) {
        switch (state) {
            case STATE_ACTIVE:
                return MyApplication.getAppContext().getResources().getString(R.string.state_active);
            case STATE_REMOVED:
                return MyApplication.getAppContext().getResources().getString(R.string.state_removed);
            default:
                return "";
        }
    }

    public void importShapeFile(ShapeFileDriver.ImportOptions options, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        // Built with the ImportOptions constructor, so the options decide what is read.
        new Thread(() -> new ShapeFileDriver(database, projectFingerprint, options).readFile(listener)).start();
    }

    public void exportShapeFile(boolean zipFiles, String password, boolean join, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> {
            // The cast picks the constructor that takes a Uri over the one that takes
            // ImportOptions; this driver only writes, so it gets no input file.
            ShapeFileDriver driver = new ShapeFileDriver(database, projectFingerprint, (Uri)null);
            // join decides whether reference data is written along with the surveyed data.
            driver.includeRefData(join);
            driver.writeFile(listener, zipFiles, password);
        }).start();
    }

    public void importDxfFile(Uri fileUri, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> new DxfDriver(database, projectFingerprint, fileUri).readFile(listener)).start();
    }

    public void exportDxfFile(boolean zipFiles, String password, boolean join, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> {
            DxfDriver driver = new DxfDriver(database, projectFingerprint, null);
            driver.includeRefData(join);
            driver.writeFile(listener, zipFiles, password);
        }).start();
    }

    public void exportKMLFile(boolean zipFiles, String password, boolean join, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> {
            KMLDriver driver = new KMLDriver(database, projectFingerprint, null);
            driver.setIncludeRefData(join);
            driver.writeFile(listener, zipFiles, password);
        }).start();
    }

    /**
     * Builds the file another app receives when the project is shared, and returns its Uri through
     * the app's FileProvider (R.xml.provider_paths serves the cache folder). The file is the
     * project's geometries, measured and reference, as CSV with every column of io_column_names,
     * named after the project. With zipFiles the CSV goes into "<project>.zip" instead, AES
     * encrypted when a password is given, the way ZipDriver packs exports. Both callers pass a
     * null templateUri, and it is not read. Queries the database synchronously, so call it off the
     * main thread. Returns null when the file cannot be written.
     */
    public Uri createExternalFile(boolean zipFiles, String password, Uri templateUri) {
        Project project = projectDao.getProjectSynchronous(projectFingerprint);
        List<ProjectGeometry> geometries = geometryDao.getAllSynchronous(projectFingerprint, 0);
        geometries.addAll(geometryDao.getAllSynchronous(projectFingerprint, 1));
        CsvTemplate template = new CsvTemplate();
        // One template column is added for each entry of io_column_names, indexes 0 to n-1, so a
        // share always carries every column.
        int columns = mApplication.getResources().getStringArray(R.array.io_column_names).length;
        for (int i = 0; i < columns; i++) {
            template.addColumn(i);
        }
        // Named after the project in the cache folder, so a later share of the same project
        // overwrites this file.
        File csvFile = new File(mApplication.getCacheDir(), project.getName() + ".csv");
        try (FileOutputStream fos = new FileOutputStream(csvFile)) {
            fos.write(template.getCsvHeader().getBytes(StandardCharsets.UTF_8));
            for (ProjectGeometry geometry : geometries) {
                fos.write(template.getCsvRow(geometry).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        File result = csvFile;
        if (zipFiles) {
            result = new File(mApplication.getCacheDir(), project.getName() + ".zip");
            // zip4j adds to an archive that exists, so the one from an earlier share goes first.
            result.delete();
            // An empty password counts as none, and the zip is then left unencrypted.
            boolean encrypt = password != null && !password.isEmpty();
            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(encrypt);
            if (encrypt) {
                parameters.setEncryptionMethod(EncryptionMethod.AES);
            }
            try (ZipFile zipFile = new ZipFile(result, encrypt ? password.toCharArray() : null)) {
                zipFile.addFile(csvFile, parameters);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Only the zip is handed out, so the loose CSV is removed once it is packed.
            csvFile.delete();
        }
        // The authority is the application id plus ".provider", which must match the provider the
        // app declares.
        return FileProvider.getUriForFile(mApplication, BuildConfig.APPLICATION_ID + ".provider", result);
    }

    public void exportCsvFile(CsvTemplate template, boolean zipFiles, String password, boolean join, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> {
            // The template chosen by the caller decides which columns are written.
            CsvDriver driver = new CsvDriver(database, projectFingerprint, template);
            driver.includeRefData(join);
            driver.writeFile(listener, zipFiles, password);
        }).start();
    }

    public void importCsvFile(CsvTemplate template, Uri fileUri, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> new CsvDriver(database, projectFingerprint, template, fileUri).readFile(listener)).start();
    }

    public void deleteReferenceData() {
        new Thread(() -> {
            // Removes only this project's geometries of TYPE_REFERENCE; surveyed geometries stay.
            LocalDatabase.getInstance(mApplication).projectGeometryDao().deleteAll(projectFingerprint, ProjectGeometry.TYPE_REFERENCE);
        }).start();
    }

    public LiveData<List<CodeTag>> getCodeList() {
        // Code tags and code groups are not filtered by project.
        return codeTagDao.getAll();
    }
    public LiveData<List<CodeGroup>> getCodeGroupList() {
        return codeGroupDao.getAll();
    }

}
