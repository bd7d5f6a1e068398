// Stand-in for GDAL's Java binding (org.gdal.gdal.gdal), whose native library is not available:
// the process-wide configuration options. The Java drivers that replace GDAL's here need no
// support files, so an option such as GDAL_DATA is only recorded.
package org.gdal.gdal;

import java.util.HashMap;
import java.util.Map;

public class gdal {

    private static final Map<String, String> configOptions = new HashMap<>();

    // A null value removes the option.
    public static synchronized void SetConfigOption(String key, String value) {
        if (value == null) {
            configOptions.remove(key);
        } else {
            configOptions.put(key, value);
        }
    }
}
