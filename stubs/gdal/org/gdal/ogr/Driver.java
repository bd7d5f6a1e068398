// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.Driver), whose native library is not
// available: creates and opens data sources of one format. ESRI Shapefile and DXF are written and
// read; KML is written only.
package org.gdal.ogr;

import java.io.File;
import java.io.IOException;

public class Driver {

    private final String name;

    Driver(String name) {
        this.name = name;
    }

    // For ESRI Shapefile the path is a directory, created here, that gets one .shp/.shx/.dbf/.prj
    // set per layer. For DXF and KML it is the output file.
    public DataSource CreateDataSource(String path) {
        if (ogr.DRIVER_SHAPEFILE.equals(name)) {
            File directory = new File(path);
            if (!directory.isDirectory() && !directory.mkdirs()) {
                return null;
            }
        }
        return new DataSource(name, path, true);
    }

    // Opens read-only whatever the flag says. Returns null when the file cannot be read as this
    // format, and always for KML.
    public DataSource Open(String path, int update) {
        try {
            switch (name) {
                case ogr.DRIVER_SHAPEFILE:
                    return ShapefileFormat.read(path);
                case ogr.DRIVER_DXF:
                    return DxfFormat.read(path);
                default:
                    return null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
