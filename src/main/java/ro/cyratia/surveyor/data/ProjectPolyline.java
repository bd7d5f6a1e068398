/*
 * Room entity for one row of project_polyline_table: a named path through measurement ids, with
 * its length, its place in the project and a state flag.
 */
package ro.cyratia.surveyor.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "project_polyline_table")
public class ProjectPolyline {
    /**
     * A new polyline keeps id 0 until it is inserted and the database assigns a key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String projectFingerprint;
    /**
     * Stays 0 until setProjectId links the polyline to a project. The fingerprint starts null and
     * is set only through its setter.
     */
    private int projectId = 0;
    private String name;
    private String description;

    // Comma-separated list of measurements ids, describing the polyline path
    private String pointIds;

    /**
     * distance and polylineIndex are final and set only by the constructor, so changing either one
     * means building a new object.
     */
    private final double distance;

    // Internal polyline order
    private final int polylineIndex;
    /**
     * The constructor sets state to 0, the value the DAO's active-polyline query selects.
     */
    private int state;

    public ProjectPolyline(String name, String description, String pointIds,
                           double distance, int polylineIndex) {
        this.name = name;
        this.description = description;
        this.pointIds = pointIds;
        this.distance = distance;
        this.polylineIndex = polylineIndex;
        this.state = 0;
    }

    // Property initialization
    public void setState(int state) {this.state = state;}
    public void setId(int id) {this.id = id;}
    public void setName(String name) {this.name = name;}
    public void setDescription(String description) {this.description = description;}
    public void setProjectId(int projectId) {this.projectId = projectId;}
    public void setPointIds(String ids) {this.pointIds = ids;}

    // Property get()
    public int getId() {return this.id;}
    public String getName() {return this.name;}
    public String getDescription() {return this.description;}
    public String getPointIds() {return this.pointIds;}
    public int getProjectId() {return this.projectId;}
    public int getState() {return this.state;}
    public double getDistance() {return this.distance;}
    public int getPolylineIndex() {return this.polylineIndex;}
    public String getProjectFingerprint() {return projectFingerprint;}
    public void setProjectFingerprint(String projectFingerprint) {this.projectFingerprint = projectFingerprint;}

    // Test if two polylines hold the same values (state is not compared).
    public boolean areContentsTheSame (ProjectPolyline m) {
        if (this.id != m.getId())
            return false;
        // Strings are compared by calling equals on this object's fields. This polyline's
        // fingerprint, name, description and pointIds must therefore be non-null, while the
        // argument's may be null.
        if (!this.projectFingerprint.equals(m.getProjectFingerprint()))
            return false;
        if (this.projectId != m.getProjectId())
            return false;
        if (!(this.name.equals(m.getName())))
            return false;
        if (!(this.description.equals(m.getDescription())))
            return false;
        if (!(this.pointIds.equals(m.getPointIds())))
            return false;
        // Distances must match exactly, with no tolerance.
        if ((this.distance != m.getDistance()))
            return false;
        if ((this.polylineIndex != m.getPolylineIndex()))
            return false;
        return true;
    }
}
