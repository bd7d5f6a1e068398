// Stand-in for GDAL/OSR's Java binding (org.gdal.osr.CoordinateTransformation), whose native
// library is not available: transforms points between two spatial references through proj4j.
// Axes are in the traditional GIS order: x is longitude (or easting) and y latitude (or northing),
// in degrees for geographic systems; geocentric systems take and give x, y, z in metres.
package org.gdal.osr;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

public class CoordinateTransformation {

    private final BasicCoordinateTransform transform;

    CoordinateTransformation(SpatialReference src, SpatialReference dst) {
        transform = new BasicCoordinateTransform(src.getCrs(), dst.getCrs());
    }

    // Returns {x, y, z}, z being 0 on input.
    public double[] TransformPoint(double x, double y) {
        return TransformPoint(x, y, 0);
    }

    // Returns {x, y, z}. The height changes only through a datum shift or a geocentric system.
    public double[] TransformPoint(double x, double y, double z) {
        ProjCoordinate result = new ProjCoordinate();
        transform.transform(new ProjCoordinate(x, y, z), result);
        return new double[]{result.x, result.y, result.z};
    }
}
