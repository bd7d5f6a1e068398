/*
 * Room data-access interface for the project_geometries table, covering geometry rows filtered by
 * project fingerprint, record type and geometry type. The LiveData queries are observed and emit
 * again when the table changes, while getAllSynchronous returns a plain list on the calling
 * thread.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProjectGeometryDao {

    @Query("SELECT * FROM project_geometries WHERE id = :id LIMIT 1")
    LiveData<ProjectGeometry> get(int id);

    /**
     * Lists are ordered by name in every query here.
     */
    @Query("SELECT * FROM project_geometries WHERE projectFingerprint = :projectFingerprint ORDER BY name")
    LiveData<List<ProjectGeometry>> getAll(String projectFingerprint);

    @Query("SELECT * FROM project_geometries WHERE projectFingerprint = :projectFingerprint AND recordType = :type ORDER BY name")
    LiveData<List<ProjectGeometry>> getAll(String projectFingerprint, int type);

    /**
     * Blocking variant used by export. Room rejects it on the main thread unless the database is
     * built to allow main-thread queries.
     */
    @Query("SELECT * FROM project_geometries WHERE projectFingerprint = :projectFingerprint AND recordType = :type ORDER BY name")
    List<ProjectGeometry> getAllSynchronous(String projectFingerprint, int type);

    @Query("SELECT * FROM project_geometries WHERE projectFingerprint = :projectFingerprint AND geomType = :geometryType ORDER BY name")
    LiveData<List<ProjectGeometry>> getAllByGeom(String projectFingerprint, int geometryType);

    @Query("SELECT * FROM project_geometries WHERE projectFingerprint = :projectFingerprint AND geomType = :geometryType AND recordType = :recordType ORDER BY name")
    LiveData<List<ProjectGeometry>> getAllByGeom(String projectFingerprint, int geometryType, int recordType);

    /**
     * With ABORT, a primary-key conflict throws and inside a transaction rolls back the work; rows
     * with id 0 get a generated key instead.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ProjectGeometry object);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(List<ProjectGeometry> objects);

    @Update
    void update(ProjectGeometry object);

    @Delete
    void delete(ProjectGeometry object);

    @Delete
    void delete(List<ProjectGeometry> objects);

    /**
     * Removes only one record type, so clearing a whole project takes one call per type.
     */
    @Query("DELETE FROM project_geometries WHERE projectFingerprint = :projectFingerprint AND recordType = :type")
    void deleteAll(String projectFingerprint, int type);

}
