/*
 * Holds one surveyed point: its name and code, latitude, longitude and altitude with their
 * standard deviations, a tilt-compensated copy of those coordinates, and GNSS quality details such
 * as fix type, satellite counts, dilution values and receiver connection. A point can be built
 * from plain coordinates, from a ReferencePoint, or from an NMEAObject whose GGA, GST, PSIC, GSV,
 * ZDA, RMC and GSA parts fill most fields at once. The remaining fields are filled afterwards
 * through setters. setInstrumentHeight reads tiltState and changes altitudeCompensated, so its
 * effect depends on those two being set first. areContentsTheSame compares two points field by
 * field.
 */
package ro.cyratia.surveyor.data;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.tools.GeneralTools;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class ProjectPoint {
    private String name;
    private String description;
    private String code;
    private int age;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Standard deviations of latitude, longitude and altitude, in that order; the NMEA constructor
     * takes them from the GST sentence and the ReferencePoint constructor sets them to zero.
     */
    private float devX;
    private float devY;
    private float devZ;
    private String baseId;
    /**
     * Left null by every constructor and set only through setProjectFingerprint.
     */
    private String projectFingerprint;
    private int state;
    private int id;
    /**
     * No constructor sets this, and setInstrumentHeight also changes altitudeCompensated when it
     * stores it.
     */
    private float instrumentHeight;
    /**
     * Empty after the first two constructors; the NMEA constructor replaces it with a "date time"
     * pair or with the GGA time alone.
     */
    private String positionTimestamp;
    private String equipmentType;
    private String equipmentSerialNo;
    private String connectionType;
    private String connectionServer;
    private String connectionMountPoint;
    /**
     * The NMEA constructor uses the PSIC compensated coordinates only when this is 1, and
     * setInstrumentHeight lowers altitudeCompensated only when it is 0; any other value does
     * neither.
     */
    private int tiltState;
    /**
     * These stay 0.0 after the first two constructors and are filled only by the NMEA constructor
     * or their setters.
     */
    private double latitudeCompensated;
    private double longitudeCompensated;
    private double altitudeCompensated;
    private int quality;
    private int usedSatellites;
    private int totalSatellites;
    /**
     * Computed only for GGA fix types 4 and 5 in the NMEA constructor; otherwise it stays 0.0
     * until setBaseDistance.
     */
    private double baseDistance;

    /**
     * Reset to 0 by the first two constructors and changed only by setPointIndex.
     * areContentsTheSame does not compare it, so two points that differ only here count as the
     * same.
     */
    private int pointIndex;

    private int numSamples;

    private float hdop;

    private float vdop;

    private float pdop;

    private String codeProperties;

    /**
     * Creates a point from its coordinates and standard deviations
     * @param name the point's name
     * @param description the point's description
     * @param latitudeParsed point's latitude
     * @param longitudeParsed point's longitude
     * @param altitude point's alt
     * @param devX latitude standard deviation
     * @param devY longitude standard deviation
     * @param devZ altitude standard deviation
     */
    public ProjectPoint(String name, String description, double latitudeParsed, double longitudeParsed, double altitude, float devX, float devY, float devZ) {
        this.name = name;
        this.description = description;
        this.latitude = latitudeParsed;
        this.longitude = longitudeParsed;
        this.altitude = altitude;
        this.devX = devX;
        this.devY = devY;
        this.devZ = devZ;
        // Fields not assigned here keep Java defaults: null for code and baseId, and zero for age,
        // tiltState and the compensated coordinates.
        this.state = 0;
        this.pointIndex = 0;
        this.positionTimestamp = "";
    }

    /**
     * Constructor to be used for points imported from a ReferencePoint object
     * @param referencePoint the source ReferencePoint object
     */
    public ProjectPoint(ReferencePoint referencePoint)
    {
        // The ReferencePoint gives only name, coordinates and state. Description, code and the
        // compensated coordinates stay null or zero.
        this.name = referencePoint.getName();
        this.latitude = referencePoint.getLatitude();
        this.longitude = referencePoint.getLongitude();
        this.altitude = referencePoint.getAltitude();
        this.state = referencePoint.getState();
        this.age = 0;
        this.devX = 0.0f;
        this.devY = 0.0f;
        this.devZ = 0.0f;
        this.baseId = "";
        this.pointIndex = 0;
        this.positionTimestamp = "";
    }

    /**
     * Constructor to be used for GNSS points
     * @param name the point's name
     * @param nmeaObject object with parsed NMEA sentences
     */
    public ProjectPoint(String name, NMEAObject nmeaObject) {
        // Delegating to the first constructor sets state, pointIndex and the empty timestamp
        // before the NMEA fields below overwrite most values.
        this(name, "", nmeaObject.gga.getLatitudeParsed(), nmeaObject.gga.getLongitudeParsed(),
                nmeaObject.gga.getAltitude(), nmeaObject.gst.getLatStd(),
                nmeaObject.gst.getLonStd(), nmeaObject.gst.getAltStd());

        // if tilt available then use compensated lat/lon/alt
        tiltState = nmeaObject.psic.getTiltAvailable();
        // Latitude, longitude and altitude fall back to the GGA values when tiltState is not 1.
        latitudeCompensated = tiltState == 1 ? nmeaObject.psic.getLatitudeTCM() : latitude;
        longitudeCompensated = tiltState == 1 ? nmeaObject.psic.getLongitudeTCM() : longitude;
        if(tiltState == 1)
           altitudeCompensated = nmeaObject.psic.getAltitudeTCM();
        else
           altitudeCompensated = altitude;

        age = nmeaObject.gga.getAge();
        baseId = nmeaObject.gga.getStationID();
        usedSatellites = nmeaObject.gga.getSatellitesInUse();

        totalSatellites = nmeaObject.gsv.getNumSatsInView();
        quality = nmeaObject.gga.getFixType();
        // In each branch, the date and time are joined with one space.
        if(nmeaObject.zda.getDate() != null) // use the ZDA date/time if available
            positionTimestamp = String.format("%s %s", nmeaObject.zda.getDate(), nmeaObject.zda.getTime());
        else
            if(nmeaObject.rmc.getDate() != null) // else try the alternative RMC
                positionTimestamp = String.format("%s %s", nmeaObject.rmc.getDate(), nmeaObject.gga.getTime());
            else // else only the GGA fix time
                positionTimestamp = String.format("%s", nmeaObject.gga.getTime());

        // calculate the distance from the base to this point
        if((nmeaObject.gga.getFixType() == 4) || (nmeaObject.gga.getFixType() == 5)) {
            GeoPoint baseLocation = new GeoPoint(nmeaObject.psic.getLatitudeBSI(), nmeaObject.psic.getLongitudeBSI(), nmeaObject.psic.getAltitudeBSI());
            GeoPoint signalLocation = new GeoPoint(nmeaObject.gga.getLatitudeParsed(), nmeaObject.gga.getLongitudeParsed(), nmeaObject.gga.getAltitude());
            baseDistance = baseLocation.distanceToAsDouble(signalLocation);
        }

        // Dilution-of-precision values come from the GSA sentence.
        hdop = nmeaObject.gsa.getHDOP();
        vdop = nmeaObject.gsa.getVDOP();
        pdop = nmeaObject.gsa.getPDOP();
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {this.description = description; }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBaseId(String baseId) { this.baseId = baseId;}

    public double getLatitude() {
        return latitude;
    }

    /**
     * The decimal value is formatted by ProjectionTools.floatToDMS; the compensated DMS getters
     * below do the same for the compensated coordinates.
     */
    public String getLatitudeDMS () { return ProjectionTools.floatToDMS(latitude); }

    public double getLongitude() {
        return longitude;
    }

    public String getLongitudeDMS() { return ProjectionTools.floatToDMS(longitude); }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getBaseId() {
        return baseId;
    }


    public int getState() {
        return state;
    }

    public float getDevX() {
        return devX;
    }

    public float getDevY() {
        return devY;
    }

    public float getDevZ() {
        return devZ;
    }

    public void setDevX(float devX) { this.devX = devX;}

    public void setDevY(float devY) { this.devY = devY;}

    public void setDevZ(float devZ) { this.devZ = devZ;}

    public String getProjectFingerprint() {
        return projectFingerprint;
    }

    public void setProjectFingerprint(String projectFingerprint) { this.projectFingerprint = projectFingerprint; }

    public String getCode() {return code; }

    public void setCode(String code) {this.code = code; }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getQualityString() {
        // Uses quality as an index into the fix_type_list string array resource, which needs the
        // application context from MyApplication. With a five-entry array, quality 4 gives the
        // last entry and quality 5 gives an empty string.
        String[] qualityArray = MyApplication.getAppContext().getResources().getStringArray(R.array.fix_type_list);
        if(quality < qualityArray.length)
            return qualityArray[quality];
        else
            return "";
    }

    public int getUsedSatellites() {
        return usedSatellites;
    }

    public void setUsedSatellites(int usedSatellites) {
        this.usedSatellites = usedSatellites;
    }

    public float getInstrumentHeight() {
        return instrumentHeight;
    }

    public void setInstrumentHeight(float instrumentHeight) {
        // Each call subtracts height / 1000 from the current altitudeCompensated, not from
        // altitude, while instrumentHeight itself is simply overwritten. So two calls with 1800
        // lower the value by 3.6 in total. When tiltState is not 0, altitudeCompensated is left
        // unchanged.
        this.instrumentHeight = instrumentHeight;
        // subtract the instrument height to get the ellipsoid height
        if(tiltState == 0)
            altitudeCompensated -= instrumentHeight / 1000f;
    }

    public String getPositionTimestamp() { return positionTimestamp; }

    public void setPositionTimestamp(String positionTimestamp) { this.positionTimestamp = positionTimestamp; }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentSerialNo() {
        return equipmentSerialNo;
    }

    public void setEquipmentSerialNo(String equipmentSerialNo) {
        this.equipmentSerialNo = equipmentSerialNo;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getConnectionServer() {
        return connectionServer;
    }

    public void setConnectionServer(String connectionServer) {
        this.connectionServer = connectionServer;
    }

    public String getConnectionMountPoint() {
        return connectionMountPoint;
    }

    public void setConnectionMountPoint(String connectionMountPoint) {
        this.connectionMountPoint = connectionMountPoint;
    }

    public double getLatitudeCompensated() {
        return latitudeCompensated;
    }

    public String getLatitudeCompensatedDMS () { return ProjectionTools.floatToDMS(latitudeCompensated); }

    public void setLatitudeCompensated(double latitudeCompensated) {
        this.latitudeCompensated = latitudeCompensated;
    }

    public double getLongitudeCompensated() {
        return longitudeCompensated;
    }

    public String getLongitudeCompensatedDMS() { return ProjectionTools.floatToDMS(longitudeCompensated); }

    public void setLongitudeCompensated(double longitudeCompensated) {
        this.longitudeCompensated = longitudeCompensated;
    }

    public double getAltitudeCompensated() {
        return altitudeCompensated;
    }

    public void setAltitudeCompensated(double altitudeCompensated) {
        this.altitudeCompensated = altitudeCompensated;
    }

    public int getTiltState() {
        return tiltState;
    }

    public void setTiltState(int tiltState) {
        this.tiltState = tiltState;
    }

    public int getTotalSatellites() { return totalSatellites; }

    public void setTotalSatellites(int totalSatellites) { this.totalSatellites = totalSatellites; }

    public double getBaseDistance() { return baseDistance; }

    public void setBaseDistance(double baseDistance) { this.baseDistance = baseDistance; }

    public void setPointIndex(int index) {
        pointIndex = index;
    }

    public int getNumSamples() { return numSamples; }

    public void setNumSamples(int numSamples) { this.numSamples = numSamples; }

    public float getHdop() { return hdop; }

    public void setHdop(float hdop) { this.hdop = hdop; }

    public float getVdop() {
        return vdop;
    }

    public void setVdop(float vdop) {
        this.vdop = vdop;
    }

    public float getPdop() {
        return pdop;
    }

    public void setPdop(float pdop) {
        this.pdop = pdop;
    }

    public String getCodeProperties() { return codeProperties; }

    public void setCodeProperties(String codeProperties) { this.codeProperties = codeProperties; }

    /**
     * Compares all stored fields of the 2 points
     */
    public boolean areContentsTheSame(ProjectPoint projectPoint) {
        // Returns false at the first field that differs, and the argument must be non-null.
        // Strings go through GeneralTools.areStringsTheSame, and numbers use exact !=, so a NaN in
        // any double or float field makes two copies of a point differ.
        if(projectPoint.getId() != this.id)
            return false;
        if (!GeneralTools.areStringsTheSame(projectPoint.getName(), this.name))
            return false;
        if (!GeneralTools.areStringsTheSame(projectPoint.getDescription(), this.description))
            return false;
        if (!GeneralTools.areStringsTheSame(projectPoint.getCode(), this.code))
            return false;
        if (projectPoint.getAge() != this.age)
            return false;
        if (projectPoint.getLatitude() != this.latitude)
            return false;
        if (projectPoint.getLongitude() != this.longitude)
            return false;
        if (projectPoint.getAltitude() != this.altitude)
            return false;
        if (projectPoint.getDevX() != this.devX)
            return false;
        if (projectPoint.getDevY() != this.devY)
            return false;
        if (projectPoint.getDevZ() != this.devZ)
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getBaseId(), this.baseId))
            return false;
        if (projectPoint.getState() != this.state)
            return false;
        // Either fingerprint may be null here.
        if(!GeneralTools.areStringsTheSame(projectPoint.getProjectFingerprint(), this.projectFingerprint))
            return false;
        if (projectPoint.getQuality() != this.quality)
            return false;
        if (projectPoint.getUsedSatellites() != this.usedSatellites)
            return false;
        if (projectPoint.getTotalSatellites() != this.totalSatellites)
            return false;
        if (projectPoint.getInstrumentHeight() != this.instrumentHeight)
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getPositionTimestamp(), this.positionTimestamp))
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getEquipmentType(), this.equipmentType))
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getEquipmentSerialNo(), this.equipmentSerialNo))
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getConnectionType(), this.connectionType))
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getConnectionServer(), this.connectionServer))
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getConnectionMountPoint(), this.connectionMountPoint))
            return false;
        if (projectPoint.getLatitudeCompensated() != this.latitudeCompensated)
            return false;
        if (projectPoint.getLongitudeCompensated() != this.longitudeCompensated)
            return false;
        if (projectPoint.getAltitudeCompensated() != this.altitudeCompensated)
            return false;
        if (projectPoint.getTiltState() != this.tiltState)
            return false;
        if (projectPoint.getBaseDistance() != this.baseDistance)
            return false;
        if (projectPoint.getNumSamples() != this.numSamples)
            return false;
        if (projectPoint.getHdop() != this.hdop)
            return false;
        if (projectPoint.getVdop() != this.vdop)
            return false;
        if (projectPoint.getPdop() != this.pdop)
            return false;
        if(!GeneralTools.areStringsTheSame(projectPoint.getCodeProperties(), this.codeProperties))
            return false;
        // if the code reached this point then the items are equal
        return true;
    }
}
