package ro.cyratia.surveyor.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Reference polyline or polygon of a project, stored in reference_poly_table as WKT.
 */
@Entity(tableName = "reference_poly_table")
public class ReferencePoly {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String projectFingerprint;
    public String name;
    public String layer;
    public String wkt;
    public int type;
}
