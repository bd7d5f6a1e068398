// Stand-in for GDAL/OGR's "KML" driver, whose native library is not available: writes each layer
// as a Folder of Placemarks (Point, LineString, LinearRing, Polygon, MultiGeometry), with the
// "Name" and "Description" columns as <name> and <description>. Coordinates are reprojected from
// the layer's spatial reference to WGS84 longitude/latitude, as KML requires. Reading is not
// implemented, since nothing reads KML.
package org.gdal.ogr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.gdal.osr.CoordinateTransformation;
import org.gdal.osr.SpatialReference;
import org.gdal.osr.osr;

class KmlFormat {

    static final String FIELD_NAME = "Name";
    static final String FIELD_DESCRIPTION = "Description";

    private KmlFormat() {
    }

    static void write(DataSource dataSource) throws IOException {
        StringBuilder kml = new StringBuilder();
        kml.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
        kml.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n");
        kml.append("<Document id=\"root_doc\">\n");
        for (Layer layer : dataSource.layers) {
            CoordinateTransformation toWgs84 = null;
            if (layer.srs != null) {
                SpatialReference wgs84 = new SpatialReference();
                wgs84.ImportFromEPSG(4326);
                toWgs84 = osr.CreateCoordinateTransformation(layer.srs, wgs84);
            }
            kml.append("<Folder><name>").append(escape(layer.name)).append("</name>\n");
            for (Feature feature : layer.features) {
                kml.append("  <Placemark>\n");
                String name = feature.GetFieldAsString(FIELD_NAME);
                if (!name.isEmpty()) {
                    kml.append("\t<name>").append(escape(name)).append("</name>\n");
                }
                // Columns other than Name and Description are not written here; GDAL's KML driver
                // also writes the other columns, as a Schema in the document and as ExtendedData
                // in each Placemark.
                String description = feature.GetFieldAsString(FIELD_DESCRIPTION);
                if (!description.isEmpty()) {
                    kml.append("\t<description>").append(escape(description)).append("</description>\n");
                }
                if (feature.GetGeometryRef() != null) {
                    kml.append("      ");
                    appendGeometry(kml, feature.GetGeometryRef(), toWgs84);
                    kml.append("\n");
                }
                kml.append("  </Placemark>\n");
            }
            kml.append("</Folder>\n");
        }
        kml.append("</Document></kml>\n");
        Files.write(new File(dataSource.path).toPath(), kml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void appendGeometry(StringBuilder kml, Geometry geometry, CoordinateTransformation toWgs84) {
        switch (geometry.getFlatType()) {
            case ogr.wkbPoint:
                kml.append("<Point>");
                appendCoordinates(kml, geometry, toWgs84);
                kml.append("</Point>");
                break;
            case ogr.wkbLineString:
                kml.append("<LineString>");
                appendCoordinates(kml, geometry, toWgs84);
                kml.append("</LineString>");
                break;
            case ogr.wkbLinearRing:
                kml.append("<LinearRing>");
                appendCoordinates(kml, geometry, toWgs84);
                kml.append("</LinearRing>");
                break;
            case ogr.wkbPolygon:
                kml.append("<Polygon>");
                for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                    String boundary = i == 0 ? "outerBoundaryIs" : "innerBoundaryIs";
                    kml.append("<").append(boundary).append("><LinearRing>");
                    appendCoordinates(kml, geometry.GetGeometryRef(i), toWgs84);
                    kml.append("</LinearRing></").append(boundary).append(">");
                }
                kml.append("</Polygon>");
                break;
            default:
                kml.append("<MultiGeometry>");
                for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                    appendGeometry(kml, geometry.GetGeometryRef(i), toWgs84);
                }
                kml.append("</MultiGeometry>");
        }
    }

    // "lon,lat[,z]" tuples separated by spaces; z only for 3D geometries.
    private static void appendCoordinates(StringBuilder kml, Geometry geometry, CoordinateTransformation toWgs84) {
        kml.append("<coordinates>");
        for (int i = 0; i < geometry.GetPointCount(); i++) {
            double[] point = geometry.GetPoint(i);
            if (toWgs84 != null) {
                point = toWgs84.TransformPoint(point[0], point[1], point[2]);
            }
            if (i > 0) {
                kml.append(" ");
            }
            kml.append(Geometry.formatNumber(point[0])).append(",").append(Geometry.formatNumber(point[1]));
            if (geometry.Is3D()) {
                kml.append(",").append(Geometry.formatNumber(point[2]));
            }
        }
        kml.append("</coordinates>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
