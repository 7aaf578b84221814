// Stand-in for the Bukkit API's MemorySection class, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section kept in memory as an ordered map; nested sections are MemorySections. */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;

    /** A root section. */
    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    private MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    /** The default for a path relative to this section, from the root configuration's defaults. */
    private Object defaultValue(String p) {
        Configuration defaults = root instanceof Configuration ? ((Configuration) root).getDefaults() : null;
        return defaults == null ? null : defaults.get(path.isEmpty() ? p : path + "." + p);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection) {
                for (String k : ((MemorySection) e.getValue()).getKeys(true)) {
                    keys.add(e.getKey() + "." + k);
                }
            }
        }
        return keys;
    }

    @Override
    public boolean contains(String p) {
        return get(p) != null;
    }

    @Override
    public boolean isSet(String p) {
        return get(p, null) != null;
    }

    @Override
    public boolean isList(String p) {
        return get(p) instanceof List;
    }

    @Override
    public boolean isConfigurationSection(String p) {
        return get(p) instanceof ConfigurationSection;
    }

    @Override
    public Object get(String p) {
        return get(p, defaultValue(p));
    }

    @Override
    public Object get(String p, Object def) {
        if (p.isEmpty()) {
            return this;
        }
        int dot = p.indexOf('.');
        Object v = map.get(dot < 0 ? p : p.substring(0, dot));
        if (dot < 0) {
            return v == null ? def : v;
        }
        return v instanceof MemorySection ? ((MemorySection) v).get(p.substring(dot + 1), def) : def;
    }

    @Override
    public void set(String p, Object value) {
        int dot = p.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(p);
            } else {
                map.put(p, value);
            }
            return;
        }
        Object child = map.get(p.substring(0, dot));
        if (!(child instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            child = createSection(p.substring(0, dot));
        }
        ((MemorySection) child).set(p.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String p) {
        int dot = p.indexOf('.');
        String key = dot < 0 ? p : p.substring(0, dot);
        Object child = map.get(key);
        if (dot < 0 || !(child instanceof MemorySection)) {
            child = new MemorySection(this, key);
            map.put(key, child);
        }
        return dot < 0 ? (MemorySection) child : ((MemorySection) child).createSection(p.substring(dot + 1));
    }

    /** The section at the path; when only the defaults have one, an empty section is created here. */
    @Override
    public ConfigurationSection getConfigurationSection(String p) {
        Object v = get(p, null);
        if (v != null) {
            return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
        }
        return defaultValue(p) instanceof ConfigurationSection ? createSection(p) : null;
    }

    @Override
    public String getString(String p) {
        Object v = get(p);
        return v == null ? null : v.toString();
    }

    @Override
    public String getString(String p, String def) {
        Object v = get(p, def);
        return v == null ? def : v.toString();
    }

    private static Number num(Object v, Number def) {
        return v instanceof Number ? (Number) v : def;
    }

    @Override
    public int getInt(String p) {
        return num(get(p), 0).intValue();
    }

    @Override
    public int getInt(String p, int def) {
        return num(get(p, def), def).intValue();
    }

    @Override
    public long getLong(String p) {
        return num(get(p), 0).longValue();
    }

    @Override
    public long getLong(String p, long def) {
        return num(get(p, def), def).longValue();
    }

    @Override
    public double getDouble(String p) {
        return num(get(p), 0).doubleValue();
    }

    @Override
    public double getDouble(String p, double def) {
        return num(get(p, def), def).doubleValue();
    }

    @Override
    public boolean getBoolean(String p) {
        return Boolean.TRUE.equals(get(p));
    }

    @Override
    public boolean getBoolean(String p, boolean def) {
        Object v = get(p, def);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    @Override
    public List<?> getList(String p) {
        Object v = get(p);
        return v instanceof List ? (List<?>) v : null;
    }

    private List<?> listOrEmpty(String p) {
        List<?> list = getList(p);
        return list == null ? List.of() : list;
    }

    @Override
    public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        for (Object o : listOrEmpty(p)) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    @Override
    public List<Integer> getIntegerList(String p) {
        List<Integer> out = new ArrayList<>();
        for (Object o : listOrEmpty(p)) {
            if (o instanceof Number) {
                out.add(((Number) o).intValue());
            } else if (o instanceof String) {
                try {
                    out.add(Integer.valueOf(((String) o).trim()));
                } catch (NumberFormatException ignored) {
                    // not a number: skipped
                }
            }
        }
        return out;
    }

    @Override
    public List<Map<?, ?>> getMapList(String p) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : listOrEmpty(p)) {
            if (o instanceof Map) {
                out.add((Map<?, ?>) o);
            }
        }
        return out;
    }

    /** Replaces the contents with a parsed map; nested maps become sections. */
    protected void fromMap(Map<?, ?> values) {
        map.clear();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) {
                MemorySection child = new MemorySection(this, key);
                child.fromMap((Map<?, ?>) e.getValue());
                map.put(key, child);
            } else if (e.getValue() != null) {
                map.put(key, e.getValue());
            }
        }
    }

    /** The contents as plain nested maps, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof MemorySection ? ((MemorySection) v).toMap() : v);
        }
        return out;
    }
}
