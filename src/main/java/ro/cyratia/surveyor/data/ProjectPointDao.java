/*
 * Declares the storage operations for points: single or batch insert, update, deletion by project
 * fingerprint, and reads as observable LiveData or as a direct list.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ProjectPointDao {
    void insert(ProjectPoint newPoint);

    void insert(List<ProjectPoint> newPoints);

    void update(ProjectPoint point);

    void delete(String projectFingerprint);

    LiveData<List<ProjectPoint>> getActivePoints(String projectFingerprint);

    List<ProjectPoint> getAllPointsSynchronous(String projectFingerprint);
}
