/*
 * Room DAO for code_tags_table: insert returns the new row id, update matches by primary key, and
 * both queries list every tag ordered by name, live or blocking.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CodeTagDao {
    @Insert
    long insert(CodeTag codeTag);

    @Update
    void update(CodeTag codeTag);


    @Query("select * from code_tags_table order by name")
    LiveData<List<CodeTag>> getAll();

    @Query("select * from code_tags_table order by name")
    List<CodeTag> getAllSynchronous();
}
