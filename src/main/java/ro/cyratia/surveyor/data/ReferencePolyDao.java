/*
 * Room access to refpoly_table, where every query is scoped by project fingerprint and ordered by
 * polyIndex. The LiveData read follows changes to the table, while the Synchronous one returns a
 * list at once.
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
public interface ReferencePolyDao {
    @Insert (onConflict = OnConflictStrategy.ABORT)
    void insert(ReferencePoly poly);

    @Delete
    void delete(ReferencePoly poly);

    @Query ("SELECT * FROM refpoly_table WHERE projectFingerprint=:fingerprint ORDER BY polyIndex")
    LiveData<List<ReferencePoly>>getAllPolys(String fingerprint);

    @Query ("SELECT * FROM refpoly_table WHERE projectFingerprint=:fingerprint ORDER BY polyIndex")
    List<ReferencePoly> getAllPolysSynchronous(String fingerprint);

    /**
     * Removes all of the project's rows in one statement; rows of other fingerprints stay.
     */
    @Query ("DELETE FROM refpoly_table WHERE projectFingerprint=:fingerprint")
    void deleteAll(String fingerprint);
}
