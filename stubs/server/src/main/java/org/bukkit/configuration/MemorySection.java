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

    /** Keys of this section; the stand-in never lists nested keys ({@code deep} is not used). */
    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public boolean contains(String p) {
        return get(p) != null;
    }

    @Override
    public boolean isList(String p) {
        return get(p) instanceof List;
    }

    /** The value at the path, or null. */
    private Object get(String p) {
        int dot = p.indexOf('.');
        Object v = map.get(dot < 0 ? p : p.substring(0, dot));
        if (dot < 0) {
            return v;
        }
        return v instanceof MemorySection ? ((MemorySection) v).get(p.substring(dot + 1)) : null;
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
            child = new MemorySection();
            map.put(p.substring(0, dot), child);
        }
        ((MemorySection) child).set(p.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String p) {
        Object v = get(p);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    @Override
    public String getString(String p) {
        return getString(p, null);
    }

    @Override
    public String getString(String p, String def) {
        Object v = get(p);
        return v == null ? def : v.toString();
    }

    private Number num(String p, Number def) {
        Object v = get(p);
        return v instanceof Number ? (Number) v : def;
    }

    @Override
    public int getInt(String p) {
        return getInt(p, 0);
    }

    @Override
    public int getInt(String p, int def) {
        return num(p, def).intValue();
    }

    @Override
    public long getLong(String p, long def) {
        return num(p, def).longValue();
    }

    @Override
    public double getDouble(String p, double def) {
        return num(p, def).doubleValue();
    }

    @Override
    public boolean getBoolean(String p, boolean def) {
        Object v = get(p);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    /** The list at the path; empty when absent. */
    private List<?> list(String p) {
        Object v = get(p);
        return v instanceof List ? (List<?>) v : List.of();
    }

    @Override
    public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        for (Object o : list(p)) {
            // Character elements are skipped here, unlike Bukkit, which turns them into strings
            // too.
            if (o instanceof String || o instanceof Number || o instanceof Boolean) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    @Override
    public List<Integer> getIntegerList(String p) {
        List<Integer> out = new ArrayList<>();
        for (Object o : list(p)) {
            // Only Number elements are kept here, unlike Bukkit, which also parses numeric strings
            // and takes characters as their code.
            if (o instanceof Number) {
                out.add(((Number) o).intValue());
            }
        }
        return out;
    }

    @Override
    public List<Map<?, ?>> getMapList(String p) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : list(p)) {
            if (o instanceof Map) {
                out.add((Map<?, ?>) o);
            }
        }
        return out;
    }

    /** Fills this empty section from a parsed map; nested maps become sections. */
    protected void fromMap(Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) {
                MemorySection child = new MemorySection();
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
