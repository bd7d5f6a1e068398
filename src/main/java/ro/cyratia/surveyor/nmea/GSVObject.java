/*
 * Tracks the satellites in view from GSV sentences in one map, keyed by the two-letter talker
 * prefix plus the satellite number, so several constellations share the map. update reads groups
 * of four items per satellite. On the first sentence of a series it first drops that prefix's
 * earlier entries through reset.
 */
package ro.cyratia.surveyor.nmea;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GSVObject {
    // $GPGSV,2,1,08,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45*75
    private final HashMap<String, SatelliteInfo> satellites;

    public GSVObject() {
        satellites = new HashMap<>();
    }

    /**
     * Collects the keys first and removes them afterward, because removing entries while iterating
     * keySet would throw ConcurrentModificationException.
     */
    private void reset(String prefix) {
        Set<String> remove = new HashSet<>();

        for (String key : satellites.keySet())
            if (key.startsWith(prefix))
                remove.add(key);

        if (remove.size() > 0)
            satellites.keySet().removeAll(remove);
    }

    public void update(String[] items) {
        int startIndex = 4;

        if (items.length > startIndex) {
            if (!items[0].endsWith("GSV"))
                return;

            // Takes the two characters after '$', e.g. "GP" from "$GPGSV".
            String constPrefix = items[0].substring(1, 3);
            if (items[2].equals("1")) {
                reset(constPrefix);
            }
            //$GPGSV,5,3,27,08,11,270,34,16,10,084,29,19,69,041,46,22,63,090,48*79
            for (int i = startIndex; i < items.length; i = i + 4) {
                // A trailing group with fewer than four items is skipped.
                if ((i + 3) >= items.length)
                    break;
                if (items[i].length() > 0) {
                    SatelliteInfo sat = new SatelliteInfo();
                    sat.constellation = constPrefix;
                    sat.id = Integer.parseInt(items[i]);
                    if (items[i + 1].length() > 0) sat.elevation = Integer.parseInt(items[i + 1]);
                    if (items[i + 2].length() > 0) sat.azimuth = Integer.parseInt(items[i + 2]);
                    if (items[i + 3].length() > 0) sat.snr = Integer.parseInt(items[i + 3]);
                    // The same prefix and number replace the earlier entry, e.g. key "GP12".
                    satellites.put(sat.constellation + sat.id, sat);
                }

            }
        }
    }

    public int getNumSatsInView() {
        return satellites.size();
    }


    public static class SatelliteInfo {
        private String constellation;
        private int id;
        private int elevation;
        private int azimuth;
        private int snr;
    }
}
