package net.neoforged.fml.loading;
// Stand-in for FML's mod loader (finds @Mod/@EventBusSubscriber classes with ASM, builds mod buses, posts the loading events); not the real code.

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Loads the mods found on the class path, as FML would for one client.
 * <ol>
 * <li>Scans every class path root (directories and jars) for classes annotated {@code @Mod} or
 * {@code @EventBusSubscriber}, reading the class files with ASM.</li>
 * <li>Decides the loaded mod ids: the given stand-in mod ids, plus every {@code @Mod} id that a
 * {@code META-INF/neoforge.mods.toml} declares (or every {@code @Mod} id when no mods.toml exists).</li>
 * <li>Gives each loaded mod a ModContainer with its own bus and fills {@link ModList}.</li>
 * <li>Constructs each {@code @Mod} class (constructor parameters: any of IEventBus, ModContainer, Dist) and
 * registers its mod's {@code @EventBusSubscriber} classes: on {@code NeoForge.EVENT_BUS}, or on the mod bus for
 * {@code bus = MOD}. Subscribers of mods that are not loaded, or whose dists exclude the client, are skipped.</li>
 * <li>Posts on every mod bus: RegisterEvent (per registry), ModConfigEvent.Loading, RegisterPayloadHandlersEvent,
 * FMLCommonSetupEvent, FMLClientSetupEvent, EntityRenderersEvent.RegisterRenderers and .AddLayers,
 * RegisterGuiLayersEvent, RegisterClientExtensionsEvent, RegisterKeyMappingsEvent.</li>
 * </ol>
 * Classes are loaded through the thread's context class loader.
 */
public final class StandInLoader {
    private static final String MOD_DESC = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final byte[] MARKER = "Lnet/neoforged/fml/common/".getBytes(StandardCharsets.UTF_8);
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private static boolean loaded;

    private StandInLoader() {
    }

    /** A class found with one of the annotations. */
    private record Found(String className, String modId, boolean isMod, boolean modBus, List<Dist> dists) {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static synchronized void load(Set<String> standInModsPresent) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Found> found = new ArrayList<>();
        Set<String> declared = new LinkedHashSet<>();
        boolean anyModsToml = false;
        for (String root : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (root.isEmpty()) {
                continue;
            }
            Path path = Path.of(root);
            anyModsToml |= scan(path, found, declared);
        }

        Set<String> modIds = new LinkedHashSet<>(standInModsPresent);
        List<Found> modClasses = new ArrayList<>();
        for (Found f : found) {
            if (f.isMod && (!anyModsToml || declared.contains(f.modId) || standInModsPresent.contains(f.modId))
                    && clientDist(f.dists)) {
                modIds.add(f.modId);
                modClasses.add(f);
            }
        }
        // Stand-in mods (dependencies) construct before the others, as NeoForge sorts dependencies first.
        modClasses.sort(Comparator.comparing((Found f) -> !standInModsPresent.contains(f.modId))
                .thenComparing(Found::modId));

        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (String id : new TreeSet<>(standInModsPresent)) {
            containers.put(id, new ModContainer(id, BusBuilder.builder().build()));
        }
        for (Found f : modClasses) {
            containers.computeIfAbsent(f.modId, id -> new ModContainer(id, BusBuilder.builder().build()));
        }
        ModList.setLoaded(new ArrayList<>(containers.values()));

        Set<String> constructed = new LinkedHashSet<>();
        for (Found f : modClasses) {
            ModContainer container = containers.get(f.modId);
            construct(loader, f.className, container);
            constructed.add(f.modId);
            registerSubscribers(loader, found, f.modId, container);
        }
        for (ModContainer container : containers.values()) {
            if (!constructed.contains(container.getModId())) {
                registerSubscribers(loader, found, container.getModId(), container);
            }
        }
        // Subscribers that name no mod go on the game bus.
        registerSubscribers(loader, found, "", null);

        BuiltInRegistries.bootstrap();
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>();
        for (Registry<?> registry : BuiltInRegistries.all()) {
            keys.add(registry.key());
        }
        keys.addAll(DeferredRegister.usedRegistryKeys());
        for (ResourceKey<? extends Registry<?>> key : keys) {
            Registry<?> registry = BuiltInRegistries.byKey(key);
            if (registry != null) {
                postAll(containers, c -> new RegisterEvent(key, registry));
            }
        }
        for (ModContainer container : containers.values()) {
            for (ModConfig config : container.getConfigs()) {
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        postAll(containers, c -> new RegisterPayloadHandlersEvent());
        postAll(containers, FMLCommonSetupEvent::new);
        postAll(containers, FMLClientSetupEvent::new);
        Minecraft mc = Minecraft.getInstance();
        postAll(containers, c -> new EntityRenderersEvent.RegisterRenderers(mc.getEntityRenderDispatcher()));
        mc.getEntityRenderDispatcher().buildRenderers();
        postAll(containers, c -> new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher()));
        postAll(containers, c -> new RegisterGuiLayersEvent(mc.guiLayers()));
        postAll(containers, c -> new RegisterClientExtensionsEvent());
        postAll(containers, c -> new RegisterKeyMappingsEvent(mc.options));
        loaded = true;
    }

