/*
 * Prepares the project for a plain JVM build and a Robolectric test run. main fixes the order:
 * source links first, then fresh classes and assets directories, then each AAR unpacked into a
 * Lib, then one aapt run over the app's and libraries' res, then the R sources, then the test
 * config. The static base, out and appPackage are shared by every method, so main sets them before
 * any other step. aapt reads the res directories that unpack and fixRes produced, and writeR needs
 * both aapt's R.txt and the links in included-src.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build step that the Android Gradle plugin would do, for Maven and Robolectric:
 * links the files the include lists name into one source root, unpacks the AARs' classes onto the class path,
 * compiles src/main/res with the AARs' res through Debian's aapt, writes the R classes from aapt's R.txt,
 * and writes Robolectric's test_config.properties.
 * Usage: java build/Prepare.java BASEDIR BUILDDIR APP_PACKAGE LIST[,LIST...]
 */
public class Prepare {
    /**
     * base is the project directory and out the build directory, both absolute; every other method
     * resolves its paths against them.
     */
    static Path base, out;
    static String appPackage;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        out = Paths.get(args[1]).toAbsolutePath();
        appPackage = args[2];
        // A fourth argument replaces the default list and may name several comma-separated list
        // files, each relative to base.
        linkSources(args.length > 3 ? args[3] : "build/include.txt");
        Path classes = out.resolve("classes"), testClasses = out.resolve("test-classes");
        // Cleared on each run so that classes of an AAR removed since the last run do not stay on
        // the class path; testClasses is not cleared.
        deleteTree(classes);
        Files.createDirectories(classes);
        Path assets = out.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        Path appAssets = base.resolve("src/main/assets");
        // App assets are copied first, so an AAR asset with the same path overwrites the app's
        // one, because unpack copies with REPLACE_EXISTING.
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
        List<Lib> libs = new ArrayList<>();
        // list sorts by path, so AARs unpack in name order and a later AAR's class file replaces
        // an earlier one at the same path.
        for (Path aar : list(out.resolve("aars"), ".aar")) libs.add(unpack(aar, classes, assets));
        Set<String> mainAars = list(out.resolve("aars"), ".aar").stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        for (Path aar : list(out.resolve("aars-test"), ".aar")) {
            // A test AAR with the same file name as a main AAR is skipped, since the main copy
            // already gave its classes and resources; the others add classes to testClasses and,
            // with null assets, no assets.
            if (!mainAars.contains(aar.getFileName().toString())) libs.add(unpack(aar, testClasses, null));
        }
        // Must follow every unpack, since aapt reads each Lib's res directory after fixRes has
        // rewritten it.
        Map<String, String> symbols = aapt(libs, assets);
        writeR(libs, symbols);
        // Placed on the test class path, where Robolectric looks for it; it points at the manifest
        // and at the resources.ap_ that aapt wrote.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    // ---- sources ----

