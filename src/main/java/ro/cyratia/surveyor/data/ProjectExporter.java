/*
 * Serializes one project and its measured and reference geometries into a single string, and loads
 * such a string back into the local Room database. Export reads the project named by the
 * fingerprint given to the constructor and writes two Gson JSON documents joined by "|". Import
 * does not use that fingerprint: it uses the one inside the data, assigns the project to the
 * logged-in user, and may switch to a fresh fingerprint if a project with that fingerprint already
 * exists. It then replaces any stored project and geometries with that fingerprint in one
 * transaction.
 */
package ro.cyratia.surveyor.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.tools.GeneralTools;

public class ProjectExporter {

    private final LocalDatabase database;
    private final String projectFingerprint;

    public ProjectExporter(Context context, String fingerprint) {
        this.database = LocalDatabase.getInstance(context);
        this.projectFingerprint = fingerprint;
    }

    /**
     * Keeps the imported fingerprint, so an existing local project with the same fingerprint is
     * overwritten rather than duplicated.
     */
    public void importProject(String importRaw) {
        importProject(importRaw, true);
    }

    public void importProject(String importRaw, boolean keepFingerprint) {
        LocalPreferences preferences = new LocalPreferences();
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ProjectGeometry>>() {}.getType();

        // The pattern escapes "|" because split takes a regex. Export escapes every literal pipe
        // inside the JSON, so well-formed input yields exactly two parts: project JSON, then
        // geometry list JSON. Any other count returns without a change or an error.
        String parts[] = importRaw.split("\\|");
        if (parts.length != 2) {
            return;
        }
        Project project = gson.fromJson(parts[0], Project.class);
        List<ProjectGeometry> objects = gson.fromJson(parts[1], listType);
        project.setUserFingerprint(preferences.getLoggedUserFingerprint());

        // A new fingerprint is generated only when the project already exists locally and
        // keepFingerprint is false. It is written into every geometry as well, so the rows still
        // point at the imported copy.
        if (database.projectDao().getProjectSynchronous(project.getProjectFingerprint()) != null) {
            if (!keepFingerprint) {
                String newFingerprint = GeneralTools.generateFingerprint();
                project.setProjectFingerprint(newFingerprint);
                for (ProjectGeometry geometry : objects) {
                    geometry.projectFingerprint = newFingerprint;
                }
            }
        }

        // The deletes and inserts share one transaction, so if an insert throws (for example an
        // ABORT conflict), the old project and its geometries are rolled back rather than lost.
        database.runInTransaction(() -> {
            database.projectDao().delete(project.getProjectFingerprint());
            database.projectGeometryDao().deleteAll(project.getProjectFingerprint(), ProjectGeometry.TYPE_MEASURED);
            database.projectGeometryDao().deleteAll(project.getProjectFingerprint(), ProjectGeometry.TYPE_REFERENCE);
            database.projectDao().insert(project);
            database.projectGeometryDao().insert(objects);
        });
    }

    public String exportProjectString() {
        StringBuilder builder = new StringBuilder();

        Project project = database.projectDao().getProjectSynchronous(projectFingerprint);
        List<ProjectGeometry> geometryList = database.projectGeometryDao()
                .getAllSynchronous(project.getProjectFingerprint(), ProjectGeometry.TYPE_MEASURED);
        geometryList.addAll(database.projectGeometryDao()
                .getAllSynchronous(project.getProjectFingerprint(), ProjectGeometry.TYPE_REFERENCE));
        project.setId(0);
        for (ProjectGeometry object : geometryList) {
            object.id = 0;
        }

        Gson gson = new Gson();
        // A "|" can only occur inside JSON strings, where the \u007c escape parses back to the
        // same text, so the separator stays unique.
        builder.append(gson.toJson(project).replace("|", "\\u007c"));
        builder.append("|");
        builder.append(gson.toJson(geometryList).replace("|", "\\u007c"));
        return builder.toString();
    }

}
