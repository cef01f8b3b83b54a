// Stand-in for the host (Minecraft): the en_us translation table read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Loads one English table on first use from every assets/NAMESPACE/lang/en_us.json on the class
 * path and answers lookups from it. Vanilla Minecraft's default table comes only from its own
 * namespace's file, and its Language is abstract and can be replaced through inject. This stub
 * merges all namespaces, is concrete, and has no inject.
 */
public class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> table;

    protected Language(Map<String, String> table) {
        this.table = Collections.unmodifiableMap(new LinkedHashMap<>(table));
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                l = instance;
            }
        }
        return l;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        String v = table.get(key);
        return v != null ? v : fallback;
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }

    // ── loading ─────────────────────────────────────────────────────────────

    private static Language loadDefault() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        Map<String, String> table = new LinkedHashMap<>();
        // Values are kept as read. Vanilla's loader also rewrites %d and %f conversions to %s,
        // which this stub leaves to the formatting in MutableComponent.
        for (URL url : findLangFiles(cl)) {
            try (InputStream in = url.openStream()) {
                // Where two files give the same key, the one found first wins, as with class path resources.
                FlatJson.read(new String(in.readAllBytes(), StandardCharsets.UTF_8)).forEach(table::putIfAbsent);
            } catch (IOException e) {
                // A file that cannot be read, or that FlatJson rejects as not flat string JSON,
                // fails the whole load here; vanilla logs such a file and goes on without it.
                throw new UncheckedIOException("Cannot read " + url, e);
            }
        }
        return new Language(table);
    }

    /** Every assets/NAMESPACE/lang/en_us.json under each classpath root, directories and jars alike, in class path order. */
    private static Set<URL> findLangFiles(ClassLoader cl) {
        Set<String> seen = new LinkedHashSet<>();
        Set<URL> found = new LinkedHashSet<>();
        try {
            // The class path's own entries first, in order: jars built without directory entries
            // have no "assets" resource for the class loader to find.
            String cp = System.getProperty("java.class.path", "");
            Set<File> visited = new LinkedHashSet<>();
            for (String entry : cp.split(File.pathSeparator)) {
                if (!entry.isEmpty()) scanRoot(new File(entry), visited, seen, found);
            }
            // Then whatever else the class loader sees (a test runner's own class path, say).
            for (String dir : new String[] {"assets", "assets/"}) {
                Enumeration<URL> roots = cl.getResources(dir);
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        scanAssetsDir(Paths.get(root.toURI()), seen, found);
                    } else if ("jar".equals(root.getProtocol())) {
                        JarURLConnection conn = (JarURLConnection) root.openConnection();
                        conn.setUseCaches(false);
                        scanJar(new File(conn.getJarFileURL().toURI()), seen, found);
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot list language files", e);
        }
        return found;
    }

    /** A class path root; a jar's manifest Class-Path (as a test runner's booter jar has) is followed too. */
    private static void scanRoot(File root, Set<File> visited, Set<String> seen, Set<URL> found)
            throws IOException, java.net.URISyntaxException {
        if (!visited.add(root.getAbsoluteFile())) return;
        if (root.isDirectory()) {
            scanAssetsDir(root.toPath().resolve("assets"), seen, found);
        } else if (root.isFile() && root.getName().endsWith(".jar")) {
            scanJar(root, seen, found);
            try (JarFile jf = new JarFile(root)) {
                java.util.jar.Manifest mf = jf.getManifest();
                String more = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                if (more == null) return;
                for (String ref : more.trim().split("\\s+")) {
                    if (ref.isEmpty()) continue;
                    URL u = new URL(root.toURI().toURL(), ref);
                    if ("file".equals(u.getProtocol())) scanRoot(new File(u.toURI()), visited, seen, found);
                }
            }
        }
    }

    private static void scanAssetsDir(Path assets, Set<String> seen, Set<URL> found) throws IOException {
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path ns : (Iterable<Path>) namespaces.sorted()::iterator) {
                Path lang = ns.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(lang)) add(lang.toUri().toURL(), seen, found);
            }
        }
    }

    private static void scanJar(File jar, Set<String> seen, Set<URL> found) throws IOException {
        try (JarFile jf = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (LANG_ENTRY.matcher(name).matches()) {
                    add(new URL("jar:" + jar.toURI().toURL() + "!/" + name), seen, found);
                }
            }
        }
    }

    private static void add(URL url, Set<String> seen, Set<URL> found) {
        if (seen.add(url.toString())) found.add(url);
    }

    /** Reads a flat JSON object whose values are strings: {"key": "value", ...}. */
    static final class FlatJson {
        private final String s;
        private int pos;

        private FlatJson(String s) { this.s = s; }

        static Map<String, String> read(String text) {
            FlatJson p = new FlatJson(text);
            Map<String, String> out = new LinkedHashMap<>();
            p.skipWs();
            if (p.pos < p.s.length() && p.s.charAt(p.pos) == '\uFEFF') { p.pos++; p.skipWs(); }
            p.expect('{');
            p.skipWs();
            if (p.peek() == '}') { p.pos++; return out; }
            while (true) {
                p.skipWs();
                String k = p.string();
                p.skipWs();
                p.expect(':');
                p.skipWs();
                out.put(k, p.string());
                p.skipWs();
                char c = p.next();
                if (c == '}') return out;
                if (c != ',') throw p.error("',' or '}'");
            }
        }

        private char peek() {
            if (pos >= s.length()) throw error("more input");
            return s.charAt(pos);
        }

        private char next() {
            char c = peek();
            pos++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) throw error("'" + c + "'");
        }

        private void skipWs() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = next();
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = next();
                switch (e) {
                    case '"', '\\', '/' -> sb.append(e);
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> {
                        if (pos + 4 > s.length()) throw error("four hex digits");
                        sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                        pos += 4;
                    }
                    default -> throw error("an escape character");
                }
            }
        }

        private IllegalArgumentException error(String expected) {
            return new IllegalArgumentException("Bad language JSON: expected " + expected + " at offset " + pos);
        }
    }
}
