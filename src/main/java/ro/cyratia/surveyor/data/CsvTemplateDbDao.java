/*
 * Room DAO for csv_templates: insert returns the new row id, update and delete match templates by
 * primary key, and getAllTemplates gives a LiveData list ordered by name.
 */
package ro.cyratia.surveyor.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CsvTemplateDbDao {
    @Insert
    long insert(CsvTemplateDb template);

    @Update
    void update(CsvTemplateDb template);

    @Delete
    void delete(CsvTemplateDb template);

    @Query("select * from csv_templates order by name")
    LiveData<List<CsvTemplateDb>> getAllTemplates();
}
