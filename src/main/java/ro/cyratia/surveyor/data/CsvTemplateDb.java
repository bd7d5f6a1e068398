/*
 * Room entity for csv_templates, with one row per saved template. Room reads and writes the
 * private id, name and value through the getters and setters.
 */
package ro.cyratia.surveyor.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A named CSV template. The value is the template's database string.
 */
@Entity(tableName = "csv_templates")
public class CsvTemplateDb {
    /**
     * With autoGenerate, Room assigns the id on insert when the field is 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
