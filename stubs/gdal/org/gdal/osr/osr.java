// Stand-in for GDAL/OSR's Java binding (org.gdal.osr.osr), whose native library is not available:
// builds coordinate transformations between two spatial references, carried out by proj4j.
package org.gdal.osr;

public class osr {

    // Returns null when proj4j cannot transform between the two, as GDAL does.
    public static CoordinateTransformation CreateCoordinateTransformation(SpatialReference src, SpatialReference dst) {
        try {
            return new CoordinateTransformation(src, dst);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
