// Stand-in for GDAL/OSR's Java binding (org.gdal.osr.SpatialReference), whose native library is
// not available: a coordinate reference system from an EPSG code or a PROJ.4 string, backed by
// proj4j and its EPSG tables (proj4j-epsg), with its OGC WKT for .prj files and attribute lookup.
package org.gdal.osr;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.proj.GeocentProjection;

public class SpatialReference {

    private static final int OGRERR_NONE = 0;
    private static final int OGRERR_CORRUPT_DATA = 5;
    private static final int OGRERR_UNSUPPORTED_SRS = 7;

    private static final CRSFactory crsFactory = new CRSFactory();
    // proj4j-epsg reads its whole table for every lookup, so systems are kept once built.
    private static final Map<Integer, CoordinateReferenceSystem> epsgCache = new HashMap<>();
    private static Properties epsgWkt;

    private CoordinateReferenceSystem crs;
    private WktNode wkt;

    public SpatialReference() {
    }

    // The WKT comes from proj4j-epsg's table. Where it gives a TOWGS84 datum shift, that shift
    // replaces the one in the PROJ.4 definition, so the transformation matches the WKT written to
    // .prj files. Returns 7 (unsupported) for an unknown code.
    public int ImportFromEPSG(int code) {
        try {
            WktNode node = WktNode.parse(epsgWkt().getProperty(Integer.toString(code)));
            CoordinateReferenceSystem system;
            synchronized (epsgCache) {
                system = epsgCache.get(code);
                if (system == null) {
                    system = crsFactory.createFromName("EPSG:" + code);
                    WktNode shift = node == null ? null : node.find("TOWGS84");
                    if (shift != null) {
                        List<String> parameters = new ArrayList<>();
                        for (String parameter : system.getParameters()) {
                            if (!parameter.startsWith("+towgs84=")) {
                                parameters.add(parameter);
                            }
                        }
                        StringBuilder towgs84 = new StringBuilder("+towgs84=");
                        for (int i = 0; i < shift.children.size(); i++) {
                            towgs84.append(i > 0 ? "," : "").append(shift.children.get(i).value);
                        }
                        parameters.add(towgs84.toString());
                        system = crsFactory.createFromParameters("EPSG:" + code, parameters.toArray(new String[0]));
                    }
                    epsgCache.put(code, system);
                }
            }
            crs = system;
            wkt = node != null ? node : describe(system);
            return OGRERR_NONE;
        } catch (RuntimeException | IOException e) {
            return OGRERR_UNSUPPORTED_SRS;
        }
    }

    // "+type=crs", which proj4j does not know, is dropped. Returns 5 (corrupt data) when proj4j
    // cannot read the definition.
    public int ImportFromProj4(String proj4) {
        List<String> parameters = new ArrayList<>();
        for (String parameter : proj4.trim().split("\\s+")) {
            if (!parameter.isEmpty() && !parameter.equals("+type=crs")) {
                parameters.add(parameter);
            }
        }
        try {
            crs = crsFactory.createFromParameters(null, parameters.toArray(new String[0]));
        } catch (RuntimeException e) {
            return OGRERR_CORRUPT_DATA;
        }
        wkt = describe(crs);
        return OGRERR_NONE;
    }

    // Compact OGC WKT, e.g. GEOGCS["WGS 84",DATUM[...],...]. Empty when the system has none: a
    // projected system defined only by a PROJ.4 string.
    public String ExportToWkt() {
        return wkt == null ? "" : wkt.toString();
    }

    // The value under the first WKT node of that name, e.g. "PROJCS" gives the system's name. For
    // a parameter name such as "central_meridian" it gives the parameter's value. null if absent.
    public String GetAttrValue(String name) {
        return wkt == null ? null : wkt.valueOf(name);
    }

    public double GetSemiMajor() {
        return crs == null ? 0 : crs.getDatum().getEllipsoid().getA();
    }

    CoordinateReferenceSystem getCrs() {
        return crs;
    }

