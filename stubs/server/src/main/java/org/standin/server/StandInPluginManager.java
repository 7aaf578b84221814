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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
 * Loads plugins as a server does (plugin.yml: main, name, version, commands, permissions), keeps
 * their listeners, commands and declared permissions, and enables and disables them.
 */
public final class StandInPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type) {
    }

    /** A declared permission: its default (true, false, op, notop) and children. */
    private record Perm(String def, Map<String, Boolean> children) {
    }

    private final StandInServer server;
    private final Map<String, PluginInfo> plugins = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<String, Perm> permissions = new ConcurrentHashMap<>();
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
        PluginInfo info = new PluginInfo(server, name, "stand-in", dataFolder(name), path -> null);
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
        URL yml = resources.apply("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException("No plugin.yml found");
        }
        Map<String, Object> desc;
        try (InputStream in = yml.openStream()) {
            desc = new Yaml().load(in);
        }
        String name = String.valueOf(desc.get("name"));
        PluginInfo info = new PluginInfo(server, name, String.valueOf(desc.get("version")), dataFolder(name), resources);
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

        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) desc.get("commands");
        if (cmds != null) {
            cmds.forEach((label, props) -> registerCommand(plugin, label, props == null ? Map.of() : props));
        }
        Map<String, Map<String, Object>> perms = (Map<String, Map<String, Object>>) desc.get("permissions");
        if (perms != null) {
            perms.forEach((node, props) -> declare(node, props == null ? Map.of() : props));
        }
        enable(info);
        return plugin;
    }

    private File dataFolder(String name) {
        return new File(new File(server.getWorkDir(), "plugins"), name);
    }

    @SuppressWarnings("unchecked")
    private void registerCommand(Plugin plugin, String label, Map<String, Object> props) {
        PluginCommand command = new PluginCommand(label, plugin) {
        };
        Object aliases = props.get("aliases");
        List<String> aliasList = aliases instanceof List<?> l ? (List<String>) l
                : aliases == null ? List.of() : List.of(aliases.toString());
        command.setAliases(aliasList);
        command.setUsage(props.get("usage") == null ? "" : props.get("usage").toString());
        command.setPermission(props.get("permission") == null ? null : props.get("permission").toString());
        commands.putIfAbsent(label.toLowerCase(Locale.ROOT), command);
        commands.put(plugin.getName().toLowerCase(Locale.ROOT) + ":" + label.toLowerCase(Locale.ROOT), command);
        for (String alias : aliasList) {
            commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
        }
    }

    @SuppressWarnings("unchecked")
    private void declare(String node, Map<String, Object> props) {
        Object def = props.get("default");
        String normal = def == null ? "op" : def.toString().toLowerCase(Locale.ROOT).replaceAll("[^a-z!]", "");
        Map<String, Boolean> children = new LinkedHashMap<>();
        Object c = props.get("children");
        if (c instanceof Map<?, ?> m) {
            m.forEach((k, v) -> children.put(k.toString().toLowerCase(Locale.ROOT), !Boolean.FALSE.equals(v)));
        } else if (c instanceof List<?> l) {
            l.forEach(k -> children.put(k.toString().toLowerCase(Locale.ROOT), true));
        }
        permissions.put(node.toLowerCase(Locale.ROOT), new Perm(normal, children));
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

    /** The command of that label (name, alias or plugin:name), or null. */
    public PluginCommand getCommand(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (!m.isAnnotationPresent(EventHandler.class) || m.isBridge() || m.isSynthetic()) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                server.getLogger().severe(plugin.getName() + " has an invalid EventHandler method: " + m);
                continue;
            }
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, m.getParameterTypes()[0]));
        }
    }

    /** Removes every listener of the plugin. */
    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(h -> h.plugin == plugin);
    }

    @Override
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type.isInstance(event) || !h.plugin.isEnabled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName()
                        + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * As Bukkit decides it: an explicit grant (of the node or of a parent declaring it as a child),
     * else the declared defaults (with their children), else an undeclared node is granted to ops.
     */
    public boolean hasPermission(Map<String, Boolean> grants, boolean op, String node) {
        node = node.toLowerCase(Locale.ROOT);
        Boolean value = grants.get(node);
        for (Map.Entry<String, Boolean> e : grants.entrySet()) {
            value = value != null ? value : child(e.getKey(), e.getValue(), node, 0);
        }
        for (Map.Entry<String, Perm> e : permissions.entrySet()) {
            if (value == null && defaultValue(e.getValue().def, op)) {
                value = child(e.getKey(), true, node, 0);
            }
        }
        if (value != null) {
            return value;
        }
        Perm declared = permissions.get(node);
        return declared != null ? defaultValue(declared.def, op) : op;
    }

    private Boolean child(String parent, boolean value, String node, int depth) {
        if (parent.equals(node)) {
            return value;
        }
        Perm p = permissions.get(parent);
        if (p == null || depth > 16) {
            return null;
        }
        for (Map.Entry<String, Boolean> c : p.children.entrySet()) {
            Boolean v = child(c.getKey(), c.getValue() ^ !value, node, depth + 1);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static boolean defaultValue(String def, boolean op) {
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            case "notop", "!op", "notoperator", "!operator", "notadmin", "!admin" -> !op;
            default -> op;
        };
    }
}