    private static void postAll(Map<String, ModContainer> containers, Function<ModContainer, Event> factory) {
        for (ModContainer container : containers.values()) {
            container.getEventBus().post(factory.apply(container));
        }
    }

    private static boolean clientDist(List<Dist> dists) {
        return dists.isEmpty() || dists.contains(Dist.CLIENT);
    }

    private static void construct(ClassLoader loader, String className, ModContainer container) {
        try {
            Class<?> type = Class.forName(className, true, loader);
            Constructor<?> best = null;
            for (Constructor<?> ctor : type.getConstructors()) {
                boolean usable = Arrays.stream(ctor.getParameterTypes()).allMatch(p -> p == IEventBus.class
                        || p == ModContainer.class || p == Dist.class);
                if (usable && (best == null || ctor.getParameterCount() > best.getParameterCount())) {
                    best = ctor;
                }
            }
            if (best == null) {
                throw new IllegalStateException("No usable public constructor on @Mod class " + className);
            }
            Object[] args = Arrays.stream(best.getParameterTypes()).map(p -> p == IEventBus.class
                    ? container.getEventBus() : p == ModContainer.class ? container : FMLEnvironment.dist)
                    .toArray();
            best.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e);
        }
    }

    private static void registerSubscribers(ClassLoader loader, List<Found> found, String modId,
            ModContainer container) {
        for (Found f : found) {
            if (f.isMod || !f.modId.equals(modId) || !clientDist(f.dists) || f.modBus && container == null) {
                continue;
            }
            try {
                Class<?> type = Class.forName(f.className, true, loader);
                (f.modBus ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Failed to load subscriber " + f.className, e);
            }
        }
    }

    // ---------------------------------------------------------------- scanning

    /** Scans one class path root; returns whether it holds a META-INF/neoforge.mods.toml. */
    private static boolean scan(Path root, List<Found> found, Set<String> declared) {
        try {
            if (Files.isDirectory(root)) {
                boolean toml = false;
                Path modsToml = root.resolve("META-INF/neoforge.mods.toml");
                if (Files.isRegularFile(modsToml)) {
                    readModsToml(Files.readString(modsToml), declared);
                    toml = true;
                }
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        inspect(Files.readAllBytes(file), found);
                    }
                }
                return toml;
            }
            if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                boolean toml = false;
                try (ZipFile zip = new ZipFile(root.toFile())) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String name = entry.getName();
                        if (name.equals("META-INF/neoforge.mods.toml")) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                readModsToml(new String(in.readAllBytes(), StandardCharsets.UTF_8), declared);
                            }
                            toml = true;
                        } else if (name.endsWith(".class") && !name.startsWith("META-INF/")) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                inspect(in.readAllBytes(), found);
                            }
                        }
                    }
                }
                return toml;
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to scan " + root, e);
        }
    }

    /** Adds the modId of every [[mods]] table (dependency tables also carry modId lines and are skipped). */
    private static void readModsToml(String text, Set<String> declared) {
        boolean inMods = false;
        for (String line : text.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[")) {
                inMods = trimmed.equals("[[mods]]");
                continue;
            }
            Matcher m = MOD_ID.matcher(line);
            if (inMods && m.find()) {
                declared.add(m.group(1));
            }
        }
    }

    private static void inspect(byte[] bytes, List<Found> found) {
        if (!contains(bytes, MARKER)) {
            return;
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (node.visibleAnnotations == null) {
            return;
        }
        String className = Type.getObjectType(node.name).getClassName();
        for (AnnotationNode annotation : node.visibleAnnotations) {
            Map<String, Object> values = values(annotation);
            if (annotation.desc.equals(MOD_DESC)) {
                found.add(new Found(className, (String) values.get("value"), true, false,
                        dists(values.get("dist"))));
            } else if (annotation.desc.equals(SUBSCRIBER_DESC)) {
                Object bus = values.get("bus");
                boolean modBus = bus instanceof String[] pair && pair[1].equals("MOD");
                Object modid = values.getOrDefault("modid", "");
                found.add(new Found(className, (String) modid, false, modBus, dists(values.get("value"))));
            }
        }
    }

    private static Map<String, Object> values(AnnotationNode annotation) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (annotation.values != null) {
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
            }
        }
        return values;
    }

    private static List<Dist> dists(Object value) {
        List<Dist> dists = new ArrayList<>();
        if (value instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof String[] pair) {
                    dists.add(Dist.valueOf(pair[1]));
                }
            }
        }
        return dists;
    }

    private static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
