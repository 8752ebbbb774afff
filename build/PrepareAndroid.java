/*
 * Build helper run by pom.xml (antrun, generate-sources) as `java build/PrepareAndroid.java
 * <target dir> <framework-res.apk>`. Maven puts no AAR on a class path, so this unpacks each AAR
 * that maven-dependency-plugin copied to target/aars/main (classes into target/classes) and
 * target/aars/test (classes into target/test-classes), rewrites the AAR resources into a form
 * Debian's aapt v1 and the API 29 framework-res.apk accept, and runs aapt once to make the R
 * classes of the app and of every AAR package plus target/resources.ap_ for Robolectric.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Turns the AAR archives in target/aars/main and target/aars/test into class files and one aapt
 * run, in four passes that must stay in this order. The first pass unzips each archive in sorted
 * order: jars go to the matching class directory, main package names are collected, and main
 * resources are copied into target/aar-res/<aar name>/res. Values files are held back in memory
 * during that pass. The second pass fills the static macros map from every held values file, and
 * only then rewrites each one, because a macro may be defined in one library and used in another.
 * The third pass replaces macro uses in every copied XML file. The fourth builds and runs the aapt
 * command. The static macros and lStarDefined state is shared by every helper for the whole run.
 */
public class PrepareAndroid {
    /**
     * Group 1 is the macro name and group 2 its body, which cannot contain '<'. The trailing \s*
     * also takes the following whitespace, so removing a match in fixValues leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    /**
     * DOTALL with the reluctant .*? stops each match at its own closing tag, so every
     * declare-styleable body is handled separately. Groups 1 and 3 are written back unchanged.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches either a self-closing attr or one with a body up to the first </attr>; group 1 is
     * the attribute name, which fixStyleable uses to rename and deduplicate.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Takes the API level at the end of a folder name, e.g. "values-v31" gives 31 and
     * "drawable-v21" gives 21; a folder without such a suffix does not match.
     */
    static final Pattern QUALIFIED_V = Pattern.compile("-v(\\d+)$");

    /**
     * Filled in main before fixValues or replaceMacros runs. When two libraries define the same
     * name, the values file read later wins, because put overwrites and valuesFiles keeps zip
     * order.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Spans all styleables of the run, so only the first android:lStar declaration carries
     * format="float" and every later one is a bare reference; a second format would declare the
     * attribute twice.
     */
    static boolean lStarDefined = false;

