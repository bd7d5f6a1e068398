// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.Geometry), whose native library is not
// available: points, line strings, linear rings, polygons and their multi forms, held in memory,
// written to and read from WKT in GDAL's style, e.g. "POINT (1 2 3)", "LINESTRING (1 2 3,4 5 6)",
// "POLYGON ((1 2 3,4 5 6,7 8 9))".
package org.gdal.ogr;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class Geometry {

    // Flat type, without the 2.5D flag.
    private final int type;
    private boolean is3D;
    // Vertices of a point, line string or ring, each {x, y, z}.
    private final List<double[]> points = new ArrayList<>();
    // Rings of a polygon, or members of a multi geometry.
    private final List<Geometry> geometries = new ArrayList<>();

    public Geometry(int type) {
        this.type = type & ~ogr.wkb25DBit;
        this.is3D = (type & ogr.wkb25DBit) != 0;
    }

    // Returns null when the text is not WKT of a point, line string or polygon.
    public static Geometry CreateFromWkt(String wkt) {
        if (wkt == null) {
            return null;
        }
        String[] tokens = wkt.replace("(", " ( ").replace(")", " ) ").replace(",", " , ")
                .trim().split("\\s+");
        int[] pos = {0};
        try {
            int type;
            switch (tokens[pos[0]++].toUpperCase()) {
                case "POINT":
                    type = ogr.wkbPoint;
                    break;
                case "LINESTRING":
                    type = ogr.wkbLineString;
                    break;
                case "LINEARRING":
                    type = ogr.wkbLinearRing;
                    break;
                case "POLYGON":
                    type = ogr.wkbPolygon;
                    break;
                default:
                    return null;
            }
            Geometry geometry = new Geometry(type);
            if (tokens[pos[0]].equalsIgnoreCase("Z")) {
                geometry.is3D = true;
                pos[0]++;
            }
            if (tokens[pos[0]].equalsIgnoreCase("EMPTY")) {
                return geometry;
            }
            if (type == ogr.wkbPolygon) {
                expect(tokens, pos, "(");
                do {
                    Geometry ring = new Geometry(ogr.wkbLinearRing);
                    readCoordinates(tokens, pos, ring);
                    geometry.geometries.add(ring);
                } while (tokens[pos[0]++].equals(","));
                if (!tokens[pos[0] - 1].equals(")")) {
                    return null;
                }
            } else {
                readCoordinates(tokens, pos, geometry);
            }
            for (Geometry ring : geometry.geometries) {
                geometry.is3D |= ring.is3D;
            }
            geometry.set3D(geometry.is3D);
            return geometry;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Reads "(x y [z], x y [z], ...)" into the vertex list of the geometry.
    private static void readCoordinates(String[] tokens, int[] pos, Geometry geometry) {
        expect(tokens, pos, "(");
        while (true) {
            double[] point = new double[3];
            int count = 0;
            while (!tokens[pos[0]].equals(",") && !tokens[pos[0]].equals(")")) {
                double value = Double.parseDouble(tokens[pos[0]++]);
                if (count < 3) {
                    point[count] = value;
                }
                count++;
            }
            if (count < 2) {
                throw new IllegalArgumentException("bad coordinate");
            }
            if (count > 2) {
                geometry.is3D = true;
            }
            geometry.points.add(point);
            if (tokens[pos[0]++].equals(")")) {
                return;
            }
        }
    }

    private static void expect(String[] tokens, int[] pos, String token) {
        if (!tokens[pos[0]++].equals(token)) {
            throw new IllegalArgumentException("expected " + token);
        }
    }

    public String ExportToWkt() {
        StringBuilder builder = new StringBuilder(GetGeometryName());
        if (isEmpty()) {
            return builder.append(" EMPTY").toString();
        }
        builder.append(" ");
        appendWktBody(builder);
        return builder.toString();
    }

    private boolean isEmpty() {
        return points.isEmpty() && geometries.isEmpty();
    }

    private void appendWktBody(StringBuilder builder) {
        builder.append("(");
        if (type == ogr.wkbPoint || type == ogr.wkbLineString || type == ogr.wkbLinearRing) {
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                double[] point = points.get(i);
                builder.append(formatNumber(point[0])).append(" ").append(formatNumber(point[1]));
                if (is3D) {
                    builder.append(" ").append(formatNumber(point[2]));
                }
            }
        } else {
            for (int i = 0; i < geometries.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                geometries.get(i).appendWktBody(builder);
            }
        }
        builder.append(")");
    }

    // GDAL prints 15 significant digits without trailing zeros, e.g. 100.0 as "100".
    static String formatNumber(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    // A point takes one vertex: calling this again replaces it. A z value makes the geometry 3D.
    public void AddPoint(double x, double y, double z) {
        addVertex(x, y, z);
        is3D = true;
    }

    // Adds a vertex without turning the geometry 3D, as the readers need for 2D files.
    void AddPoint_2D(double x, double y) {
        addVertex(x, y, 0);
    }

    private void addVertex(double x, double y, double z) {
        if (type == ogr.wkbPoint) {
            points.clear();
        }
        points.add(new double[]{x, y, z});
    }

    // Adds a copy. A polygon takes only linear rings and refuses any other member with 3
    // (unsupported geometry type), as GDAL does. A 3D member makes the whole geometry 3D.
    public int AddGeometry(Geometry other) {
        if (type == ogr.wkbPolygon && other.type != ogr.wkbLinearRing) {
            return 3;
        }
        Geometry member = other.copy(other.type);
        geometries.add(member);
        set3D(is3D || member.is3D);
        return 0;
    }

    private Geometry copy(int newType) {
        Geometry geometry = new Geometry(newType);
        geometry.is3D = is3D;
        for (double[] point : points) {
            geometry.points.add(point.clone());
        }
        for (Geometry member : geometries) {
            geometry.geometries.add(member.copy(member.type));
        }
        return geometry;
    }

    Geometry copy() {
        return copy(type);
    }

    private void set3D(boolean value) {
        is3D = value;
        for (Geometry member : geometries) {
            member.set3D(value);
        }
    }

    boolean Is3D() {
        return is3D;
    }

    // Vertex count of a point, line string or ring. Polygons and multi geometries give 0.
    public int GetPointCount() {
        return points.size();
    }

    public double GetX(int i) {
        return points.get(i)[0];
    }

    public double GetY(int i) {
        return points.get(i)[1];
    }

    public double GetZ(int i) {
        return points.get(i)[2];
    }

    public double GetX() {
        return GetX(0);
    }

    public double GetY() {
        return GetY(0);
    }

    public double GetZ() {
        return GetZ(0);
    }

    // Always three values, z being 0 for a 2D geometry.
    public double[] GetPoint(int i) {
        return points.get(i).clone();
    }

    // Rings of a polygon or members of a multi geometry. Points and line strings give 0.
    public int GetGeometryCount() {
        return geometries.size();
    }

    // The member itself, not a copy, as in GDAL.
    public Geometry GetGeometryRef(int i) {
        return geometries.get(i);
    }

    public String GetGeometryName() {
        switch (type) {
            case ogr.wkbPoint:
                return "POINT";
            case ogr.wkbLineString:
                return "LINESTRING";
            case ogr.wkbLinearRing:
                return "LINEARRING";
            case ogr.wkbPolygon:
                return "POLYGON";
            case ogr.wkbMultiPoint:
                return "MULTIPOINT";
            case ogr.wkbMultiLineString:
                return "MULTILINESTRING";
            case ogr.wkbMultiPolygon:
                return "MULTIPOLYGON";
            default:
                return "GEOMETRY";
        }
    }

    // A ring reports itself as a line string, as in GDAL. 3D geometries carry the 2.5D flag.
    public int GetGeometryType() {
        int flatType = type == ogr.wkbLinearRing ? ogr.wkbLineString : type;
        return is3D ? flatType | ogr.wkb25DBit : flatType;
    }

    int getFlatType() {
        return type;
    }
}
