/*
 * Room DAO for code_group_table: insert returns the new row id and update matches by primary key.
 * The two list queries return groups ordered by name, live or blocking, and get returns null for
 * an unknown id.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CodeGroupDao {
    @Insert
    long insert(CodeGroup codeGroup);

    @Update
    void update(CodeGroup codeGroup);

    @Query("SELECT * FROM code_group_table ORDER BY name")
    LiveData<List<CodeGroup>> getAll();

    @Query("SELECT * FROM code_group_table ORDER BY name")
    List<CodeGroup> getAllSynchronous();

    @Query("SELECT * FROM code_group_table WHERE id=:id")
    CodeGroup get(int id);
}
