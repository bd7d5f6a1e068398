// Stand-in for GDAL/OGR's "ESRI Shapefile" driver, whose native library is not available: writes
// each layer as a .shp/.shx/.dbf set with a .prj (the layer's WKT) and a .cpg (UTF-8), and reads a
// .shp with its .dbf back as one layer. Shapes: (multi)point, polyline and polygon, 2D or with Z;
// M values are written as 0 and ignored on reading. Attributes: C, N and F columns (D and L are
// read as text).
package org.gdal.ogr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShapefileFormat {

    private static final int SHP_NULL = 0;
    private static final int SHP_POINT = 1;
    private static final int SHP_POLYLINE = 3;
    private static final int SHP_POLYGON = 5;
    private static final int SHP_MULTIPOINT = 8;
    // Adding these gives the Z (10) and M (20) variants of a shape type.
    private static final int SHP_Z = 10;
    private static final int SHP_M = 20;

    /**
     * Each column's width comes from its field type alone here, so text is always 254 wide; GDAL's
     * Shapefile driver uses the width set on the field definition and gives text without one a
     * width of 80.
     */
    private static final int STRING_WIDTH = 254;
    private static final int INTEGER_WIDTH = 9;
    private static final int REAL_WIDTH = 24;
    private static final int REAL_DECIMALS = 15;

    private ShapefileFormat() {
    }

    static void write(DataSource dataSource) throws IOException {
        for (Layer layer : dataSource.layers) {
            writeLayer(new File(dataSource.path, layer.name).getPath(), layer);
        }
    }

    private static void writeLayer(String basePath, Layer layer) throws IOException {
        int flatType = layer.geomType & ~ogr.wkb25DBit;
        boolean hasZ = (layer.geomType & ogr.wkb25DBit) != 0;
        int shapeType;
        if (flatType == ogr.wkbPoint) {
            shapeType = SHP_POINT;
        } else if (flatType == ogr.wkbLineString || flatType == ogr.wkbMultiLineString) {
            shapeType = SHP_POLYLINE;
        } else if (flatType == ogr.wkbPolygon || flatType == ogr.wkbMultiPolygon) {
            shapeType = SHP_POLYGON;
        } else {
            // Multipoint and unknown layer types throw here, and so do M types, since only the 25D
            // bit is masked off; GDAL's driver writes multipoint and measured shapes, and for an
            // unknown layer type it takes the shape type from the first feature.
            throw new IOException("unsupported layer geometry type " + layer.geomType);
        }
        if (hasZ) {
            shapeType += SHP_Z;
        }

        // bounds: xmin, ymin, xmax, ymax, zmin, zmax
        double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE,
                Double.MAX_VALUE, -Double.MAX_VALUE};
        List<byte[]> records = new ArrayList<>();
        for (Feature feature : layer.features) {
            records.add(shapeRecord(feature.GetGeometryRef(), shapeType, hasZ, bounds));
        }
        if (bounds[0] > bounds[2]) {
            bounds = new double[6];
        }
        if (bounds[4] > bounds[5]) {
            bounds[4] = 0;
            bounds[5] = 0;
        }

        int shpLength = 100;
        for (byte[] record : records) {
            shpLength += 8 + record.length;
        }
        ByteBuffer shp = ByteBuffer.allocate(shpLength);
        ByteBuffer shx = ByteBuffer.allocate(100 + 8 * records.size());
        putHeader(shp, shpLength, shapeType, bounds);
        putHeader(shx, 100 + 8 * records.size(), shapeType, bounds);
        for (int i = 0; i < records.size(); i++) {
            byte[] record = records.get(i);
            shx.order(ByteOrder.BIG_ENDIAN);
            shx.putInt(shp.position() / 2);
            shx.putInt(record.length / 2);
            shp.order(ByteOrder.BIG_ENDIAN);
            shp.putInt(i + 1);
            shp.putInt(record.length / 2);
            shp.put(record);
        }
        Files.write(new File(basePath + ".shp").toPath(), shp.array());
        Files.write(new File(basePath + ".shx").toPath(), shx.array());
        writeDbf(basePath + ".dbf", layer);
        Files.write(new File(basePath + ".cpg").toPath(), "UTF-8".getBytes(StandardCharsets.US_ASCII));
        if (layer.srs != null) {
            // The WKT is written as the layer exports it; GDAL's driver first converts it to the
            // ESRI dialect for the .prj.
            String wkt = layer.srs.ExportToWkt();
            if (!wkt.isEmpty()) {
                Files.write(new File(basePath + ".prj").toPath(), wkt.getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    private static void putHeader(ByteBuffer buffer, int length, int shapeType, double[] bounds) {
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(9994);
        for (int i = 0; i < 5; i++) {
            buffer.putInt(0);
        }
        buffer.putInt(length / 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(1000);
        buffer.putInt(shapeType);
        for (double value : bounds) {
            buffer.putDouble(value);
        }
        // M range
        buffer.putDouble(0);
        buffer.putDouble(0);
    }

    // The record content, without the 8-byte record header. A missing geometry gives a null
    // shape.
    private static byte[] shapeRecord(Geometry geometry, int shapeType, boolean hasZ, double[] bounds) {
        if (geometry == null) {
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(SHP_NULL).array();
        }
        List<List<double[]>> parts = new ArrayList<>();
        int baseType = hasZ ? shapeType - SHP_Z : shapeType;
        if (baseType == SHP_POLYGON) {
            collectRings(geometry, parts);
        } else {
            collectParts(geometry, parts);
        }
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE,
                Double.MAX_VALUE, -Double.MAX_VALUE};
        int pointCount = 0;
        for (List<double[]> part : parts) {
            for (double[] point : part) {
                box[0] = Math.min(box[0], point[0]);
                box[1] = Math.min(box[1], point[1]);
                box[2] = Math.max(box[2], point[0]);
                box[3] = Math.max(box[3], point[1]);
                box[4] = Math.min(box[4], point[2]);
                box[5] = Math.max(box[5], point[2]);
                pointCount++;
            }
        }
        if (pointCount == 0) {
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(SHP_NULL).array();
        }
        for (int i = 0; i < 4; i++) {
            bounds[i] = i < 2 ? Math.min(bounds[i], box[i]) : Math.max(bounds[i], box[i]);
        }
        if (hasZ) {
            bounds[4] = Math.min(bounds[4], box[4]);
            bounds[5] = Math.max(bounds[5], box[5]);
        }

        if (baseType == SHP_POINT) {
            double[] point = parts.get(0).get(0);
            ByteBuffer buffer = ByteBuffer.allocate(hasZ ? 36 : 20).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(shapeType);
            buffer.putDouble(point[0]);
            buffer.putDouble(point[1]);
            if (hasZ) {
                buffer.putDouble(point[2]);
                buffer.putDouble(0);
            }
            return buffer.array();
        }

        int size = 44 + 4 * parts.size() + 16 * pointCount;
        if (hasZ) {
            size += 2 * (16 + 8 * pointCount);
        }
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(shapeType);
        for (int i = 0; i < 4; i++) {
            buffer.putDouble(box[i]);
        }
        buffer.putInt(parts.size());
        buffer.putInt(pointCount);
        int start = 0;
        for (List<double[]> part : parts) {
            buffer.putInt(start);
            start += part.size();
        }
        for (List<double[]> part : parts) {
            for (double[] point : part) {
                buffer.putDouble(point[0]);
                buffer.putDouble(point[1]);
            }
        }
        if (hasZ) {
            buffer.putDouble(box[4]);
            buffer.putDouble(box[5]);
            for (List<double[]> part : parts) {
                for (double[] point : part) {
                    buffer.putDouble(point[2]);
                }
            }
            // M range and values, all 0
            for (int i = 0; i < 2 + pointCount; i++) {
                buffer.putDouble(0);
            }
        }
        return buffer.array();
    }

    // Vertex lists of a point, line string or of each member of a multi geometry.
    private static void collectParts(Geometry geometry, List<List<double[]>> parts) {
        if (geometry.GetGeometryCount() > 0) {
            for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                collectParts(geometry.GetGeometryRef(i), parts);
            }
        } else if (geometry.GetPointCount() > 0) {
            parts.add(vertices(geometry));
        }
    }

    // Closed rings, the first ring of each polygon clockwise and the holes counter-clockwise, as
    // the format requires.
    private static void collectRings(Geometry geometry, List<List<double[]>> parts) {
        if (geometry.getFlatType() == ogr.wkbMultiPolygon) {
            for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                collectRings(geometry.GetGeometryRef(i), parts);
            }
            return;
        }
        List<Geometry> rings = new ArrayList<>();
        if (geometry.getFlatType() == ogr.wkbPolygon) {
            for (int i = 0; i < geometry.GetGeometryCount(); i++) {
                rings.add(geometry.GetGeometryRef(i));
            }
        } else {
            rings.add(geometry);
        }
        for (int i = 0; i < rings.size(); i++) {
            List<double[]> ring = vertices(rings.get(i));
            if (ring.isEmpty()) {
                continue;
            }
            double[] first = ring.get(0);
            double[] last = ring.get(ring.size() - 1);
            if (first[0] != last[0] || first[1] != last[1] || first[2] != last[2]) {
                ring.add(first.clone());
            }
            boolean clockwise = signedArea(ring) < 0;
            if (clockwise != (i == 0)) {
                java.util.Collections.reverse(ring);
            }
            parts.add(ring);
        }
    }

    private static List<double[]> vertices(Geometry geometry) {
        List<double[]> vertices = new ArrayList<>();
        for (int i = 0; i < geometry.GetPointCount(); i++) {
            vertices.add(geometry.GetPoint(i));
        }
        return vertices;
    }

    // Positive for counter-clockwise rings.
    private static double signedArea(List<double[]> ring) {
        double area = 0;
        for (int i = 0; i < ring.size(); i++) {
            double[] a = ring.get(i);
            double[] b = ring.get((i + 1) % ring.size());
            area += a[0] * b[1] - b[0] * a[1];
        }
        return area / 2;
    }

    private static void writeDbf(String path, Layer layer) throws IOException {
        FeatureDefn defn = layer.defn;
        int fieldCount = defn.GetFieldCount();
        int[] widths = new int[fieldCount];
        char[] types = new char[fieldCount];
        int recordLength = 1;
        for (int i = 0; i < fieldCount; i++) {
            switch (defn.GetFieldDefn(i).GetFieldType()) {
                case ogr.OFTInteger:
                    types[i] = 'N';
                    widths[i] = INTEGER_WIDTH;
                    break;
                case ogr.OFTReal:
                    types[i] = 'N';
                    widths[i] = REAL_WIDTH;
                    break;
                default:
                    types[i] = 'C';
                    widths[i] = STRING_WIDTH;
            }
            recordLength += widths[i];
        }
        int headerLength = 32 + 32 * fieldCount + 1;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        Calendar today = Calendar.getInstance();
        header.put((byte) 3);
        header.put((byte) (today.get(Calendar.YEAR) - 1900));
        header.put((byte) (today.get(Calendar.MONTH) + 1));
        header.put((byte) today.get(Calendar.DAY_OF_MONTH));
        header.putInt(layer.features.size());
        header.putShort((short) headerLength);
        header.putShort((short) recordLength);
        out.write(header.array());

        Set<String> usedNames = new HashSet<>();
        for (int i = 0; i < fieldCount; i++) {
            ByteBuffer descriptor = ByteBuffer.allocate(32);
            descriptor.put(fieldName(defn.GetFieldDefn(i).GetName(), usedNames));
            descriptor.position(11);
            descriptor.put((byte) types[i]);
            descriptor.position(16);
            descriptor.put((byte) widths[i]);
            descriptor.put((byte) (defn.GetFieldDefn(i).GetFieldType() == ogr.OFTReal ? REAL_DECIMALS : 0));
            out.write(descriptor.array());
        }
        out.write(0x0D);

        for (Feature feature : layer.features) {
            out.write(' ');
            for (int i = 0; i < fieldCount; i++) {
                String value = feature.GetFieldAsString(i);
                byte[] bytes = fit(value, widths[i]);
                byte[] cell = new byte[widths[i]];
                java.util.Arrays.fill(cell, (byte) ' ');
                // text is left aligned, numbers right aligned
                int offset = types[i] == 'C' ? 0 : widths[i] - bytes.length;
                System.arraycopy(bytes, 0, cell, offset, bytes.length);
                out.write(cell);
            }
        }
        out.write(0x1A);
        try (OutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
        }
    }

    // The UTF-8 bytes of the longest prefix of the text that fits the width.
    private static byte[] fit(String text, int width) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        while (bytes.length > width) {
            text = text.substring(0, text.length() - 1);
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    // Column names hold at most 10 bytes. A name that clashes after cutting gets a number suffix,
    // e.g. "descriptio" then "descript_1".
    private static byte[] fieldName(String name, Set<String> usedNames) {
        String candidate = new String(fit(name, 10), StandardCharsets.UTF_8);
        for (int n = 1; usedNames.contains(candidate.toUpperCase()); n++) {
            String suffix = "_" + n;
            candidate = new String(fit(name, 10 - suffix.length()), StandardCharsets.UTF_8) + suffix;
        }
        usedNames.add(candidate.toUpperCase());
        return candidate.getBytes(StandardCharsets.UTF_8);
    }

    // Opens a .shp and the .dbf beside it as a single layer named after the file. Feature ids
    // count records from 0.
    static DataSource read(String path) throws IOException {
        File shpFile = new File(path);
        if (!path.toLowerCase().endsWith(".shp") || !shpFile.isFile()) {
            return null;
        }
        String basePath = path.substring(0, path.length() - 4);
        String layerName = shpFile.getName().substring(0, shpFile.getName().length() - 4);

        ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(shpFile.toPath()));
        if (shp.limit() < 100 || shp.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994) {
            return null;
        }
        int fileShapeType = shp.order(ByteOrder.LITTLE_ENDIAN).getInt(32);
        // M types (21 and up) are read as 2D here and their M values are dropped; GDAL's driver
        // reports them as measured geometries.
        boolean layerZ = fileShapeType > SHP_Z && fileShapeType < SHP_M;
        int layerType;
        switch (fileShapeType % 10) {
            case SHP_POINT:
                layerType = ogr.wkbPoint;
                break;
            case SHP_POLYLINE:
                layerType = ogr.wkbLineString;
                break;
            case SHP_POLYGON:
                layerType = ogr.wkbPolygon;
                break;
            default:
                layerType = ogr.wkbMultiPoint;
        }

        DataSource dataSource = new DataSource(ogr.DRIVER_SHAPEFILE, path, false);
        // No .prj is read, so the layer has no spatial reference here; GDAL's driver builds one
        // from the .prj beside the .shp.
        Layer layer = dataSource.CreateLayer(layerName, null, layerZ ? layerType | ogr.wkb25DBit : layerType);
        List<String[]> rows = new ArrayList<>();
        File dbfFile = findSibling(basePath, ".dbf");
        if (dbfFile != null) {
            readDbf(dbfFile, findSibling(basePath, ".cpg"), layer, rows);
        }

        int position = 100;
        for (int record = 0; position + 8 <= shp.limit(); record++) {
            int contentLength = shp.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
            int content = position + 8;
            position = content + contentLength;
            String[] row = record < rows.size() ? rows.get(record) : null;
            if (row == null && record < rows.size()) {
                // deleted in the .dbf
                continue;
            }
            Feature feature = new Feature(layer.defn);
            feature.SetFID(record);
            if (row != null) {
                for (int i = 0; i < row.length; i++) {
                    feature.SetField(layer.defn.GetFieldDefn(i).GetName(), row[i]);
                }
            }
            feature.SetGeometry(readShape(shp.order(ByteOrder.LITTLE_ENDIAN), content));
            layer.CreateFeature(feature);
        }
        return dataSource;
    }

    // The sibling file with the extension in lower or upper case, or null.
    private static File findSibling(String basePath, String extension) {
        File file = new File(basePath + extension);
        if (file.isFile()) {
            return file;
        }
        file = new File(basePath + extension.toUpperCase());
        return file.isFile() ? file : null;
    }

    private static Geometry readShape(ByteBuffer shp, int content) {
        int shapeType = shp.getInt(content);
        if (shapeType == SHP_NULL) {
            return null;
        }
        boolean hasZ = shapeType > SHP_Z && shapeType < SHP_M;
        int baseType = shapeType % 10;

        if (baseType == SHP_POINT) {
            Geometry point = new Geometry(ogr.wkbPoint);
            if (hasZ) {
                point.AddPoint(shp.getDouble(content + 4), shp.getDouble(content + 12), shp.getDouble(content + 20));
            } else {
                point.AddPoint_2D(shp.getDouble(content + 4), shp.getDouble(content + 12));
            }
            return point;
        }

        int partCount;
        int pointCount;
        int pointsStart;
        int[] partStarts;
        if (baseType == SHP_MULTIPOINT) {
            pointCount = shp.getInt(content + 36);
            partCount = pointCount;
            partStarts = new int[partCount];
            for (int i = 0; i < partCount; i++) {
                partStarts[i] = i;
            }
            pointsStart = content + 40;
        } else {
            partCount = shp.getInt(content + 36);
            pointCount = shp.getInt(content + 40);
            partStarts = new int[partCount];
            for (int i = 0; i < partCount; i++) {
                partStarts[i] = shp.getInt(content + 44 + 4 * i);
            }
            pointsStart = content + 44 + 4 * partCount;
        }
        int zStart = pointsStart + 16 * pointCount + 16;

        List<Geometry> parts = new ArrayList<>();
        for (int i = 0; i < partCount; i++) {
            int end = i + 1 < partCount ? partStarts[i + 1] : pointCount;
            Geometry part = new Geometry(baseType == SHP_MULTIPOINT ? ogr.wkbPoint
                    : baseType == SHP_POLYGON ? ogr.wkbLinearRing : ogr.wkbLineString);
            for (int k = partStarts[i]; k < end; k++) {
                double x = shp.getDouble(pointsStart + 16 * k);
                double y = shp.getDouble(pointsStart + 16 * k + 8);
                if (hasZ) {
                    part.AddPoint(x, y, shp.getDouble(zStart + 8 * k));
                } else {
                    part.AddPoint_2D(x, y);
                }
            }
            parts.add(part);
        }

        if (baseType == SHP_MULTIPOINT) {
            return collect(ogr.wkbMultiPoint, parts);
        }
        if (baseType == SHP_POLYLINE) {
            return parts.size() == 1 ? parts.get(0) : collect(ogr.wkbMultiLineString, parts);
        }
        // A clockwise ring starts a new polygon, a counter-clockwise one is a hole of the polygon
        // before it.
        List<Geometry> polygons = new ArrayList<>();
        for (Geometry ring : parts) {
            if (polygons.isEmpty() || signedArea(vertices(ring)) < 0) {
                polygons.add(new Geometry(ogr.wkbPolygon));
            }
            polygons.get(polygons.size() - 1).AddGeometry(ring);
        }
        return polygons.size() == 1 ? polygons.get(0) : collect(ogr.wkbMultiPolygon, polygons);
    }

    private static Geometry collect(int type, List<Geometry> members) {
        Geometry geometry = new Geometry(type);
        for (Geometry member : members) {
            geometry.AddGeometry(member);
        }
        return geometry;
    }

    // Declares the columns on the layer and fills rows with each record's values as text. A
    // deleted record gives a null row. Text is decoded with the .cpg code page, else ISO-8859-1.
    private static void readDbf(File dbfFile, File cpgFile, Layer layer, List<String[]> rows) throws IOException {
        // The code-page byte in the .dbf header is not consulted here; GDAL's driver falls back to
        // it when there is no .cpg.
        Charset charset = StandardCharsets.ISO_8859_1;
        if (cpgFile != null) {
            String codePage = new String(Files.readAllBytes(cpgFile.toPath()), StandardCharsets.US_ASCII).trim();
            if (codePage.matches("\\d+")) {
                codePage = "windows-" + codePage;
            }
            if (Charset.isSupported(codePage)) {
                charset = Charset.forName(codePage);
            }
        }
        ByteBuffer dbf = ByteBuffer.wrap(Files.readAllBytes(dbfFile.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int recordCount = dbf.getInt(4);
        int headerLength = dbf.getShort(8) & 0xFFFF;
        int recordLength = dbf.getShort(10) & 0xFFFF;
        List<Character> types = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        List<Integer> decimals = new ArrayList<>();
        for (int offset = 32; offset + 32 <= headerLength && dbf.get(offset) != 0x0D; offset += 32) {
            int nameLength = 0;
            while (nameLength < 11 && dbf.get(offset + nameLength) != 0) {
                nameLength++;
            }
            String name = new String(dbf.array(), offset, nameLength, charset).trim();
            char type = (char) dbf.get(offset + 11);
            types.add(type);
            widths.add(dbf.get(offset + 16) & 0xFF);
            decimals.add(dbf.get(offset + 17) & 0xFF);
            // D columns become text columns here; GDAL's driver gives them a date type.
            int fieldType = ogr.OFTString;
            if (type == 'N' || type == 'F') {
                // An N column with no decimals is always a 32-bit integer column here, whatever
                // its width; GDAL's driver makes wide ones 64-bit integer or real columns.
                fieldType = type == 'F' || (dbf.get(offset + 17) & 0xFF) > 0 ? ogr.OFTReal : ogr.OFTInteger;
            }
            layer.CreateField(new FieldDefn(name, fieldType));
        }
        for (int record = 0; record < recordCount; record++) {
            int offset = headerLength + record * recordLength;
            if (offset + recordLength > dbf.limit()) {
                break;
            }
            if (dbf.get(offset) == '*') {
                rows.add(null);
                continue;
            }
            String[] row = new String[types.size()];
            int cell = offset + 1;
            for (int i = 0; i < row.length; i++) {
                String text = new String(dbf.array(), cell, widths.get(i), charset).trim();
                cell += widths.get(i);
                row[i] = cellText(types.get(i), decimals.get(i), text);
            }
            rows.add(row);
        }
    }

    // Numbers lose their padding zeros ("12.500" gives "12.5") and dates read as "2024/01/31".
    private static String cellText(char type, int decimals, String text) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            if (type == 'F' || (type == 'N' && decimals > 0)) {
                return Geometry.formatNumber(Double.parseDouble(text));
            }
            if (type == 'D' && text.length() == 8) {
                return text.substring(0, 4) + "/" + text.substring(4, 6) + "/" + text.substring(6);
            }
        } catch (NumberFormatException e) {
            return text;
        }
        return text;
    }
}
