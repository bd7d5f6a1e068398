// Build step run by Maven (exec-maven-plugin, generate-sources): puts the AAR libraries on the class path and
// links the Android resources with Debian's aapt, as Gradle's Android plugin does on a real build.
//   1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (target/aars) or, for Robolectric's
//      own AARs, into target/test-classes (target/test-aars);
//   2. copies each library's res/ to target/aar-res, rewritten to the syntax aapt v1 reads;
//   3. derives res/values/public.xml from the first commit's R.java so the app keeps its numeric ids;
//   4. runs aapt: target/surveyor.ap_ and the app's R.java; writes each library's R from its R.txt;
//   5. writes com/android/tools/test_config.properties for Robolectric.
// Usage: java build/Build.java <project dir>

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * main runs each stage once, in an order the later stages depend on. The AARs are unpacked first,
 * so their res copies and manifests exist. The app's res is then copied and rewritten before
 * public.xml is derived from it. aapt links that tree together with the ordered library trees, and
 * writeLibraryRs reads aapt's app R.java before that file is moved aside. The String[] tuples
 * built while unpacking carry each library through ordering and into R generation. The static base
 * and target fields are the only shared state, and the helpers that read them assume main has
 * already set them.
 */
public class Build {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is required: with no argument this line throws before anything is written.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // Holds the names, without .aar, of the AARs already unpacked onto the main class path.
        // The test loop checks it so that an AAR present in both folders is unpacked only once,
        // into target/classes.
        Set<String> mainAars = new TreeSet<>();
        // Index 3 is null when the AAR has no manifest or its manifest has no package attribute,
        // and writeLibraryRs then writes no R for that library.
        List<String[]> libraries = new ArrayList<>(); // {name, res dir, R.txt, package}
        // list returns the AARs sorted by path, so libraries ends up in file-name order, and a
        // missing aars folder just gives no libraries.
        for (Path aar : list(target.resolve("aars"), ".aar")) {
            // The anchored regex strips only a trailing .aar: material-1.9.0.aar becomes
            // material-1.9.0, which is the form orderedLibraries matches its prefixes against.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            mainAars.add(name);
            Path out = target.resolve("aar-res").resolve(name);
            unpackAar(aar, classes, out);
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            libraries.add(new String[]{name, out.resolve("res").toString(), out.resolve("R.txt").toString(), pkg});
        }
        for (Path aar : list(target.resolve("test-aars"), ".aar")) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // A null resOut unpacks classes only, so test AARs add no resources to the aapt link.
            if (!mainAars.contains(name)) unpackAar(aar, testClasses, null);
        }

        Path appRes = target.resolve("app-res");
        // The copy is rebuilt on every run because the next two steps move files and add
        // values/public.xml inside it, never inside src/main/res.
        deleteTree(appRes);
        copyTree(base.resolve("src/main/res"), appRes);
        // This must run before writePublicXml. Once the graphs live under xml/, no navigation/
        // resource is defined, so R.java fields of class navigation find no match and get no
        // public entry.
        navigationAsXml(appRes);
        writePublicXml(appRes);

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // When several -S directories define the same resource, aapt uses the first one, so the
        // app's own res goes first and the library order below settles conflicts between
        // libraries. -m together with -J writes R.java into package folders, here
        // ro/cyratia/surveyor.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-I", target.resolve("aapt/android-all-14.jar").toString(),
                "-S", appRes.toString()));
        // Libraries whose AAR had no res folder are left out, so aapt is given only directories
        // that exist.
        for (String[] lib : orderedLibraries(libraries))
            if (Files.isDirectory(Paths.get(lib[1]))) { cmd.add("-S"); cmd.add(lib[1]); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("surveyor.ap_").toString()));
        // stderr is merged into stdout and read to the end before waitFor, so a process with a lot
        // of output cannot stall on a full pipe while this side waits.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // Three known warning patterns are dropped and every other line is echoed. This happens
        // before the exit check, so aapt's own error text is shown when the build then fails.
        for (String line : output.split("\n"))
            if (!line.isBlank() && !line.contains("entryCount") && !line.contains("larger than entry count")
                    && !line.contains("Package not found for resource #0101")) System.out.println(line);
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + ")");

        // Reads aapt's app R.java at ro/cyratia/surveyor/R.java, so it has to run before the move
        // below takes that file away.
        writeLibraryRs(rDir, libraries);
        // The first commit's R.java is excluded from the compile by its path (ro/cyratia/surveyor/R.java), which
        // would exclude this one too: it moves to a path of its own (javac doesn't mind where a listed file is).
        Path appR = rDir.resolve("app/R.java");
        Files.createDirectories(appR.getParent());
        // A plain move without replace succeeds here because rDir was emptied and recreated above,
        // so app/R.java cannot already exist.
        Files.move(rDir.resolve("ro/cyratia/surveyor/R.java"), appR);

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("surveyor.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=ro.cyratia.surveyor\n");
    }

    /**
     * Returns the direct entries of dir whose path ends in suffix, sorted. A missing dir gives an
     * empty list instead of an exception.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(suffix)).sorted().toList();
        }
    }

    /** Unpacks classes.jar and libs/*.jar into classDir; res/, R.txt and the manifest into resOut. */
    static void unpackAar(Path aar, Path classDir, Path resOut) throws IOException {
        // Only the per-AAR resource folder is cleared. classDir is shared by all AARs, so files
        // build up there and a later AAR's same-named class replaces an earlier one.
        if (resOut != null) deleteTree(resOut);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // Each jar's META-INF is skipped, so the manifests and signature files
                            // of different jars do not overwrite one another in classDir.
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path f = classDir.resolve(c.getName());
                            Files.createDirectories(f.getParent());
                            // Copying from the ZipInputStream stops at the end of the current
                            // entry, which leaves the stream ready for the next getNextEntry.
                            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (resOut != null && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    Path f = resOut.resolve(n);
                    Files.createDirectories(f.getParent());
                    // Each resource entry is read fully into memory so its XML can be rewritten as
                    // a string. Every other entry keeps its exact bytes.
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    if (n.startsWith("res/") && n.endsWith(".xml"))
                        data = forAapt1(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(f, data);
                }
            }
        }
        // This runs after every entry is written, because a macro defined in one values file may
        // be used in another file of the same AAR.
        if (resOut != null && Files.isDirectory(resOut.resolve("res"))) inlineMacros(resOut.resolve("res"));
    }

    /** Rewrites the aapt2-only syntax of a library resource file. */
    static String forAapt1(String name, String xml) {
        // Rules are chosen by directory prefix, so qualified folders such as values-v21 or
        // layout-land get the same rewrite. Files in any other folder are returned unchanged.
        if (name.startsWith("res/values")) {
            // For example, <id name="a"/> becomes <item type="id" name="a"/>; the next line does
            // the same for an empty <id> element written with a closing tag.
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
            // name="w">50%</item>; only dimen values ending in % are rewritten.
            xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            xml = stripStyleableFormats(xml);
        } else if (name.startsWith("res/layout")) {
            // Every quoted @id/ reference in a layout becomes @+id/, so the layout that uses an id
            // also creates it.
            xml = xml.replaceAll("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /** Inside declare-styleable: android: attrs lose format=, duplicate attrs go. */
    static String stripStyleableFormats(String xml) {
        // Each styleable block is rewritten on its own. Text outside the blocks passes through
        // appendReplacement and appendTail unchanged.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            // This removes format= whether it comes before or after name, but only for android:
            // attrs. For example, <attr name="android:text" format="string"/> becomes <attr
            // name="android:text"/>.
            block = block.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            // A new set is made for each block, so an attr that appears in two different
            // styleables stays in both, and only repeats inside one block are dropped.
            Set<String> seen = new HashSet<>();
            // The match includes trailing whitespace, so a dropped attr leaves no empty line. It
            // covers self-closing attrs as well as attrs with a body, such as enum values.
            Matcher a = Pattern.compile("(?s)<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)\\s*").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(b);
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Replaces each @macro/x use with the macro's value and drops the definitions. */
    static void inlineMacros(Path res) throws IOException {
        // Maps each macro name to its trimmed body, shared across every file under res. If two
        // files define the same name, the file walked later wins.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("(?s)<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*");
        List<Path> files;
        try (var s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).toList();
        }
        for (Path f : files) {
            String xml = Files.readString(f);
            Matcher m = def.matcher(xml);
            boolean found = false;
            // In the first pass, definitions are collected, and only files that had any are
            // rewritten, with those definitions removed.
            while (m.find()) { macros.put(m.group(1), m.group(2).trim()); found = true; }
            if (found) Files.writeString(f, def.matcher(xml).replaceAll(""));
        }
        // With no definitions there is nothing to substitute, so the second pass is skipped.
        if (macros.isEmpty()) return;
        for (Path f : files) {
            String xml = Files.readString(f);
            if (!xml.contains("@macro/")) continue;
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            Files.writeString(f, sb.toString());
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found in the raw manifest text. A missing file or a
        // missing attribute gives null.
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** The -S order that links: material, navigation-ui, preference, colorpicker, osmdroid, appcompat, ... then the rest. */
    static List<String[]> orderedLibraries(List<String[]> libraries) {
        List<String> first = List.of("material-", "navigation-ui-", "preference-", "colorpickerview-", "osmdroid-android-",
                "appcompat-1", "appcompat-resources-", "constraintlayout-");
        // Sorts a copy, so the caller's list keeps its file-name order for writeLibraryRs.
        // List.sort is stable, so libraries with equal keys keep that order among themselves.
        List<String[]> ordered = new ArrayList<>(libraries);
        // The key is the index of the first prefix the name starts with, and unmatched names get
        // 8, so they come last. For example, appcompat-1.6.1 gets 5, while
        // appcompat-resources-1.6.1 does not match appcompat-1 and gets 6.
        ordered.sort(Comparator.comparingInt(lib -> {
            for (int i = 0; i < first.size(); i++) if (lib[0].startsWith(first.get(i))) return i;
            return first.size();
        }));
        return ordered;
    }

    /** aapt v1 knows no navigation type: the graphs become xml resources, which NavInflater reads the same way. */
    static void navigationAsXml(Path res) throws IOException {
        Path navigation = res.resolve("navigation");
        if (!Files.isDirectory(navigation)) return;
        Files.createDirectories(res.resolve("xml"));
        // Files.move without replace throws if xml/ already holds a file of the same name. The
        // delete below succeeds only if every file in the folder ended in .xml and was moved.
        for (Path f : list(navigation, ".xml")) Files.move(f, res.resolve("xml").resolve(f.getFileName()));
        Files.delete(navigation);
        // References are rewritten in every XML file under res to follow the moved files:
        // @navigation/main becomes @xml/main.
        try (var s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).toList()) {
                String xml = Files.readString(f);
                if (xml.contains("@navigation/")) Files.writeString(f, xml.replace("@navigation/", "@xml/"));
            }
        }
    }

    /** res/values/public.xml: the ids of the first commit's R.java, for each resource that src/main/res defines. */
    static void writePublicXml(Path res) throws IOException {
        // The committed R.java must exist; if it does not, reading it below throws.
        Path rJava = base.resolve("src/main/java/ro/cyratia/surveyor/R.java");
        Set<String> defined = definedResources(res);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Holds the name of the inner class most recently opened in R.java, such as string after
        // public static final class string {, and each field is counted under it.
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = Pattern.compile("int (\\w+) = (0x[0-9a-f]+);").matcher(line);
            // Only int fields with a hex value match, so styleable int[] arrays and their decimal
            // index fields are skipped. Fields before any inner class, or in R itself, are
            // ignored.
            if (f.find() && type != null && !type.equals("R")) {
                String name = f.group(1);
                // Field names use underscores where resource names may use dots, so a style field
                // is tried as it stands first and then with dots: Theme_App is looked up as
                // style/Theme.App.
                String resName = type.equals("style") && !defined.contains("style/" + name) ? name.replace('_', '.') : name;
                // Fields for resources that src/main/res does not define, such as library
                // resources in the merged R, get no public entry.
                if (!defined.contains(type + "/" + resName)) continue;
                // aapt v1 wants a public id defined in values/, not only by @+id in a layout
                if (type.equals("id")) sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                sb.append("  <public type=\"").append(type).append("\" name=\"").append(resName)
                        .append("\" id=\"").append(f.group(2)).append("\"/>\n");
            }
        }
        sb.append("</resources>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), sb.toString());
    }

    /**
     * Returns type/name keys for everything the res tree defines, and writePublicXml matches
     * R.java fields against these keys.
     */
    static Set<String> definedResources(Path res) throws IOException {
        Set<String> defined = new HashSet<>();
        Pattern values = Pattern.compile("<(string|color|dimen|style|string-array|integer-array|array|item|bool|integer|plurals|attr)\\s+([^>]*?)name=\"([^\"]+)\"([^>]*)>");
        Pattern type = Pattern.compile("type=\"(\\w+)\"");
        Pattern ids = Pattern.compile("@\\+id/(\\w+)");
        try (var dirs = Files.list(res)) {
            for (Path dir : dirs.toList()) {
                // The folder's qualifiers are dropped, so drawable-hdpi and drawable both count as
                // drawable.
                String kind = dir.getFileName().toString().split("-")[0];
                try (var s = Files.list(dir)) {
                    for (Path f : s.toList()) {
                        String file = f.getFileName().toString();
                        // Outside values, every file defines a resource named by its file name up
                        // to the first dot: ic_pin.9.png gives drawable/ic_pin. A file name with
                        // no dot makes substring throw.
                        if (!kind.equals("values")) defined.add(kind + "/" + file.substring(0, file.indexOf('.')));
                        if (!file.endsWith(".xml")) continue;
                        String xml = Files.readString(f);
                        Matcher m = ids.matcher(xml);
                        while (m.find()) defined.add("id/" + m.group(1));
                        if (!kind.equals("values")) continue;
                        m = values.matcher(xml);
                        while (m.find()) {
                            String t = m.group(1);
                            if (t.endsWith("array")) t = "array";
                            // An <item> counts only if it has a type= attribute, searched for in
                            // the text both before and after name=. For example, <item type="id"
                            // name="a"/> gives id/a, while a style's <item name="x"> is skipped.
                            if (t.equals("item")) {
                                Matcher tm = type.matcher(m.group(2) + m.group(4));
                                if (!tm.find()) continue;
                                t = tm.group(1);
                            }
                            defined.add(t + "/" + m.group(3));
                        }
                    }
                }
            }
        }
        return defined;
    }

    /** Each library's R, with its R.txt names and the values of the app's merged R. */
    static void writeLibraryRs(Path rDir, List<String[]> libraries) throws IOException {
        // Reads aapt's newly generated app R.java, so that file must still be at its package path
        // when this runs.
        Path appR = rDir.resolve("ro/cyratia/surveyor/R.java");
        Map<String, String> values = new HashMap<>(); // "type/name" -> value text
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{");
        Pattern field = Pattern.compile("public static final int(\\[\\])? (\\w+)\\s*=\\s*(.*?);\\s*$");
        // pending collects an int[] initializer that spans several lines, trimming each line and
        // joining them until a line holding ';' ends it. The stored value stops before the last
        // ';'.
        StringBuilder pending = null;
        String pendingName = null;
        for (String line : Files.readAllLines(appR)) {
            if (pending != null) {
                pending.append(line.trim());
                if (line.contains(";")) {
                    String v = pending.toString();
                    values.put(type + "/" + pendingName, v.substring(0, v.lastIndexOf(';')));
                    pending = null;
                }
                continue;
            }
            Matcher c = cls.matcher(line);
            // Field keys use the latest inner class name, the same type names that R.txt has in
            // its second column.
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = field.matcher(line);
            if (f.find()) { values.put(type + "/" + f.group(2), f.group(3)); continue; }
            Matcher arr = Pattern.compile("public static final int\\[\\] (\\w+)\\s*=\\s*(.*)$").matcher(line);
            if (arr.find()) { pendingName = arr.group(1); pending = new StringBuilder(arr.group(2)); }
        }
        // The app's own package is marked done from the start, so no library R overwrites the
        // app's R, and done.add rejects any later library that declares a package already written.
        Set<String> done = new HashSet<>(Set.of("ro.cyratia.surveyor"));
        for (String[] lib : libraries) {
            Path rTxt = Paths.get(lib[2]);
            // Skips any library with no package, no R.txt, or a package already written.
            if (lib[3] == null || !Files.exists(rTxt) || !done.add(lib[3])) continue;
            // TreeMap orders the inner classes alphabetically, while fields inside a class keep
            // their R.txt order.
            Map<String, List<String>> byType = new TreeMap<>();
            for (String line : Files.readAllLines(rTxt)) {
                // An R.txt line holds the java type, resource type, name and value. The limit of 4
                // keeps a multi-word value whole: int[] styleable Foo { 0x7f040001, 0x7f040002 }
                // gives { 0x7f040001, 0x7f040002 } as parts[3].
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                // The value from the app's merged R is used first, so library code sees the same
                // numbers as the linked package. The R.txt value is the fallback for names the
                // app's R lacks.
                String v = values.get(parts[1] + "/" + parts[2]);
                if (v == null) v = parts[3];
                byType.computeIfAbsent(parts[1], k -> new ArrayList<>()).add("    public static final "
                        + parts[0] + " " + parts[2] + " = " + v + ";");
            }
            StringBuilder sb = new StringBuilder("package " + lib[3] + ";\n\npublic final class R {\n");
            for (var e : byType.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n");
                for (String l : e.getValue()) sb.append("  ").append(l).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The file goes under rDir by package, so package com.example.lib is written to
            // com/example/lib/R.java.
            Path out = rDir.resolve(lib[3].replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source still produces an empty target, so later steps always find the
        // directory.
        if (!Files.isDirectory(from)) { Files.createDirectories(to); return; }
        try (var s = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each parent exists before a
            // file is copied into it.
            for (Path f : s.toList()) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse path order puts every child before its parent, so each directory is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
