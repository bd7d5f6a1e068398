// Stand-in for GDAL/OGR's "DXF" driver, whose native library is not available. Writes an ASCII
// DXF (AutoCAD R12): points as POINT, or as TEXT when their OGR style is a LABEL; line strings,
// rings and polygon rings as 3D POLYLINE (rings closed). The "Layer" column names the DXF layer
// and the style colour "c:#rrggbb" becomes the nearest AutoCAD colour index. Reads POINT, TEXT,
// LINE, LWPOLYLINE and POLYLINE entities back into one layer with the "Layer" and "Text" columns
// and a PEN (or, for TEXT, LABEL) style string carrying the entity colour.
package org.gdal.ogr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class DxfFormat {

    static final String FIELD_LAYER = "Layer";
    static final String FIELD_TEXT = "Text";

    private static final Charset CODE_PAGE = Charset.forName("windows-1252");
    private static final int COLOR_BYLAYER = 256;
    private static final int COLOR_DEFAULT = 7;
    private static final double TEXT_HEIGHT_DEFAULT = 2.5;

    private DxfFormat() {
    }

    // AutoCAD colour index table: 1-9 named colours, 10-249 24 hues in 15 degree steps at five
    // brightness levels, full and half saturation, and 250-255 greys.
    private static final int[][] ACI = new int[256][];

    static {
        int[][] named = {{255, 0, 0}, {255, 255, 0}, {0, 255, 0}, {0, 255, 255}, {0, 0, 255},
                {255, 0, 255}, {255, 255, 255}, {128, 128, 128}, {192, 192, 192}};
        for (int i = 1; i <= 9; i++) {
            ACI[i] = named[i - 1];
        }
        int[] levels = {255, 165, 127, 76, 38};
        for (int i = 10; i < 250; i++) {
            double hue = (i - 10) / 10 * 15.0;
            int step = (i - 10) % 10;
            ACI[i] = hsv(hue, step % 2 == 0 ? 1.0 : 0.5, levels[step / 2]);
        }
        int[] greys = {51, 80, 105, 130, 190, 255};
        for (int i = 250; i < 256; i++) {
            ACI[i] = new int[]{greys[i - 250], greys[i - 250], greys[i - 250]};
        }
    }

    private static int[] hsv(double hue, double saturation, int value) {
        double sector = hue / 60.0;
        int index = (int) Math.floor(sector) % 6;
        double fraction = sector - Math.floor(sector);
        int p = (int) (value * (1 - saturation));
        int q = (int) (value * (1 - saturation * fraction));
        int t = (int) (value * (1 - saturation * (1 - fraction)));
        switch (index) {
            case 0:
                return new int[]{value, t, p};
            case 1:
                return new int[]{q, value, p};
            case 2:
                return new int[]{p, value, t};
            case 3:
                return new int[]{p, q, value};
            case 4:
                return new int[]{t, p, value};
            default:
                return new int[]{value, p, q};
        }
    }

    private static int nearestColorIndex(String hex) {
        int rgb = Integer.parseInt(hex.substring(1, 7), 16);
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        int best = COLOR_DEFAULT;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 1; i < 256; i++) {
            long distance = (long) (ACI[i][0] - r) * (ACI[i][0] - r) + (long) (ACI[i][1] - g) * (ACI[i][1] - g)
                    + (long) (ACI[i][2] - b) * (ACI[i][2] - b);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static String colorHex(int index) {
        int[] rgb = ACI[index >= 1 && index <= 255 ? index : COLOR_DEFAULT];
        return String.format(Locale.US, "#%02x%02x%02x", rgb[0], rgb[1], rgb[2]);
    }

    // The first tool of an OGR style string, e.g. LABEL(f:"Arial",t:"P1",s:2g) gives the tool
    // LABEL and {f=Arial, t=P1, s=2g}. Quoted values may hold commas and colons.
    static class StyleTool {
        String name = "";
        final Map<String, String> params = new HashMap<>();

        StyleTool(String style) {
            if (style == null) {
                return;
            }
            int open = style.indexOf('(');
            if (open < 0) {
                return;
            }
            name = style.substring(0, open).trim();
            int i = open + 1;
            while (i < style.length() && style.charAt(i) != ')') {
                int colon = style.indexOf(':', i);
                if (colon < 0) {
                    break;
                }
                String key = style.substring(i, colon).trim();
                StringBuilder value = new StringBuilder();
                i = colon + 1;
                boolean quoted = false;
                while (i < style.length()) {
                    char c = style.charAt(i);
                    if (c == '"') {
                        quoted = !quoted;
                    } else if (!quoted && (c == ',' || c == ')')) {
                        break;
                    } else {
                        value.append(c);
                    }
                    i++;
                }
                params.put(key, value.toString());
                if (i < style.length() && style.charAt(i) == ',') {
                    i++;
                }
            }
        }

        // The number of a value such as "1.25g" (ground units), or the fallback.
        double number(String key, double fallback) {
            String value = params.get(key);
            if (value == null) {
                return fallback;
            }
            try {
                return Double.parseDouble(value.replaceAll("[a-z]+$", ""));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /**
     * In this stub the header and tables are built here in code. GDAL's DXF driver instead copies
     * header and trailer template files from its data directory (GDAL_DATA).
     */
    static void write(DataSource dataSource) throws IOException {
        StringBuilder entities = new StringBuilder();
        Set<String> layerNames = new LinkedHashSet<>();
        layerNames.add("0");
        // extents: xmin, ymin, zmin, xmax, ymax, zmax
        double[] extents = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Layer layer : dataSource.layers) {
            for (Feature feature : layer.features) {
                Geometry geometry = feature.GetGeometryRef();
                if (geometry == null) {
                    continue;
                }
                String layerName = feature.GetFieldAsString(FIELD_LAYER);
                if (layerName.isEmpty()) {
                    layerName = "0";
                }
                layerNames.add(layerName);
                writeGeometry(entities, geometry, layerName, new StyleTool(feature.GetStyleString()), extents);
            }
        }
        if (extents[0] > extents[3]) {
            extents = new double[6];
        }

        StringBuilder dxf = new StringBuilder();
        group(dxf, 0, "SECTION");
        group(dxf, 2, "HEADER");
        group(dxf, 9, "$ACADVER");
        group(dxf, 1, "AC1009");
        group(dxf, 9, "$DWGCODEPAGE");
        group(dxf, 3, "ANSI_1252");
        group(dxf, 9, "$EXTMIN");
        point(dxf, 10, extents[0], extents[1], extents[2]);
        group(dxf, 9, "$EXTMAX");
        point(dxf, 10, extents[3], extents[4], extents[5]);
        group(dxf, 0, "ENDSEC");

        group(dxf, 0, "SECTION");
        group(dxf, 2, "TABLES");
        group(dxf, 0, "TABLE");
        group(dxf, 2, "LTYPE");
        group(dxf, 70, "1");
        group(dxf, 0, "LTYPE");
        group(dxf, 2, "CONTINUOUS");
        group(dxf, 70, "0");
        group(dxf, 3, "Solid line");
        group(dxf, 72, "65");
        group(dxf, 73, "0");
        group(dxf, 40, "0.0");
        group(dxf, 0, "ENDTAB");
        group(dxf, 0, "TABLE");
        group(dxf, 2, "LAYER");
        group(dxf, 70, Integer.toString(layerNames.size()));
        for (String name : layerNames) {
            group(dxf, 0, "LAYER");
            group(dxf, 2, name);
            group(dxf, 70, "0");
            group(dxf, 62, Integer.toString(COLOR_DEFAULT));
            group(dxf, 6, "CONTINUOUS");
        }
        group(dxf, 0, "ENDTAB");
        group(dxf, 0, "TABLE");
        group(dxf, 2, "STYLE");
        group(dxf, 70, "1");
        group(dxf, 0, "STYLE");
        group(dxf, 2, "STANDARD");
        group(dxf, 70, "0");
        group(dxf, 40, "0.0");
        group(dxf, 41, "1.0");
        group(dxf, 50, "0.0");
        group(dxf, 71, "0");
        group(dxf, 42, "2.5");
        group(dxf, 3, "txt");
        group(dxf, 4, "");
        group(dxf, 0, "ENDTAB");
        group(dxf, 0, "ENDSEC");

        group(dxf, 0, "SECTION");
        group(dxf, 2, "ENTITIES");
        dxf.append(entities);
        group(dxf, 0, "ENDSEC");
        group(dxf, 0, "EOF");
        Files.write(new File(dataSource.path).toPath(), dxf.toString().getBytes(CODE_PAGE));
    }

    private static void writeGeometry(StringBuilder out, Geometry geometry, String layerName, StyleTool style,
                                      double[] extents) {
        int type = geometry.getFlatType();
        if (type == ogr.wkbPoint) {
            if (geometry.GetPointCount() == 0) {
                return;
            }
            double x = geometry.GetX(0);
            double y = geometry.GetY(0);
            double z = geometry.GetZ(0);
            extend(extents, x, y, z);
            if (style.name.equals("LABEL")) {
                group(out, 0, "TEXT");
                group(out, 8, layerName);
                color(out, style);
                point(out, 10, x + style.number("dx", 0), y + style.number("dy", 0), z);
                group(out, 40, Geometry.formatNumber(style.number("s", TEXT_HEIGHT_DEFAULT)));
                group(out, 1, escape(style.params.containsKey("t") ? style.params.get("t") : ""));
                if (style.params.containsKey("a")) {
                    group(out, 50, Geometry.formatNumber(style.number("a", 0)));
                }
            } else {
                group(out, 0, "POINT");
                group(out, 8, layerName);
                color(out, style);
                point(out, 10, x, y, z);
            }
        } else if (type == ogr.wkbLineString || type == ogr.wkbLinearRing) {
            writePolyline(out, geometry, type == ogr.wkbLinearRing, layerName, style, extents);
        } else {
            // polygon rings are closed polylines; multi geometries write each member
            for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                Geometry member = geometry.GetGeometryRef(i);
                if (type == ogr.wkbPolygon) {
                    writePolyline(out, member, true, layerName, style, extents);
                } else {
                    writeGeometry(out, member, layerName, style, extents);
                }
            }
        }
    }

    // A closed polyline does not repeat its first vertex.
    private static void writePolyline(StringBuilder out, Geometry line, boolean closed, String layerName,
                                      StyleTool style, double[] extents) {
        int count = line.GetPointCount();
        if (closed && count > 1 && line.GetX(0) == line.GetX(count - 1) && line.GetY(0) == line.GetY(count - 1)
                && line.GetZ(0) == line.GetZ(count - 1)) {
            count--;
        }
        if (count == 0) {
            return;
        }
        boolean is3D = line.Is3D();
        group(out, 0, "POLYLINE");
        group(out, 8, layerName);
        color(out, style);
        group(out, 66, "1");
        point(out, 10, 0, 0, 0);
        group(out, 70, Integer.toString((closed ? 1 : 0) | (is3D ? 8 : 0)));
        for (int i = 0; i < count; i++) {
            extend(extents, line.GetX(i), line.GetY(i), line.GetZ(i));
            group(out, 0, "VERTEX");
            group(out, 8, layerName);
            point(out, 10, line.GetX(i), line.GetY(i), line.GetZ(i));
            if (is3D) {
                group(out, 70, "32");
            }
        }
        group(out, 0, "SEQEND");
        group(out, 8, layerName);
    }

    private static void color(StringBuilder out, StyleTool style) {
        String color = style.params.get("c");
        if (color != null && color.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
            group(out, 62, Integer.toString(nearestColorIndex(color)));
        }
    }

    private static void extend(double[] extents, double x, double y, double z) {
        extents[0] = Math.min(extents[0], x);
        extents[1] = Math.min(extents[1], y);
        extents[2] = Math.min(extents[2], z);
        extents[3] = Math.max(extents[3], x);
        extents[4] = Math.max(extents[4], y);
        extents[5] = Math.max(extents[5], z);
    }

    private static void group(StringBuilder out, int code, String value) {
        out.append(String.format(Locale.US, "%3d", code)).append('\n').append(value).append('\n');
    }

    private static void point(StringBuilder out, int code, double x, double y, double z) {
        group(out, code, Geometry.formatNumber(x));
        group(out, code + 10, Geometry.formatNumber(y));
        group(out, code + 20, Geometry.formatNumber(z));
    }

    // Characters outside the ANSI_1252 code page are written as \U+XXXX.
    private static String escape(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (CODE_PAGE.newEncoder().canEncode(c)) {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\U+%04X", (int) c));
            }
        }
        return builder.toString();
    }

    private static String unescape(String text) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\U+", i) && i + 7 <= text.length()
                    && text.substring(i + 3, i + 7).matches("[0-9a-fA-F]{4}")) {
                builder.append((char) Integer.parseInt(text.substring(i + 3, i + 7), 16));
                i += 7;
            } else {
                builder.append(text.charAt(i++));
            }
        }
        return builder.toString();
    }

    // One entity: its type and its group codes in file order.
    private static class Entity {
        final String type;
        final List<Integer> codes = new ArrayList<>();
        final List<String> values = new ArrayList<>();

        Entity(String type) {
            this.type = type;
        }

        String get(int code, String fallback) {
            int index = codes.indexOf(code);
            return index < 0 ? fallback : values.get(index);
        }

        double getDouble(int code) {
            return Double.parseDouble(get(code, "0"));
        }

        int getInt(int code, int fallback) {
            return Integer.parseInt(get(code, Integer.toString(fallback)).trim());
        }
    }

    static DataSource read(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String[] lines = new String(Files.readAllBytes(file.toPath()), CODE_PAGE).split("\r?\n");
        Map<String, Integer> layerColors = new LinkedHashMap<>();
        List<Entity> entities = new ArrayList<>();
        String section = "";
        Entity current = null;
        boolean sawSection = false;
        for (int i = 0; i + 1 < lines.length; i += 2) {
            int code = Integer.parseInt(lines[i].trim());
            String value = lines[i + 1].trim();
            if (code == 0) {
                if (current != null) {
                    if (current.type.equals("LAYER") && section.equals("TABLES")) {
                        layerColors.put(current.get(2, ""), Math.abs(current.getInt(62, COLOR_DEFAULT)));
                    } else if (section.equals("ENTITIES")) {
                        entities.add(current);
                    }
                }
                current = null;
                if (value.equals("SECTION")) {
                    sawSection = true;
                    if (i + 3 < lines.length) {
                        section = lines[i + 3].trim();
                    }
                } else if (value.equals("ENDSEC")) {
                    section = "";
                } else if (value.equals("EOF")) {
                    break;
                } else {
                    current = new Entity(value);
                }
            } else if (current != null) {
                current.codes.add(code);
                current.values.add(value);
            }
        }
        if (!sawSection) {
            return null;
        }

        DataSource dataSource = new DataSource(ogr.DRIVER_DXF, path, false);
        // The read layer gets only the Layer and Text columns. GDAL's DXF layer also has columns
        // such as SubClasses, Linetype and EntityHandle.
        Layer layer = dataSource.CreateLayer("entities", null);
        long fid = 0;
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            Geometry geometry = null;
            String text = null;
            // Only these five entity types become features in this stub, and all others are
            // dropped. GDAL's DXF driver also translates entities such as ARC, CIRCLE, MTEXT and
            // block INSERTs.
            switch (entity.type) {
                case "POINT":
                    geometry = new Geometry(ogr.wkbPoint);
                    addVertex(geometry, entity.getDouble(10), entity.getDouble(20), entity, 30);
                    break;
                case "TEXT":
                    geometry = new Geometry(ogr.wkbPoint);
                    addVertex(geometry, entity.getDouble(10), entity.getDouble(20), entity, 30);
                    text = unescape(entity.get(1, ""));
                    break;
                case "LINE":
                    geometry = new Geometry(ogr.wkbLineString);
                    addVertex(geometry, entity.getDouble(10), entity.getDouble(20), entity, 30);
                    addVertex(geometry, entity.getDouble(11), entity.getDouble(21), entity, 31);
                    break;
                case "LWPOLYLINE":
                    geometry = readLwPolyline(entity);
                    break;
                case "POLYLINE":
                    List<Entity> vertices = new ArrayList<>();
                    while (i + 1 < entities.size() && entities.get(i + 1).type.equals("VERTEX")) {
                        vertices.add(entities.get(++i));
                    }
                    if (i + 1 < entities.size() && entities.get(i + 1).type.equals("SEQEND")) {
                        i++;
                    }
                    geometry = readPolyline(entity, vertices);
                    break;
            }
            if (geometry == null) {
                continue;
            }
            String layerName = entity.get(8, "0");
            int colorIndex = entity.getInt(62, COLOR_BYLAYER);
            if (colorIndex == COLOR_BYLAYER) {
                Integer layerColor = layerColors.get(layerName);
                colorIndex = layerColor != null ? layerColor : COLOR_DEFAULT;
            }
            String color = colorHex(colorIndex);
            String trueColor = entity.get(420, null);
            if (trueColor != null) {
                color = String.format(Locale.US, "#%06x", Integer.parseInt(trueColor) & 0xFFFFFF);
            }

            Feature feature = new Feature(layer.defn);
            feature.SetFID(fid++);
            feature.SetField(FIELD_LAYER, layerName);
            feature.SetGeometry(geometry);
            if (text != null) {
                feature.SetField(FIELD_TEXT, text);
                StringBuilder style = new StringBuilder("LABEL(t:\"").append(text.replace("\"", "\\\""))
                        .append("\",s:").append(Geometry.formatNumber(entity.getDouble(40))).append("g");
                if (entity.getDouble(50) != 0) {
                    style.append(",a:").append(Geometry.formatNumber(entity.getDouble(50)));
                }
                feature.SetStyleString(style.append(",c:").append(color).append(")").toString());
            } else {
                feature.SetStyleString("PEN(c:" + color + ")");
            }
            layer.CreateFeature(feature);
        }
        return dataSource;
    }

    // The vertex is 3D when the entity has the z group code.
    private static void addVertex(Geometry geometry, double x, double y, Entity entity, int zCode) {
        if (entity.codes.contains(zCode)) {
            geometry.AddPoint(x, y, entity.getDouble(zCode));
        } else {
            geometry.AddPoint_2D(x, y);
        }
    }

    // Vertices are the 10/20 pairs in order. A closed one repeats its first vertex at the end;
    // a non-zero elevation makes it 3D. Arc bulges are not followed.
    private static Geometry readLwPolyline(Entity entity) {
        Geometry line = new Geometry(ogr.wkbLineString);
        double elevation = entity.getDouble(38);
        for (int k = 0; k < entity.codes.size(); k++) {
            if (entity.codes.get(k) != 10) {
                continue;
            }
            double x = Double.parseDouble(entity.values.get(k));
            double y = k + 1 < entity.codes.size() && entity.codes.get(k + 1) == 20
                    ? Double.parseDouble(entity.values.get(k + 1)) : 0;
            if (elevation != 0) {
                line.AddPoint(x, y, elevation);
            } else {
                line.AddPoint_2D(x, y);
            }
        }
        close(line, (entity.getInt(70, 0) & 1) != 0);
        return line;
    }

    // Polygon and polyface meshes are skipped, and so are spline frame vertices.
    private static Geometry readPolyline(Entity polyline, List<Entity> vertices) {
        int flags = polyline.getInt(70, 0);
        if ((flags & (16 | 64)) != 0) {
            return null;
        }
        Geometry line = new Geometry(ogr.wkbLineString);
        for (Entity vertex : vertices) {
            if ((vertex.getInt(70, 0) & 16) != 0) {
                continue;
            }
            double z = vertex.getDouble(30);
            if ((flags & 8) != 0 || z != 0) {
                line.AddPoint(vertex.getDouble(10), vertex.getDouble(20), z);
            } else {
                line.AddPoint_2D(vertex.getDouble(10), vertex.getDouble(20));
            }
        }
        close(line, (flags & 1) != 0);
        return line;
    }

    private static void close(Geometry line, boolean closed) {
        if (closed && line.GetPointCount() > 1) {
            double[] first = line.GetPoint(0);
            if (line.Is3D()) {
                line.AddPoint(first[0], first[1], first[2]);
            } else {
                line.AddPoint_2D(first[0], first[1]);
            }
        }
    }
}
