package ro.cyratia.surveyor.nmea;

/**
 * ..  ZDA    Time and date
 * 1 = UTC time, hhmmss.ss
 * 2 = Day, 01 to 31
 * 3 = Month, 01 to 12
 * 4 = Year, four digits
 * 5 = Local zone hours
 * 6 = Local zone minutes
 * <p>
 * Example: $GPZDA,201530.00,04,07,2002,00,00*60
 *
 */

public class ZDAObject {
    private String time;
    private String date;

    public void update(String[] items) {
        // Clears both first, so a sentence without a date (a receiver without time sync sends
        // empty fields) makes getDate null again and callers fall back to RMC or GGA.
        reset();

        // The time needs six characters; "201530.00" becomes "20:15:30", the same form as GGA.
        if ((items.length > 1) && (items[1].length() >= 6))
            time = String.format("%s:%s:%s", items[1].substring(0, 2), items[1].substring(2, 4), items[1].substring(4, 6));
        // Day, month and year become "yyyy-mm-dd", the same form as RMC.
        if ((items.length > 4) && (items[2].length() > 0) && (items[3].length() > 0) && (items[4].length() > 0))
            date = String.format("%s-%s-%s", items[4], items[3], items[2]);
    }

    private void reset() {
        time = null;
        date = null;
    }

    // getters...

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }
}

//-------------------------------------------------------------------------------------------------
// EOF
