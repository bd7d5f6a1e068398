/*
 * Holds the fields of one GGA position sentence, already split on commas, and turns them into
 * decimal coordinates and numbers on demand. update first calls reset, which clears the text and
 * numeric fields, and then fills each field whose item is present. The parsed getters convert the
 * packed degree-minute strings into signed decimal degrees only when they are called. north, east
 * and fullMessage are outside reset: the hemisphere flags keep their earlier values when their
 * items are empty, and only setFullMessage changes the raw text.
 */
package ro.cyratia.surveyor.nmea;

public class GGAObject {
    private String ID;
    private String time = "";   //*< Time as std-string
    private String latitude;   //*< Latitude in DDmm.mmmmm packed in std-string, N/S indicator is separated
    private boolean north; // true if north, false if south
    private String longitude;  //*< Longitude in DDDmm.mmmmm packed in std-string, E/W indicator as separated
    private boolean east; // true if east, false if west
    /**
     * update sets this to -1 when the item is present but empty; reset leaves it 0 when the item
     * is absent.
     */
    private int fixType; // Type of GPS fix
    private int satellitesInUse; // Number of satellites in use
    private double hdop; // HDOP
    private double altitude; // Altitude
    private String altitudeUnit; // Altitude Unit
    private double geoidHeight; // Geoid Height
    private String geoidHeightUnit;    //*< Unit of Geoid height
    /**
     * Kept as raw text; getAge turns it into an int by dropping any fractional part.
     */
    private String age;   //*< Age of differential data, valid if available
    private String stationID;   //*< Reference station ID, valid if available
    /**
     * Raw sentence text including its checksum, set from outside through setFullMessage; reset
     * leaves it untouched.
     */
    private String fullMessage;
    //-------------------------------------------------------------------------------------------------

    public GGAObject() {
        fullMessage = "";
        time = "";
        // north and east are not set here and start false from the Java defaults.
        reset();
    }

    //-------------------------------------------------------------------------------------------------

    public void reset() {
        // Clears the parsed fields to null, empty or zero so that update starts from a blank
        // record.
        ID = null;
        time = "";
        latitude = null;
        longitude = null;
        fixType = 0;
        satellitesInUse = 0;
        hdop = 0.0;
        altitude = 0.0;
        altitudeUnit = null;
        geoidHeight = 0.0;
        geoidHeightUnit = null;
        age = null;
        stationID = null;
    }

    //-------------------------------------------------------------------------------------------------

    public void update(String[] items) {
        // Calling reset first means an item missing from a short sentence reads as its cleared
        // value, not as the previous sentence's value.
        reset();
        // items[0] is the sentence header, e.g. "$GPGGA", as split by NMEAObject.parse.
        ID = items[0];
        // Repacks hhmmss into hh:mm:ss, e.g. "123519.00" becomes "12:35:19"; fractional seconds
        // are dropped.
        if ((items.length > 1) && (items[1].length() > 0))
            time = String.format("%s:%s:%s", items[1].substring(0, 2), items[1].substring(2, 4), items[1].substring(4, 6));
        if ((items.length > 2) && (items[2].length() > 0)) //latitude
            latitude = items[2];
        if ((items.length > 3) && (items[3].length() > 0)) //north
            north = items[3].equals("N");
        if ((items.length > 4) && (items[4].length() > 0)) //longitude
            longitude = items[4];
        if ((items.length > 5) && (items[5].length() > 0)) //east
            east = items[5].equals("E");
        // An empty item gives -1, which sets "sent but empty" apart from the 0 that reset leaves
        // when the item is absent.
        if (items.length > 6)
            fixType = items[6].equals("") ? -1 : Integer.parseInt(items[6]);
        if (items.length > 7)
            satellitesInUse = items[7].equals("") ? -1 : Integer.parseInt(items[7]);
        if ((items.length > 8) && (items[8].length() > 0)) //HDOP
            hdop = Double.parseDouble(items[8]);
        if ((items.length > 9) && (items[9].length() > 0)) //altitude
            altitude = (Double.parseDouble(items[9]) < 0)?0:Double.parseDouble(items[9]);
        if (items.length > 10)
            altitudeUnit = items[10];
        if ((items.length > 11) && (items[11].length() > 0)) { //geoid height
            geoidHeight = Double.parseDouble(items[11]);
            // The stored altitude becomes the clamped altitude plus the geoid height, e.g. 100.0
            // and 35.2 give 135.2, so getAltitude does not return the raw item.
            altitude += geoidHeight;
        }
        if (items.length > 12)
            geoidHeightUnit = items[12];
        if (items.length > 13)
            age = items[13];
        if (items.length > 14)
            stationID = items[14];
    }

    //-------------------------------------------------------------------------------------------------

    public String getID() {
        return ID;
    }

    public String getTime() {
        return time;
    }

    public String getLatitude() {
        return latitude;
    }

    //-------------------------------------------------------------------------------------------------

    public double getLatitudeParsed() {
        // An empty or absent latitude reads as 0.0, the same value as a point on the equator.
        if ((null == latitude) || (latitude.equals("")))
            return 0;

        // The first two characters are whole degrees and the rest are minutes, e.g. "4807.038"
        // gives 48 + 7.038/60 = 48.1173, which becomes -48.1173 when south.
        double deg = (Double.parseDouble(latitude.substring(0, 2)));
        double min = (Double.parseDouble(latitude.substring(2)));
        double val = deg + (min / 60.0);
        return isNorth()?val:(-1.0 * val);
    }

    //-------------------------------------------------------------------------------------------------

    public boolean isNorth() {
        return north;
    }

    public String getLongitude() {
        return longitude;
    }

    //-------------------------------------------------------------------------------------------------

    public double getLongitudeParsed() {
        if ((null == longitude) || (longitude.equals("")))
            return 0;

        // Longitude uses three degree digits, e.g. "01131.000" gives 11 + 31.0/60 = 11.5167,
        // negated when west.
        double deg = (Double.parseDouble(longitude.substring(0, 3)));
        double min = (Double.parseDouble(longitude.substring(3)));
        double val = deg + (min / 60.0);
        return isEast()?val:(-1.0 * val);
    }

    //-------------------------------------------------------------------------------------------------

    public boolean isEast() {
        return east;
    }

    public int getFixType() {
        return fixType;
    }

    public int getSatellitesInUse() {
        return satellitesInUse;
    }

    public double getHdop() {
        return hdop;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getAltitudeUnit() {
        return altitudeUnit;
    }

    public double getGeoidHeight() {
        return geoidHeight;
    }

    public String getGeoidHeightUnit() {
        return geoidHeightUnit;
    }

    //-------------------------------------------------------------------------------------------------

    public int getAge() {
        if (null == age)
            return -1;

        if (age.equals(""))
            return -1;

        // A fractional age is truncated, e.g. "1.8" gives 1; null or empty gives -1.
        if (age.contains(".")) {
            return Integer.parseInt(age.substring(0, age.indexOf(".")));
        } else
            return Integer.parseInt(age);
    }

    //-------------------------------------------------------------------------------------------------

    public String getStationID() {
        // An absent station ID comes back as an empty string rather than null.
        if (null == stationID) {
            return "";
        } else {
            return stationID;
        }
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }
}

//-------------------------------------------------------------------------------------------------
// EOF
