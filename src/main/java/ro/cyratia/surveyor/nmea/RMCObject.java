/*
 * Holds the latest RMC sentence: fix status, position numbers with hemisphere flags, speed, track,
 * and date and time reformatted as text. update only changes fields other than ID when the
 * sentence has at least ten items, so a shorter sentence keeps the earlier values.
 */
package ro.cyratia.surveyor.nmea;

public class RMCObject {
    private String ID;
    private String time;
    private float latitude;
    private float longitude;
    private float speed;
    private float track;
    private String date;
    private boolean status;
    private boolean north; // N/S indicator
    private boolean east; // E/W indicator

    //-------------------------------------------------------------------------------------------------

    public void update(String[] items) {
        ID = items[0];

        if (items.length > 9) {
            if (items[1].length() >= 6) {
                time = String.format("%s:%s:%s", items[1].substring(0, 2), items[1].substring(2, 4), items[1].substring(4, 6));
            }

            // Only "A" marks the fix as valid; any other status, including an empty one, gives
            // false.
            status = items[2].equals("A");
            // Latitude and longitude stay in the packed ddmm.mmmm form as floats, not as decimal
            // degrees.
            latitude = items[3].length() > 0 ? Float.parseFloat(items[3]) : 0f;
            north = items[4].equals("N");
            longitude = items[5].length() > 0 ? Float.parseFloat(items[5]) : 0f;
            east = items[6].equals("E");
            speed = items[7].length() > 0 ? Float.parseFloat(items[7]) : 0f;
            track = items[8].length() > 0 ? Float.parseFloat(items[8]) : 0f;

            if (items[9].length() >= 6) {
                // ddmmyy is reordered into 20yy-mm-dd, so a two-digit year is always read as 20yy.
                date = String.format("20%s-%s-%s", items[9].substring(4, 6), items[9].substring(2, 4), items[9].substring(0, 2));
            }
        }
    }

    // getters...
    public String getID() {
        return ID;
    }

    public String getTime() {
        return time;
    }

    public boolean isValid() {
        return status;
    }

    public float getLatitude() {
        return latitude;
    }

    public boolean isNorth() {
        return north;
    }

    public float getLongitude() {
        return longitude;
    }

    public boolean isEast() {
        return east;
    }

    public float getSpeed() {
        return speed;
    }

    public float getTrack() {
        return track;
    }

    public String getDate() {
        return date;
    }
}

//-------------------------------------------------------------------------------------------------
// EOF
