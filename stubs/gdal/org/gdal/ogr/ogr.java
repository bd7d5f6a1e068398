// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.ogr), whose native library is not available:
// the geometry and field type constants the project names, with GDAL's numeric values, and the
// lookup of the three vector drivers it uses (ESRI Shapefile, DXF, KML), done in plain Java.
package org.gdal.ogr;

public class ogr {

    public static final int wkb25DBit = 0x80000000;

    public static final int wkbUnknown = 0;
    public static final int wkbPoint = 1;
    public static final int wkbLineString = 2;
    public static final int wkbPolygon = 3;
    public static final int wkbMultiPoint = 4;
    public static final int wkbMultiLineString = 5;
    public static final int wkbMultiPolygon = 6;
    public static final int wkbLinearRing = 101;

    public static final int wkbPoint25D = wkbPoint | wkb25DBit;
    public static final int wkbLineString25D = wkbLineString | wkb25DBit;
    public static final int wkbPolygon25D = wkbPolygon | wkb25DBit;
    public static final int wkbMultiPolygon25D = wkbMultiPolygon | wkb25DBit;

    public static final int wkbPointM = 2001;
    public static final int wkbLineStringM = 2002;
    public static final int wkbPolygonM = 2003;
    public static final int wkbMultiPolygonM = 2006;

    public static final int wkbPointZM = 3001;
    public static final int wkbLineStringZM = 3002;
    public static final int wkbPolygonZM = 3003;
    public static final int wkbMultiPolygonZM = 3006;

    public static final int OFTInteger = 0;
    public static final int OFTReal = 2;
    public static final int OFTString = 4;

    static final String DRIVER_SHAPEFILE = "ESRI Shapefile";
    static final String DRIVER_DXF = "DXF";
    static final String DRIVER_KML = "KML";

    // The drivers are plain Java classes, always available, so there is nothing to register.
    public static void RegisterAll() {
    }

    // Returns null for any driver other than the three implemented here.
    public static Driver GetDriverByName(String name) {
        if (DRIVER_SHAPEFILE.equals(name) || DRIVER_DXF.equals(name) || DRIVER_KML.equals(name)) {
            return new Driver(name);
        }
        return null;
    }
}
