/*
 * Room DAO for project_table. It inserts and updates whole Project objects, deletes and finds
 * projects by project fingerprint, lists projects, and moves projects to a user fingerprint. The
 * LiveData methods run their query off the caller's thread and emit again when the table changes.
 * The Synchronous methods block, so they must not run on the main thread.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Defines the database operations on the project_table.
 */
@Dao
public interface ProjectDao {

    /**
     * ABORT makes a constraint clash throw and undo this statement rather than replace the
     * existing row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Project project);

    /**
     * Rows are matched by primary key id; a Project whose id is not in the table changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Project project);

    /**
     * Removes every row with that fingerprint, not just one.
     */
    @Query("DELETE FROM project_table WHERE projectFingerprint = :projectFingerprint")
    void delete(String projectFingerprint);

    /**
     * LIMIT 1 returns one row if several share the fingerprint; the LiveData holds null when none
     * matches.
     */
    @Query("SELECT * FROM project_table WHERE projectFingerprint = :projectFingerprint LIMIT 1")
    LiveData<Project> getProject(String projectFingerprint);

    //this should be asynch - cannot be run on the main thread
    @Query("SELECT * FROM project_table WHERE projectFingerprint = :projectFingerprint LIMIT 1")
    Project getProjectSynchronous(String projectFingerprint);

    //this should be asynch - cannot be run on the main thread
    @Query("SELECT * FROM project_table ORDER BY id")
    List<Project> getAllProjectsSynchronous();

    /**
     * Lists one owner's projects in id order.
     */
    @Query("SELECT * FROM project_table WHERE userFingerprint = :userFingerprint ORDER BY id")
    LiveData<List<Project>> getAllProjectsForUser(String userFingerprint);

    /**
     * Gives every project owned by the fixed literal in the WHERE clause to the passed
     * fingerprint; rows with other owners stay as they are.
     */
    @Query("UPDATE project_table SET userFingerprint = :userFingerprint" +
            " WHERE userFingerprint = 'ABCDEF12345'")
    void claimProjects(String userFingerprint);

    /**
     * DISTINCT lists each owner fingerprint once, with a NULL owner counted as one entry.
     */
    @Query("SELECT DISTINCT userFingerprint FROM project_table")
    List<UserFingerprintTuple> getAllUserFingerprintsSynchronous();
}
