/*
 * Builds "#sic" get or set query lines and holds the comma-split reply to a query. A caller
 * creates a query and sends getQueryString. It then either parses a reply directly or moves one
 * over with combine when that reply's action and command match the query. Until a create method is
 * called the query is empty, and getQueryString returns an empty string.
 */
package ro.cyratia.surveyor.nmea;

import android.os.Build;

import java.util.Locale;

public class SICCommand {
    /**
     * The slots are action, command and optional value; a null action marks an empty command.
     */
    private final String[] query;
    private String[] response;

    //---------------------------------------------------------------------------------------------------

    public SICCommand() {
        query = new String[3];
        query[0] = null;
        query[1] = null;
        query[2] = null;
    }

    //---------------------------------------------------------------------------------------------------

    public void createGetQuery(String cmd) {
        query[0] = "get";
        query[1] = cmd;
        query[2] = null;
    }

    //---------------------------------------------------------------------------------------------------

    public void createSetQuery(String cmd, String value) {
        query[0] = "set";
        query[1] = cmd;
        query[2] = value;
    }

    //---------------------------------------------------------------------------------------------------

    public String getQueryString() {
        if (query[0] == null)
            return "";
        else {
            if (query[2] == null) {
                // A get produces e.g. "#sic,,get,foo\r\n" for command "foo"; a set adds the value
                // after one more comma.
                return String.format(Locale.getDefault(), "#sic,,%s,%s\r\n", query[0], query[1]);
            } else {
                return String.format(Locale.getDefault(), "#sic,,%s,%s,%s\r\n", query[0], query[1], query[2]);
            }
        }
    }

    //---------------------------------------------------------------------------------------------------

    public boolean combine(SICCommand cmd) {
        // The reply's third and fourth items must match the action and command, ignoring case. On
        // a match this command takes the other command's reply array itself, not a copy.
        if (!query[0].equalsIgnoreCase(cmd.response[2]))
            return false;
        if (!query[1].equalsIgnoreCase(cmd.response[3]))
            return false;

        this.response = cmd.response;

        return true;
    }

    //---------------------------------------------------------------------------------------------------

    public void parseResponse(String response) {
        // Splits on commas; as String.split does, trailing empty items are dropped.
        this.response = response.split(",");
    }

    //---------------------------------------------------------------------------------------------------

    public String[] getResponse() {
        return response;
    }

    //---------------------------------------------------------------------------------------------------

    public String getResponseString() {
        String s = "";
        for (String k : response) {
            // From Android O on, String.join builds the whole line. Older versions append each
            // item after a comma, and the leading comma is removed below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                s = String.join(",", response);
            } else {
                s = s.concat("," + k);
            }
        }
        // drop the separator added before the first item on older versions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && s.startsWith(","))
            s = s.substring(1);
        return s;
    }

    //---------------------------------------------------------------------------------------------------

    public String getResponseItem(int index) {
        if (index < response.length)
            if (response[index].contains("*")) {
                // Drops a checksum suffix, e.g. "OK*3A" gives "OK"; an index past the end returns
                // null.
                return response[index].substring(0, response[index].indexOf('*'));
            } else
                return response[index];
        else
            return null;
    }

    //---------------------------------------------------------------------------------------------------

    public boolean isEmpty() {
        return (query[0] == null);
    }
}
