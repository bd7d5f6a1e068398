/*
 * Room DAO declaring the SQL for project_polyline_table. It covers inserts and updates that abort
 * on conflict, two LiveData queries filtered by fingerprint, blocking reads by fingerprint or
 * projectId, a bulk delete and a fingerprint rewrite.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProjectPolylineDao {
    /**
     * ABORT makes a key clash throw instead of replacing the stored row.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ProjectPolyline pline);

    @Transaction
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(List<ProjectPolyline> plineList);

    /**
     * Matches the stored row by its primary key id. If no row has that id, nothing changes.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ProjectPolyline pline);

    /**
     * Sorted by state first, then by id within each state.
     */
    @Query("SELECT * FROM project_polyline_table WHERE projectFingerprint=:projectFingerprint ORDER BY state, id")
    LiveData<List<ProjectPolyline>> getAllPolylines(String projectFingerprint);

    // Only polylines in state 0
    @Query("SELECT * " +
            "FROM project_polyline_table " +
            "WHERE projectFingerprint=:projectFingerprint AND state=0")
    LiveData<List<ProjectPolyline>> getActivePolylines(String projectFingerprint);

    /**
     * Returns the list directly, so the calling thread waits for the query to finish.
     */
    @Transaction
    @Query("SELECT * FROM project_polyline_table WHERE projectFingerprint=:projectFingerprint ORDER BY id")
    List<ProjectPolyline> getAllPolylinesSynchronous(String projectFingerprint);

    /**
     * Lets Room leave out any selected column that ProjectPolyline does not read.
     */
    @RewriteQueriesToDropUnusedColumns
    @Transaction
    @Query("SELECT * FROM project_polyline_table WHERE projectId=:projectId ORDER BY id")
    List<ProjectPolyline> getAllPolylinesSynchronous(int projectId);

    /**
     * A null fingerprint matches no row, so it deletes nothing.
     */
    @Transaction
    @Query("DELETE FROM project_polyline_table WHERE projectFingerprint=:projectFingerprint")
    void delete(String projectFingerprint);

    /**
     * Rewrites the fingerprint of every polyline with this projectId.
     */
    @Transaction
    @Query("UPDATE  project_polyline_table SET projectFingerprint=:projectFingerprint WHERE projectId=:projectId")
    void updateFingerprint(String projectFingerprint, int projectId);
}
