/*
 * Room entity for project_table, with one row per project. A row holds owner and project
 * fingerprints, state, projection, units, base map, a local path, timestamps and a software
 * version. name and description are final with no setters, so Room sets them through the
 * constructor along with userFingerprint, and sets the rest through setters. ProjectDao selects
 * rows by projectFingerprint or userFingerprint.
 */
package ro.cyratia.surveyor.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Defines the table to store a Survey Project in the local database.
 * Also see the ProjectDao interface.
 */
@Entity(tableName = "project_table")
public class Project {

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next key; a nonzero id is
     * written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Fixed at construction; changing the name or description means building a new object.
     */
    private final String name;
    private final String description;
    /**
     * Matched by ProjectDao's per-user query and rewritten by claimProjects.
     */
    private String userFingerprint; //this is the user fingerprint instead of user Id
    private int state;

    private int userId;
    private int projection;
    /**
     * Lookup key for ProjectDao's delete, getProject and getProjectSynchronous.
     */
    private String projectFingerprint;
    /**
     * Numeric timestamp, separate from the text creationTimestamp below.
     */
    private long timestamp;
    private int baseMap;
    private String localPath;
    private String creationTimestamp;
    private String softwareVersion;
    private int units;

    /**
     * Fields not set here stay null or 0 until their setters run. A project needs
     * setProjectFingerprint before the fingerprint queries can find it.
     */
    public Project(String name, String description, String userFingerprint) {
        this.name = name;
        this.description = description;
        this.userFingerprint = userFingerprint;
        this.state = 0;
        this.userId = 0;
        this.projection = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUserFingerprint() {
        return userFingerprint;
    }

    public void setUserFingerprint(String userFingerprint) {
        this.userFingerprint = userFingerprint;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getProjection() {
        return projection;
    }

    public void setProjection(int projection) {
        this.projection = projection;
    }

    public String getProjectFingerprint() {
        return projectFingerprint;
    }

    public void setProjectFingerprint(String projectFingerprint) {
        this.projectFingerprint = projectFingerprint;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public int getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(int baseMap) {
        this.baseMap = baseMap;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(String creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
