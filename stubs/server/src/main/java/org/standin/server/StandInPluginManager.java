// Stand-in server part: plugin loading, listeners, commands and permissions; written for this project's tests and console.
package org.standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.standin.server.vStandIn.StandInServer;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads plugins as a server does (plugin.yml: main, name, commands, permissions with their default),
 * keeps their listeners, commands and declared permissions, and enables and disables them.
 */
public final class StandInPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type) {
    }

    private final StandInServer server;
    private final Map<String, PluginInfo> plugins = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    /** Declared permissions and their default: true, false or op. */
    private final Map<String, String> permissions = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<URLClassLoader> jarLoaders = new CopyOnWriteArrayList<>();

    public StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    @Override
    public Plugin getPlugin(String name) {
        PluginInfo info = plugins.get(name);
        return info == null ? null : info.plugin;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        PluginInfo info = plugins.get(name);
        return info != null && info.enabled;
    }

    /** Installs and enables a stand-in plugin that is only a name (Vault, CoinsEngine, ...). */
    public StandInPlugin install(String name) {
        PluginInfo info = new PluginInfo(server, name, dataFolder(name), path -> null);
        StandInPlugin plugin = new StandInPlugin(info);
        info.plugin = plugin;
        plugins.put(name, info);
        info.enabled = true;
        return plugin;
    }

    /**
     * Loads and enables the plugin of a jar (its own class loader, parent the server's). The loader
     * also gets server-standin-signgui.jar from beside the server's jar, when there: SignGUI's
     * wrapper for this server, which must be defined beside the plugin's own SignGUI copy.
     */
    public Plugin load(File jar) throws IOException {
        URL[] urls = {jar.toURI().toURL()};
        try {
            File wrapper = new File(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParentFile(), "server-standin-signgui.jar");
            urls = wrapper.isFile() ? new URL[] {urls[0], wrapper.toURI().toURL()} : urls;
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        URLClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        jarLoaders.add(loader);
        return load(loader, loader::findResource);
    }

    /** Loads and enables the plugin whose plugin.yml and classes the loader finds (tests: the class path). */
    @SuppressWarnings("unchecked")
    public Plugin load(ClassLoader loader, Function<String, URL> resources) throws IOException {
        Map<String, Object> desc;
        try (InputStream in = resources.apply("plugin.yml").openStream()) {
            desc = new Yaml().load(in);
        }
        String name = String.valueOf(desc.get("name"));
        PluginInfo info = new PluginInfo(server, name, dataFolder(name), resources);
        JavaPlugin plugin;
        PluginInfo.PENDING.set(info);
        try {
            plugin = Class.forName(String.valueOf(desc.get("main")), true, loader)
                    .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the main class of " + name, e);
        } finally {
            PluginInfo.PENDING.remove();
        }
        info.plugin = plugin;
        plugins.put(name, info);

        for (String label : ((Map<String, Object>) desc.get("commands")).keySet()) {
            commands.put(label.toLowerCase(Locale.ROOT), new PluginCommand(label, plugin) {
            });
        }
        ((Map<String, Map<String, Object>>) desc.get("permissions")).forEach((node, props) -> permissions.put(
                node.toLowerCase(Locale.ROOT), String.valueOf(props.getOrDefault("default", "op")).toLowerCase(Locale.ROOT)));
        enable(info);
        return plugin;
    }

    private File dataFolder(String name) {
        return new File(new File(server.getWorkDir(), "plugins"), name);
    }

    private void enable(PluginInfo info) {
        info.enabled = true;
        try {
            info.plugin.onEnable();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + info.name, e);
            disable(info);
        }
    }

    private void disable(PluginInfo info) {
        if (!info.enabled) {
            return;
        }
        try {
            info.plugin.onDisable();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + info.name, e);
        }
        server.getScheduler().cancelTasks(info.plugin);
        server.getServicesManager().unregisterAll(info.plugin);
        unregisterAll(info.plugin);
        info.enabled = false;
    }

    /** Disables every plugin, the last loaded first, and closes the jar class loaders. */
    public void disableAll() {
        List<PluginInfo> all;
        synchronized (plugins) {
            all = new ArrayList<>(plugins.values());
        }
        Collections.reverse(all);
        all.forEach(this::disable);
        for (URLClassLoader loader : jarLoaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }

    /** The command of that name, or null. */
    public PluginCommand getCommand(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT));
    }

    /** Registers the {@code @EventHandler} methods the listener's class declares. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                m.setAccessible(true);
                handlers.add(new Handler(plugin, listener, m, m.getParameterTypes()[0]));
            }
        }
    }

    /** Removes every listener of the plugin. */
    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(h -> h.plugin == plugin);
    }

    /** Hands the event to every registered handler of its type, in registration order. */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type.isInstance(event) || !h.plugin.isEnabled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** As Bukkit decides it: an explicit grant, else the declared default, else an undeclared node is granted to ops. */
    public boolean hasPermission(Map<String, Boolean> grants, boolean op, String node) {
        node = node.toLowerCase(Locale.ROOT);
        Boolean value = grants.get(node);
        if (value != null) {
            return value;
        }
        String def = permissions.getOrDefault(node, "op");
        return def.equals("true") || def.equals("op") && op;
    }
}
