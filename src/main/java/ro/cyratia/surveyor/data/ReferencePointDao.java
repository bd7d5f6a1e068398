/*
 * Room access to refpoint_table, where every query is scoped by project fingerprint and ordered by
 * pointIndex. The LiveData read follows changes to the table, while the Synchronous one returns a
 * list on the calling thread.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReferencePointDao {

    /**
     * ABORT makes a conflicting insert throw instead of replacing the stored row.
     */
    @Insert (onConflict = OnConflictStrategy.ABORT)
    void insert(ReferencePoint point);

    @Delete
    void delete(ReferencePoint point);

    @Query ("SELECT * FROM refpoint_table WHERE projectFingerprint=:fingerprint ORDER BY pointIndex")
    LiveData<List<ReferencePoint>>getAllPoints(String fingerprint);

    @Query ("SELECT * FROM refpoint_table WHERE projectFingerprint=:fingerprint ORDER BY pointIndex")
    List<ReferencePoint> getAllPointsSynchronous(String fingerprint);
    @Query ("DELETE FROM refpoint_table WHERE projectFingerprint=:fingerprint")
    void deleteAll(String fingerprint);
}
