package ro.cyratia.surveyor.data;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import java.util.List;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.dataio.CsvDriver;
import ro.cyratia.surveyor.dataio.CsvTemplate;
import ro.cyratia.surveyor.dataio.DxfDriver;
import ro.cyratia.surveyor.dataio.IoDriverResultListener;
import ro.cyratia.surveyor.dataio.KMLDriver;
import ro.cyratia.surveyor.dataio.ShapeFileDriver;

/**
 * Data access for one project, identified by its fingerprint. Each write starts its own thread and
 * returns at once, so two calls made in a row are not guaranteed to reach the database in call
 * order.
 */
@SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef"})
public class ProjectRepository {

    // These values match the state column, where 0 is what getActivePolylines filters on.
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_REMOVED = 1;

    private final String projectFingerprint;
    private final Application mApplication;
    private final ProjectDao projectDao;
    private final ProjectGeometryDao geometryDao;
    private final CodeTagDao codeTagDao;
    private final CodeGroupDao codeGroupDao;
    private final CsvTemplateDbDao csvTemplateDbDao;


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

    // A negative geometryType means all types.
    public LiveData<List<ProjectGeometry>> getGeometryList(int geometryType) {
        if (geometryType < 0)
            return geometryDao.getAll(projectFingerprint);
        return geometryDao.getAll(projectFingerprint, geometryType);
    }

    public LiveData<ProjectGeometry> getGeometry(int id) {
        return geometryDao.get(id);
    }

    // A negative geometryType means all types, filtered by geometryState only.
    public LiveData<List<ProjectGeometry>> getGeometryList(int geometryType, int geometryState) {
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

            // The stored project must be read before projectDao.update overwrites it, otherwise a
            // projection change could not be detected.
            Project oldProject = projectDao.getProjectSynchronous(project.getProjectFingerprint());
            if (oldProject.getProjection() != project.getProjection()) {
                // reproject both surveyed (0) and reference (1) geometries
                List<ProjectGeometry> geometries = geometryDao.getAllSynchronous(project.getProjectFingerprint(), 0);
                geometries.addAll(geometryDao.getAllSynchronous(project.getProjectFingerprint(), 1));
                for (ProjectGeometry geometry : geometries) {
                    geometry.projection = project.getProjection();
                    // Each geometry is rewritten with the new projection before the project row is
                    // saved.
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

    public LiveData<Project> getProject() {return projectDao.getProject(projectFingerprint);
    }

    public Project getProjectSynchronous(String fingerprint) {
        return projectDao.getProjectSynchronous(fingerprint);
    }

    public LiveData<List<CsvTemplateDb>> getCsvTemplates() {
        return csvTemplateDbDao.getAllTemplates();
    }






    // Any state other than the two constants maps to an empty string.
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
        new Thread(() -> new ShapeFileDriver(database, projectFingerprint, options).readFile(listener)).start();
    }

    public void exportShapeFile(boolean zipFiles, String password, boolean join, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> {
            // Passing null with a Uri cast selects the constructor overload that takes a Uri.
            ShapeFileDriver driver = new ShapeFileDriver(database, projectFingerprint, (Uri)null);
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

    public Uri createExternalFile(boolean zipFiles, String password, Uri templateUri) {
        return null;
    }

    public void exportCsvFile(CsvTemplate template, boolean zipFiles, String password, boolean join, IoDriverResultListener listener) {
        LocalDatabase database = LocalDatabase.getInstance(mApplication);
        new Thread(() -> {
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
            // 1 marks reference data geometries
            LocalDatabase.getInstance(mApplication).projectGeometryDao().deleteAll(projectFingerprint, 1);
        }).start();
    }

    public LiveData<List<CodeTag>> getCodeList() {
        return codeTagDao.getAll();
    }
    public LiveData<List<CodeGroup>> getCodeGroupList() {
        return codeGroupDao.getAll();
    }

}
