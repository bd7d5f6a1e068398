/*
 * Declares the storage operations for polygons: insert, update, deletion by fingerprint,
 * observable lists of all or active polygons, and direct list reads.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ProjectPolygonDao {
    void insert(ProjectPolygon projectPolygon);

    void insert(List<ProjectPolygon> projectPolygons);

    void update(ProjectPolygon projectPolygon);

    void delete(String projectFingerprint);

    LiveData<List<ProjectPolygon>> getAllPolygons(String projectFingerprint);

    LiveData<List<ProjectPolygon>> getActivePolygons(String projectFingerprint);

    /**
     * Moves a project's polygons to a new fingerprint by project id, while delete and the LiveData
     * queries select by fingerprint.
     */
    void updateFingerprint(String newFingerprint, int projectId);

    List<ProjectPolygon> getAllPolygonsSynchronous(int projectId);

    List<ProjectPolygon> getAllPolygonsSynchronous(String projectFingerprint);
}