    public static void main(String[] args) throws Exception {
        // Both arguments are required; with fewer, args[0] or args[1] throws
        // ArrayIndexOutOfBoundsException before anything is deleted or written.
        Path target = Paths.get(args[0]);
        String frameworkRes = args[1];
        Path resOut = target.resolve("aar-res");
        // Clears the previous run's output so resources from an AAR that is no longer copied
        // cannot reach aapt.
        deleteTree(resOut);
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        // A LinkedHashMap keeps the values files in the order they were read, which fixes the
        // macro override order and the write order.
        Map<Path, byte[]> valuesFiles = new LinkedHashMap<>();

        // Main runs before test; only main contributes resources and package names, and test only
        // contributes classes.
        for (String kind : new String[]{"main", "test"}) {
            Path dir = target.resolve("aars").resolve(kind);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
                ds.forEach(aars::add);
            }
            // Sorting makes the order stable. A class file in a later AAR overwrites one of the
            // same name from an earlier AAR, because unjar replaces existing files.
            Collections.sort(aars);
            for (Path aar : aars) {
                // Removes every ".aar" occurrence, not only the suffix; the result names this
                // archive's folder under aar-res.
                String name = aar.getFileName().toString().replace(".aar", "");
                Path res = resOut.resolve(name);
                boolean hasRes = false;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // classes.jar and any jar under libs/ are unpacked straight into the class
                        // directory chosen for this kind.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.equals("AndroidManifest.xml")) {
                            // The manifest is searched as text for the first package attribute.
                            // Test AAR manifests are read too, but their package is ignored.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                    .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find() && kind.equals("main")) packages.add(m.group(1));
                        } else if (n.startsWith("res/") && kind.equals("main")) {
                            // The second path segment is the resource folder, e.g.
                            // "res/values-v31/values.xml" gives "values-v31".
                            String folder = n.split("/")[1];
                            Matcher v = QUALIFIED_V.matcher(folder);
                            // Skips folders qualified for API 30 or higher, so v31 files are
                            // dropped and v21 files are kept.
                            if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                            Path out = res.resolve(n);
                            Files.createDirectories(out.getParent());
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            // Values files wait for the macro pass. Other XML files are fixed and
                            // written now, and non-XML files such as images are copied byte for
                            // byte.
                            if (folder.startsWith("values")) valuesFiles.put(out, data);
                            else Files.write(out, n.endsWith(".xml") ? fixLayoutLike(data) : data);
                            hasRes = true;
                        }
                    }
                }
                // The folder joins the -S list only if at least one resource was actually written;
                // skipped v30+ entries do not count.
                if (hasRes) resDirs.add(res.resolve("res"));
            }
        }
        // Macros are defined in one library and used in others, so collect all before writing.
        for (byte[] data : valuesFiles.values()) {
            // Scans the raw text, before fixValues strips the macro elements from it.
            Matcher m = MACRO.matcher(new String(data, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<Path, byte[]> e : valuesFiles.entrySet()) {
            // Each held values file is written once, after every macro is known.
            Files.write(e.getKey(), fixValues(new String(e.getValue(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        // Macro uses can stand in any resource file.
        for (Path dir : resDirs) {
            try (var files = Files.walk(dir)) {
                // The cast turns the stream into an Iterable so a for-each loop can use the
                // checked IOException calls. The try block closes the walk.
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    String s = Files.readString(f);
                    String r = replaceMacros(s);
                    // Rewrites only files in which a macro was actually replaced.
                    if (!r.equals(s)) Files.writeString(f, r);
                }
            }
        }

        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // The paths are relative to the working directory, which must be the project root. aapt
        // gives priority to the first -S directory, so the app's own res wins over AAR res.
        // --auto-add-overlay lets the later directories add resources the app does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "--min-sdk-version", "21", "-M", "src/main/AndroidManifest.xml",
                "-I", frameworkRes, "-S", "src/main/res"));
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        // The LinkedHashSet drops repeated package names and keeps first-seen order. With no main
        // AAR the value is an empty string.
        cmd.addAll(List.of("--extra-packages", String.join(":", new LinkedHashSet<>(packages)),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output and errors straight to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A non-zero exit stops the build here, so no stale R classes or resources.ap_ go
        // unnoticed.
        if (rc != 0) throw new IllegalStateException("aapt failed with " + rc);
    }

    static String replaceMacros(String s) {
        // Files without a macro use return unchanged, and main then skips writing them.
        if (!s.contains("@macro/")) return s;
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    static String fixValues(String s) {
        // Macro definitions are removed first; their values were already gathered into macros by
        // main.
        s = MACRO.matcher(s).replaceAll("");
        // Both empty forms of an id element, self-closing here and open-close on the next line,
        // become an id item with the same name.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Only dimens whose value ends in % are rewritten, e.g. <dimen name="x">50%</dimen>
        // becomes <item type="dimen" name="x">50%</item>.
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        // framework-res of API 29 does not make android:lStar public.
        s = s.replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "");
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + fixStyleable(m.group(2)) + m.group(3)));
        m.appendTail(sb);
        return sb.toString();
    }

    static String fixStyleable(String body) {
        // Duplicates are tracked per styleable body: the first attr of a name is kept and later
        // ones become empty.
        Set<String> seen = new HashSet<>();
        Matcher m = ATTR.matcher(body);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String repl;
            if (!seen.add(name)) {
                repl = "";
            } else if (name.equals("android:lStar")) {
                // android:lStar becomes a local attr named android_lStar, declared with a float
                // format the first time and referenced afterwards.
                repl = lStarDefined ? "<attr name=\"android_lStar\"/>" : "<attr name=\"android_lStar\" format=\"float\"/>";
                lStarDefined = true;
            } else if (name.startsWith("android:")) {
                // Any other framework attr is reduced to a bare reference, dropping its format and
                // any enum or flag body.
                repl = "<attr name=\"" + name + "\"/>";
            } else {
                repl = m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(repl));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static byte[] fixLayoutLike(byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8);
        // Turns every "@id/ reference into "@+id/ so an id that is referenced but never declared
        // is still created. It also deletes android:lStar attributes.
        s = s.replace("\"@id/", "\"@+id/").replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        // The stream is not closed here; the ZipFile that supplied it is closed by the caller's
        // try block.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Skips module-info.class at any depth.
            if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Copies only the current entry, since the stream ends at that entry's end.
            // REPLACE_EXISTING lets later jars overwrite earlier ones.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted. Any failed delete is ignored.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
