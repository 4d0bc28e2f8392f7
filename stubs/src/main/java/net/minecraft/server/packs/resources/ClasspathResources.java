package net.minecraft.server.packs.resources;
// Stand-in for Minecraft (resource/data pack scanning); not the real code.

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {}

    public static Map<String, byte[]> list(String folderPrefix) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        // Keeps the first copy found for each path, whereas the game's resource manager lets a
        // higher pack override lower ones.
        listAll(folderPrefix).forEach((k, v) -> out.put(k, v.get(0)));
        return out;
    }

    public static Map<String, List<byte[]>> listAll(String folderPrefix) {
        String prefix = folderPrefix.startsWith("/") ? folderPrefix.substring(1) : folderPrefix;
        Map<String, List<byte[]>> out = new LinkedHashMap<>();
        for (File root : roots(prefix)) {
            try {
                if (root.isDirectory()) scanDir(root.toPath(), prefix, out);
                else if (root.isFile()) scanJar(root, prefix, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    private static Set<File> roots(String prefix) {
        Set<File> roots = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) addRoot(new File(entry), roots);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ClasspathResources.class.getClassLoader();
        String top = prefix.contains("/") ? prefix.substring(0, prefix.indexOf('/')) : prefix;
        try {
            for (String probe : List.of(top, top + "/")) {
                Enumeration<URL> urls = loader.getResources(probe);
                while (urls.hasMoreElements()) {
                    File f = rootOf(urls.nextElement(), probe);
                    if (f != null) addRoot(f, roots);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return roots;
    }

    private static void addRoot(File f, Set<File> roots) {
        File abs = f.toPath().toAbsolutePath().normalize().toFile();
        if (!roots.add(abs) || !abs.isFile() || !abs.getName().endsWith(".jar")) return;

        try (JarFile jar = new JarFile(abs)) {
            Manifest mf = jar.getManifest();
            String classPath = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath == null) return;
            for (String part : classPath.trim().split("\\s+")) {
                try {
                    URI uri = abs.getParentFile().toURI().resolve(part);
                    if ("file".equals(uri.getScheme())) addRoot(new File(uri), roots);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static File rootOf(URL url, String probe) {
        try {
            if ("file".equals(url.getProtocol())) {
                File f = new File(url.toURI());
                int depth = probe.replaceAll("/+$", "").split("/").length;
                for (int i = 0; i < depth && f != null; i++) f = f.getParentFile();
                return f;
            }
            if ("jar".equals(url.getProtocol())) {
                String s = url.getPath();
                int bang = s.indexOf("!/");
                if (bang > 0 && s.startsWith("file:")) return new File(new URI(s.substring(0, bang)));
            }
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    private static void scanDir(Path root, String prefix, Map<String, List<byte[]>> out) throws IOException {
        Path start = root.resolve(prefix);
        if (!Files.exists(start)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(start)) {
            files = s.filter(Files::isRegularFile).sorted().toList();
        }
        for (Path p : files) {
            String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
            out.computeIfAbsent(rel, k -> new ArrayList<>()).add(Files.readAllBytes(p));
        }
    }

    private static void scanJar(File file, String prefix, Map<String, List<byte[]>> out) throws IOException {
        if (!file.getName().endsWith(".jar") && !file.getName().endsWith(".zip")) return;
        try (JarFile jar = new JarFile(file)) {
            List<JarEntry> entries = jar.stream()
                    .filter(e -> !e.isDirectory() && e.getName().startsWith(prefix))
                    .sorted(java.util.Comparator.comparing(JarEntry::getName)).toList();
            for (JarEntry e : entries) {
                try (InputStream in = jar.getInputStream(e)) {
                    out.computeIfAbsent(e.getName(), k -> new ArrayList<>()).add(in.readAllBytes());
                }
            }
        }
    }
}
