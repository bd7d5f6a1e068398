/*
 * Room entity with one reference point per row: name, description, layer, code, latitude,
 * longitude, altitude, a projectFingerprint and a state. Room maps the public fields directly as
 * columns, and the getters expose name, position and state.
 */
package ro.cyratia.surveyor.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Reference point of a project, stored in reference_point_table.
 */
@Entity(tableName = "reference_point_table")
public class ReferencePoint {
    /**
     * With autoGenerate, Room assigns the id on insert when the field is 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String description;
    public String layer;
    public String code;
    public double latitude;
    public double longitude;
    /**
     * defaultValue puts DEFAULT 0 on the altitude column in the schema Room generates, and the
     * same applies to state below.
     */
    @ColumnInfo(defaultValue = "0")
    public double altitude;
    public String projectFingerprint;
    @ColumnInfo(defaultValue = "0")
    public int state;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getState() {
        return state;
    }
}
