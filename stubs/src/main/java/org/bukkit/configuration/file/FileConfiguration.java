// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    // marks a map in the file as a serialized object
    private static final String TYPE_KEY = "==";
    /**
     * This is a flat map of top-level keys: a dotted path is one key here, while Bukkit splits it
     * into nested sections. No defaults back the getters.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean isSet(String path) {
        return this.values.get(path) != null;
    }

    public boolean isString(String path) {
        return this.values.get(path) instanceof String;
    }

    public String getString(String path) {
        Object value = this.values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean isInt(String path) {
        return this.values.get(path) instanceof Integer;
    }

    public int getInt(String path) {
        return this.values.get(path) instanceof Number ? ((Number) this.values.get(path)).intValue() : 0;
    }

    public boolean isDouble(String path) {
        return this.values.get(path) instanceof Double;
    }

    public double getDouble(String path) {
        return this.values.get(path) instanceof Number ? ((Number) this.values.get(path)).doubleValue() : 0;
    }

    public boolean isBoolean(String path) {
        return this.values.get(path) instanceof Boolean;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(this.values.get(path));
    }

    public boolean isItemStack(String path) {
        return this.values.get(path) instanceof ItemStack;
    }

    public ItemStack getItemStack(String path) {
        return this.isItemStack(path) ? (ItemStack) this.values.get(path) : null;
    }

    public void set(String path, Object value) {
        this.values.put(path, value);
    }

    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException {
        this.values.clear();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> read = new Yaml().load(reader);
            if (read != null) {
                // Only maps tagged with ItemStack's class are deserialized; Bukkit builds any
                // registered type and makes other maps sections.
                read.forEach((key, value) -> this.values.put(key, value instanceof Map && ItemStack.class.getName().equals(((Map<?, ?>) value).get(TYPE_KEY))
                        ? ItemStack.deserialize((Map<String, Object>) value) : value));
            }
        }
    }

    public void save(File file) throws IOException {
        Map<String, Object> written = new LinkedHashMap<>();
        this.values.forEach((key, value) -> {
            if (value instanceof ItemStack) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put(TYPE_KEY, ItemStack.class.getName());
                item.putAll(((ItemStack) value).serialize());
                value = item;
            }
            written.put(key, value);
        });
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Unlike Bukkit, this keeps no comments and creates no missing parent folders.
        Files.writeString(file.toPath(), new Yaml(options).dump(written));
    }
}