    private static synchronized Properties epsgWkt() throws IOException {
        if (epsgWkt == null) {
            Properties properties = new Properties();
            try (InputStream in = SpatialReference.class.getResourceAsStream("/proj4/wkt/epsg.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            }
            epsgWkt = properties;
        }
        return epsgWkt;
    }

    // WKT for a geographic or geocentric system that has none in the EPSG table. Other systems
    // get none.
    private static WktNode describe(CoordinateReferenceSystem system) {
        Ellipsoid ellipsoid = system.getDatum().getEllipsoid();
        // from the eccentricity, which keeps the defining 1/f to 15 digits, e.g. 298.257223563
        double es = ellipsoid.getEccentricitySquared();
        double inverseFlattening = es == 0 ? 0 : (1 + Math.sqrt(1 - es)) / es;
        String datumName = "WGS84".equals(system.getDatum().getCode()) ? "WGS_1984" : "unknown";
        String body = "DATUM[\"" + datumName + "\",SPHEROID[\"" + ellipsoid.getName() + "\","
                + formatNumber(ellipsoid.getA()) + "," + formatNumber(inverseFlattening) + "]],"
                + "PRIMEM[\"Greenwich\",0],";
        if (system.isGeographic()) {
            return WktNode.parse("GEOGCS[\"unknown\"," + body + "UNIT[\"degree\",0.0174532925199433]]");
        }
        if (system.getProjection() instanceof GeocentProjection) {
            return WktNode.parse("GEOCCS[\"unknown\"," + body + "UNIT[\"metre\",1]]");
        }
        return null;
    }

    // 15 significant digits without trailing zeros, as GDAL writes numbers in WKT.
    private static String formatNumber(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    // One WKT element: a keyword with its bracketed children, or a quoted text or number leaf.
    private static class WktNode {
        final String value;
        final boolean quoted;
        final List<WktNode> children = new ArrayList<>();

        WktNode(String value, boolean quoted) {
            this.value = value;
            this.quoted = quoted;
        }

        // null for null or malformed text.
        static WktNode parse(String text) {
            if (text == null) {
                return null;
            }
            try {
                int[] pos = {0};
                return parseNode(text, pos);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static WktNode parseNode(String text, int[] pos) {
            skipSpaces(text, pos);
            WktNode node;
            if (text.charAt(pos[0]) == '"') {
                int end = text.indexOf('"', pos[0] + 1);
                node = new WktNode(text.substring(pos[0] + 1, end), true);
                pos[0] = end + 1;
            } else {
                int start = pos[0];
                while (pos[0] < text.length() && "[](),\" ".indexOf(text.charAt(pos[0])) < 0) {
                    pos[0]++;
                }
                String token = text.substring(start, pos[0]);
                try {
                    token = formatNumber(Double.parseDouble(token));
                } catch (NumberFormatException e) {
                    // a keyword
                }
                node = new WktNode(token, false);
            }
            skipSpaces(text, pos);
            if (pos[0] < text.length() && (text.charAt(pos[0]) == '[' || text.charAt(pos[0]) == '(')) {
                do {
                    pos[0]++;
                    node.children.add(parseNode(text, pos));
                    skipSpaces(text, pos);
                } while (text.charAt(pos[0]) == ',');
                pos[0]++;
                skipSpaces(text, pos);
            }
            return node;
        }

        private static void skipSpaces(String text, int[] pos) {
            while (pos[0] < text.length() && Character.isWhitespace(text.charAt(pos[0]))) {
                pos[0]++;
            }
        }

        // The first node, depth first, whose keyword or text is the name.
        WktNode find(String name) {
            if (value.equalsIgnoreCase(name)) {
                return this;
            }
            for (WktNode child : children) {
                WktNode found = child.find(name);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        // The first child of the first matching keyword, depth first, or for a matching text leaf
        // such as a parameter name the element after it.
        String valueOf(String name) {
            if (value.equalsIgnoreCase(name) && !children.isEmpty()) {
                return children.get(0).value;
            }
            for (int i = 0; i < children.size(); i++) {
                WktNode child = children.get(i);
                if (child.children.isEmpty() && child.value.equalsIgnoreCase(name) && i + 1 < children.size()) {
                    return children.get(i + 1).value;
                }
                String found = child.valueOf(name);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(quoted ? "\"" + value + "\"" : value);
            if (!children.isEmpty()) {
                builder.append("[");
                for (int i = 0; i < children.size(); i++) {
                    builder.append(i > 0 ? "," : "").append(children.get(i));
                }
                builder.append("]");
            }
            return builder.toString();
        }
    }
}
