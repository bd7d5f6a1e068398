/*
 * Decodes proprietary PSIC sentences, whose second item picks one of three sub-types, and each
 * sub-type fills its own group of fields. BSI carries a base-station position and ID. TCM carries
 * a position, two tilt angles, an instrument height and three status values. PST carries a date, a
 * time, position text and altitude text. Only the BSI branch clears its fields first; TCM and PST
 * overwrite what they receive and otherwise keep earlier values, and any other sub-type changes
 * nothing.
 */
package ro.cyratia.surveyor.nmea;

import java.util.Locale;

public class PSICObject {
    /**
     * TCM coordinates are stored as the parsed numbers, with no degree-minute conversion.
     */
    private double latitudeTCM;
    private double longitudeTCM;
    private double altitudeTCM;
    private float instrumentHeightTCM;
    private float angleX;
    private float angleY;
    /**
     * Combined tilt, derived in update from angleX and angleY.
     */
    private float angleXY;
    private String date;
    private String time;
    private String latitude;
    private boolean north;
    private String longitude;
    private boolean east;
    private String altitude;
    private int orientationStatus;
    private int accelStatus;
    private int tiltStatus;
    private double latitudeBSI;
    private double longitudeBSI;
    private double altitudeBSI;
    /**
     * Null until a BSI sentence long enough to carry an ID arrives; BSIAvailable tests this.
     */
    private String stationID = null;

    //-------------------------------------------------------------------------------------------------

    public void update(String[] items) {
        // Counts how many of the two tilt angles this sentence carried.
        int k = 0;
        switch (items[1]) {
            case "BSI":
                // Clearing first keeps a short BSI sentence from mixing a new base position with
                // an old one.
                latitudeBSI = 0;
                longitudeBSI = 0;
                altitudeBSI = 0;
                stationID = null;

                // Latitude is ddmm.mmm with two degree digits, e.g. "4530.000" with "S" gives -(45
                // + 30/60) = -45.5.
                if ((items.length > 4) && (items[3].length() > 0)) {
                    boolean north = items[4].equals("N");
                    double deg = (Double.parseDouble(items[3].substring(0, 2)));
                    double min = (Double.parseDouble(items[3].substring(2)));
                    double val = deg + (min / 60.0);
                    latitudeBSI = north ? val : (-1.0 * val);
                }

                if ((items.length > 6) && (items[5].length() > 0)) {
                    boolean east = items[6].equals("E");

                    // Longitude takes three degree digits, e.g. "02606.000" with "E" gives 26 +
                    // 6/60 = 26.1.
                    double deg = (Double.parseDouble(items[5].substring(0, 3)));
                    double min = (Double.parseDouble(items[5].substring(3)));
                    double val = deg + (min / 60.0);
                    longitudeBSI = east ? val : (-1.0 * val);
                }
                if ((items.length > 7) && (items[7].length() > 0))
                    altitudeBSI = Double.parseDouble(items[7]);
                // Any BSI sentence with more than ten items sets the ID, even to an empty string,
                // which BSIAvailable still reports as available.
                if (items.length > 10)
                    stationID = items[10];

                break;
            case "TCM":
                if ((items.length > 3) && (items[3].length() > 0)) //latitude
                    latitudeTCM = Double.parseDouble(items[3]);

                if ((items.length > 4) && (items[4].length() > 0)) //longitude
                    longitudeTCM = Double.parseDouble(items[4]);

                if ((items.length > 5) && (items[5].length() > 0)) //altitude
                    altitudeTCM = Double.parseDouble(items[5]);

                if ((items.length > 9) && (items[9].length() > 0)) //angle X
                {
                    angleX = Float.parseFloat(items[9]);
                    k++;
                }

                if ((items.length > 10) && (items[10].length() > 0)) //angle Y
                {
                    angleY = Float.parseFloat(items[10]);
                    k++;
                }

                // combined tilt angle, only when both angles were received
                if (k == 2) {
                    // Combines both tilts as atan(sqrt(tanX² + tanY²)), e.g. X = Y = 45 degrees
                    // gives atan(√2) ≈ 54.74 degrees. When either angle is missing from this
                    // sentence, the earlier angleXY is kept.
                    float tanX = (float) Math.tan(angleX * Math.PI / 180.0);
                    float tanY = (float) Math.tan(angleY * Math.PI / 180.0);
                    angleXY = (float) (Math.atan(Math.sqrt(tanX * tanX + tanY * tanY)) * 180.0 / Math.PI);
                }

                if ((items.length > 11) && (items[11].length() > 0)) //height
                    instrumentHeightTCM = Float.parseFloat(items[11]);

                // The three status items are stored as plain ints and are not decoded here.
                if ((items.length > 15) && (items[15].length() > 0))
                    accelStatus = Integer.parseInt(items[15]);
                if ((items.length > 16) && (items[16].length() > 0))
                    orientationStatus = Integer.parseInt(items[16]);
                if ((items.length > 17) && (items[17].length() > 0))
                    tiltStatus = Integer.parseInt(items[17]);
                break;
            case "PST":
                // Eight or more digits are regrouped as 4-2-2 with dashes between them.
                if (items[2].length() > 7)
                    date = String.format(Locale.getDefault(), "%s-%s-%s", items[2].substring(0, 4), items[2].substring(4, 6), items[2].substring(6, 8));
                // Six or more digits hhmmss become hh:mm:ss, and any extra characters are dropped.
                if (items[3].length() > 5)
                    time = String.format("%s:%s:%s", items[3].substring(0, 2), items[3].substring(2, 4), items[3].substring(4, 6));
                if ((items.length > 4) && (items[4].length() > 0)) //latitude
                    latitude = items[4];
                if ((items.length > 5) && (items[5].length() > 0)) //north
                    north = items[5].equals("N");
                if ((items.length > 6) && (items[6].length() > 0)) //longitude
                    longitude = items[6];
                if ((items.length > 7) && (items[7].length() > 0)) //east
                    east = items[7].equals("E");
                // Altitude stays as the raw text of item 17.
                if (items.length > 17)
                    altitude = items[17];


                break;
        }
    }

    // getters...
    public double getLatitudeTCM() {
        return latitudeTCM;
    }

    public double getLongitudeTCM() {
        return longitudeTCM;
    }

    public double getAltitudeTCM() {
        return altitudeTCM;
    }

    public float getInstrumentHeightTCM() {
        return instrumentHeightTCM;
    }

    public float getAngleX() {
        return angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public float getAngleCombined() {
        return angleXY;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getLatitude() {
        return latitude;
    }

    public boolean isNorth() {
        return north;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isEast() {
        return east;
    }

    public String getAltitude() {
        return altitude;
    }

    /**
     * Returns the tiltStatus item read from TCM.
     */
    public int getTiltAvailable() {
        return tiltStatus;
    }

    public int getOrientationStatus() {
        return orientationStatus;
    }

    public int getAccelStatus() {
        return accelStatus;
    }

    public double getLatitudeBSI() {
        return latitudeBSI;
    }

    public double getLongitudeBSI() {
        return longitudeBSI;
    }

    public double getAltitudeBSI() {
        return altitudeBSI;
    }

    public String getStationID() {
        if (null == stationID)
            return "";
        return stationID;
    }

    public boolean BSIAvailable() {
        // True once a BSI sentence with more than ten items has been parsed; an empty ID still
        // counts.
        return ((null != stationID));
    }

}

//-------------------------------------------------------------------------------------------------
// EOF