    /** Links every file of src/main/java that the lists name (globs; a line "!glob" takes files out) into included-src. */
    static void linkSources(String lists) throws IOException {
        Path src = base.resolve("src/main/java"), dest = out.resolve("included-src");
        deleteTree(dest);
        Files.createDirectories(dest);
        List<PathMatcher> in = new ArrayList<>(), not = new ArrayList<>();
        // Blank names and list files that do not exist are skipped, so a missing list only
        // includes fewer files.
        for (String name : lists.split(",")) {
            if (name.isBlank()) continue;
            Path list = base.resolve(name.trim());
            if (!Files.exists(list)) continue;
            for (String line : Files.readAllLines(list)) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                boolean neg = line.startsWith("!");
                PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + (neg ? line.substring(1) : line));
                (neg ? not : in).add(m);
            }
        }
        int n = 0;
        // stand-ins for outside code: stubs/src/<package path>, named in the lists as stubs/<glob>
        for (Path root : List.of(src, base.resolve("stubs/src"))) {
            if (!Files.isDirectory(root)) continue;
            // Files under stubs/src are matched as "stubs/" plus their path, but linked at the
            // plain package path beside the src files; if both roots hold a matching file at the
            // same path, the second link throws FileAlreadyExistsException.
            String prefix = root.equals(src) ? "" : "stubs/";
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Path rel = root.relativize(f), named = Paths.get(prefix + rel);
                    // A file is linked when at least one inclusion glob and no exclusion glob
                    // matches it; with no inclusion lines nothing is linked.
                    if (in.stream().anyMatch(m -> m.matches(named)) && not.stream().noneMatch(m -> m.matches(named))) {
                        Path link = dest.resolve(rel.toString());
                        Files.createDirectories(link.getParent());
                        // A symbolic link, so edits to an already included file show in
                        // included-src without running this step again.
                        Files.createSymbolicLink(link, f);
                        n++;
                    }
                }
            }
        }
        System.out.println("[prepare] " + n + " source files included");
    }

    // ---- AARs ----

    static class Lib {
        /**
         * name is the AAR file name without .aar and pkg the package of its manifest; pkg, res and
         * rtxt stay null when the AAR lacks a package attribute, a res/ directory or an R.txt.
         */
        String name, pkg;
        Path res, rtxt;
    }

    static Lib unpack(Path aar, Path classes, Path assets) throws IOException {
        Lib lib = new Lib();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        // Each AAR gets its own resource directory, emptied first so resources of an older copy of
        // the AAR do not remain.
        Path dir = out.resolve("aar-res/" + lib.name);
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ are unpacked into the same directory,
                // entry by entry.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // Jar signature and manifest files are skipped; other META-INF entries
                            // are kept.
                            if (c.isDirectory() || c.getName().matches("META-INF/.*\\.(SF|RSA|DSA|MF)")) continue;
                            Path t = classes.resolve(c.getName());
                            Files.createDirectories(t.getParent());
                            Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (n.startsWith("res/")) {
                    Path t = dir.resolve(n);
                    Files.createDirectories(t.getParent());
                    try (InputStream s = zip.getInputStream(e)) { Files.copy(s, t, StandardCopyOption.REPLACE_EXISTING); }
                } else if (n.startsWith("assets/") && assets != null) {
                    // substring(7) drops "assets/", so "assets/fonts/a.ttf" lands at fonts/a.ttf
                    // under the shared assets directory.
                    Path t = assets.resolve(n.substring(7));
                    Files.createDirectories(t.getParent());
                    try (InputStream s = zip.getInputStream(e)) { Files.copy(s, t, StandardCopyOption.REPLACE_EXISTING); }
                } else if (n.equals("R.txt")) {
                    lib.rtxt = dir.resolve("R.txt");
                    try (InputStream s = zip.getInputStream(e)) { Files.copy(s, lib.rtxt, StandardCopyOption.REPLACE_EXISTING); }
                } else if (n.equals("AndroidManifest.xml")) {
                    try (InputStream s = zip.getInputStream(e)) {
                        // Takes the first package attribute of the manifest text; without one pkg
                        // stays null and writeR makes no R for this library.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(s.readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) lib.pkg = m.group(1);
                    }
                }
            }
        }
        if (Files.isDirectory(dir.resolve("res"))) {
            lib.res = dir.resolve("res");
            fixRes(lib.res);
        }
        return lib;
    }

    /** The smallest changes that let aapt v1 (API 29) read current library resources. */
    static void fixRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // The pattern also eats the whitespace after a macro, so removing the definitions leaves
        // no blank lines.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // All definitions are collected before any file is rewritten, so a file can use a macro
        // that another file defines.
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).strip());
        }
        for (Path f : files) {
            String s = Files.readString(f), t = s;
            t = macro.matcher(t).replaceAll("");
            // At most three rounds, so a macro whose value refers to another macro resolves up to
            // three levels; references are replaced only when followed by "<" or when they are a
            // whole quoted attribute value.
            for (int i = 0; i < 3 && t.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            }
            t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // This line and the next drop the format of an android: attribute, whichever of the
            // two attributes comes first.
            t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
            // A percentage dimen becomes a fraction item, for example <dimen name="w">50%</dimen>
            // turns into <item type="dimen" format="fraction" name="w">50%</item>.
            t = t.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // The android:lStar declaration becomes a local float attribute lStar, and the next
            // line removes every android:lStar attribute set in the XML.
            t = t.replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"lStar\" format=\"float\"/>");
            t = t.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            // In every layout directory, such as layout-land, each "@id/ reference becomes "@+id/,
            // so aapt creates the id even where no file declares it.
            if (f.getParent().getFileName().toString().startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    // ---- aapt and R ----

    static Map<String, String> aapt(List<Lib> libs, Path assets) throws Exception {
        Path gen = out.resolve("aapt-gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package directories in -J, and --auto-add-overlay lets a later -S
        // directory add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "--max-res-version", "29", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk"));
        // The app's res comes first, then each library's res in the sorted order of libs.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Lib l : libs) if (l.res != null) cmd.addAll(List.of("-S", l.res.toString()));
        cmd.addAll(List.of("-A", assets.toString(), "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString(),
                "--output-text-symbols", out.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's messages reach the console through inheritIO; a nonzero exit stops the build
        // before any R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            // R.txt lines are "type class name value", so "int id title 0x7f0a0001" becomes key
            // "id title" with value "int 0x7f0a0001"; the limit of 4 keeps a styleable array's "{
            // 0x1, 0x2 }" whole.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) symbols.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return symbols;
    }

    /** The app's R packages (every R the included code imports that no AAR owns) get every symbol; each AAR's
     *  package gets the symbols of its own R.txt; all with the ids of the one aapt run. */
    static void writeR(List<Lib> libs, Map<String, String> symbols) throws IOException {
        Path dir = out.resolve("generated-sources/r");
        deleteTree(dir);
        Set<String> libPkgs = new HashSet<>();
        // Sorted by package so output is stable; the LinkedHashSet keeps R.txt order and merges
        // two AARs that declare the same package.
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        for (Lib l : libs) {
            if (l.pkg == null) continue;
            libPkgs.add(l.pkg);
            Set<String> set = libSymbols.computeIfAbsent(l.pkg, k -> new LinkedHashSet<>());
            if (l.rtxt != null) for (String line : Files.readAllLines(l.rtxt)) {
                String[] parts = line.split(" ", 4);
                // Only the type and name are kept; the values always come from the app's aapt run,
                // so library ids match resources.ap_.
                if (parts.length == 4) set.add(parts[1] + " " + parts[2]);
            }
        }
        // appPackage always gets an R, even when no source refers to it.
        Set<String> appPkgs = new TreeSet<>(List.of(appPackage));
        // Group 1 catches an import of some package's R, group 2 a fully qualified use such as
        // a.b.R.string.x.
        Pattern imp = Pattern.compile("(?m)^import\\s+([a-z][\\w.]*)\\.R\\s*;?\\s*$|\\b([a-z][a-z0-9_]*(?:\\.[a-z][a-z0-9_]*)+)\\.R\\.(?:id|string|layout|drawable|color|dimen|style|attr|styleable|plurals|array|menu|navigation|xml|raw|font|anim|bool|integer|mipmap|animator|interpolator|transition)\\b");
        try (Stream<Path> s = Files.walk(out.resolve("included-src"))) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().matches(".*\\.(kt|java)"))::iterator) {
                String text = Files.readString(f);
                Matcher m = imp.matcher(text);
                // a file that names R without importing one uses its own package's R
                Matcher own = Pattern.compile("(?m)^package\\s+([\\w.]+)").matcher(text);
                // A file that imports no R but uses a bare R.<type> reference adds the package of
                // its own package line.
                if (!text.matches("(?s).*\\bimport\\s+[\\w.]+\\.R\\b.*") && text.matches("(?s).*(?<![\\w.])R\\.(id|string|layout|drawable|color|dimen|style|attr|styleable|plurals|array|menu|xml|raw|font|anim|bool|integer|mipmap)\\b.*") && own.find()) {
                    if (!libPkgs.contains(own.group(1))) appPkgs.add(own.group(1));
                }
                while (m.find()) {
                    String pkg = m.group(1) != null ? m.group(1) : m.group(2);
                    // Packages that an AAR declares are left to that AAR's smaller R.
                    if (!libPkgs.contains(pkg)) appPkgs.add(pkg);
                }
            }
        }
        for (String pkg : appPkgs) writeR(dir, pkg, symbols.keySet(), symbols);
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) writeR(dir, e.getKey(), e.getValue(), symbols);
    }

    /**
     * Emits one R.java with a nested class per resource type, sorted by type through the TreeMap.
     */
    static void writeR(Path dir, String pkg, Collection<String> names, Map<String, String> symbols) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String key : names) {
            String value = symbols.get(key);
            String[] tn = key.split(" ");
            // A styleable like "Foo_android_textColor" that aapt's R.txt lacks is looked up as
            // "Foo_textColor"; names still without a value are dropped.
            if (value == null && tn[0].equals("styleable")) value = symbols.get("styleable " + tn[1].replace("_android_", "_"));
            if (value == null) continue;
            String[] kv = value.split(" ", 2);
            // int fields become final constants, for example "public static final int title =
            // 0x7f0a0001;", while int[] fields stay non-final and get "new int[] { ... }".
            boolean array = kv[0].equals("int[]");
            types.computeIfAbsent(tn[0], k -> new StringBuilder()).append("    public static ").append(array ? "" : "final ")
                    .append(kv[0]).append(' ').append(tn[1]).append(" = ").append(array ? "new int[] " + kv[1] : kv[1]).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        sb.append("}\n");
        Path f = dir.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }

    // ---- files ----

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing directory yields an empty list; the sort makes the order of AARs stable.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList()); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // Files.walk gives each directory before its contents, so the target directory
                // exists before a file is copied into it.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // NOFOLLOW_LINKS lets a dangling symbolic link still count as existing.
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parents; Files.walk does not follow
            // links, so a link in included-src is removed without touching its target.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
