package net.neoforged.fml.loading;
// Stand-in for FML's mod loader (finds @Mod/@EventBusSubscriber classes with ASM, builds mod buses, posts the loading events); not the real code.

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Loads the given stand-in mods and the {@code @Mod}s that META-INF/neoforge.mods.toml declares, as FML would. */
public final class StandInLoader {
    private static final String ANNOTATIONS = "Lnet/neoforged/fml/common/";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private static boolean loaded;

    private record Found(String className, String modId, boolean isMod) {
    }

    public static boolean isLoaded() { return loaded; }

    public static synchronized void load(Set<String> standInModsPresent) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Found> found = new ArrayList<>();
        Set<String> declared = new LinkedHashSet<>();
        for (String root : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // Only directories on the class path are scanned, where FML also finds mods packed in
            // jar files.
            if (!root.isEmpty() && Files.isDirectory(Path.of(root))) scan(Path.of(root), found, declared);
        }
        List<Found> modClasses = new ArrayList<>(found.stream().filter(f -> f.isMod
                && (declared.contains(f.modId) || standInModsPresent.contains(f.modId))).toList());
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

        for (Found f : modClasses) {
            construct(loader, f.className, containers.get(f.modId));
            registerSubscribers(loader, found, f.modId);
        }
        for (String id : containers.keySet()) {
            if (modClasses.stream().noneMatch(f -> f.modId.equals(id))) registerSubscribers(loader, found, id);
        }

        BuiltInRegistries.bootstrap();
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.all().forEach(registries::add);
        for (Registry<?> registry : registries) postAll(containers, c -> new RegisterEvent(registry.key(), registry));
        for (ModContainer container : containers.values()) {
            for (ModConfig config : container.getConfigs()) {
                // No config file is read before this event, unlike FML, which loads the file
                // first.
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        postAll(containers, c -> new RegisterPayloadHandlersEvent());
        postAll(containers, c -> new FMLCommonSetupEvent());
        postAll(containers, c -> new FMLClientSetupEvent());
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
        for (ModContainer container : containers.values()) container.getEventBus().post(factory.apply(container));
    }

    private static void construct(ClassLoader loader, String className, ModContainer container) {
        try {
            // Parameters may only be IEventBus or ModContainer, where FML's constructor injection
            // also accepts a Dist.
            Constructor<?> best = Arrays.stream(Class.forName(className, true, loader).getConstructors())
                    .filter(c -> Arrays.stream(c.getParameterTypes()).allMatch(p -> p == IEventBus.class || p == ModContainer.class))
                    .max(Comparator.comparingInt(Constructor::getParameterCount))
                    .orElseThrow(() -> new IllegalStateException("No usable public constructor on @Mod class " + className));
            best.newInstance(Arrays.stream(best.getParameterTypes())
                    .map(p -> p == IEventBus.class ? container.getEventBus() : container).toArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(),
                    e instanceof InvocationTargetException i ? i.getCause() : e);
        }
    }

    private static void registerSubscribers(ClassLoader loader, List<Found> found, String modId) {
        for (Found f : found) {
            if (!f.isMod && f.modId.equals(modId)) {
                try {
                    // Each subscriber goes on NeoForge.EVENT_BUS only, where FML can also register
                    // one on its mod's bus.
                    NeoForge.EVENT_BUS.register(Class.forName(f.className, true, loader));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Failed to load subscriber " + f.className, e);
                }
            }
        }
    }

    private static void scan(Path root, List<Found> found, Set<String> declared) {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                inspect(Files.readAllBytes(file), found);
            }
            Path modsToml = root.resolve("META-INF/neoforge.mods.toml");
            if (!Files.isRegularFile(modsToml)) return;
            boolean inMods = false;
            for (String line : Files.readString(modsToml).split("\\R")) {
                Matcher m = MOD_ID.matcher(line);
                // Plain line matching stands in for FML's TOML parser, so only single-line modId
                // entries under a [[mods]] header count.
                if (line.trim().startsWith("[")) {
                    inMods = line.trim().equals("[[mods]]");
                } else if (inMods && m.find()) {
                    declared.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to scan " + root, e);
        }
    }

    private static void inspect(byte[] bytes, List<Found> found) {
        if (!new String(bytes, StandardCharsets.ISO_8859_1).contains(ANNOTATIONS)) return;
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of()
                : node.visibleAnnotations) {
            boolean isMod = annotation.desc.equals(ANNOTATIONS + "Mod;");
            if (isMod || annotation.desc.equals(ANNOTATIONS + "EventBusSubscriber;")) {
                String modId = "";
                for (int i = 0; annotation.values != null && i + 1 < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals(isMod ? "value" : "modid")) {
                        modId = (String) annotation.values.get(i + 1);
                    }
                }
                found.add(new Found(Type.getObjectType(node.name).getClassName(), modId, isMod));
            }
        }
    }
}
