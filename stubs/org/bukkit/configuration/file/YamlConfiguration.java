// Stand-in for the Bukkit server API (no game server is rebuilt): a configuration in a YAML file, read and
// written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Empty for an empty or missing file; a file that is not YAML is logged and read as empty.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile()) {
            return config;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                config.load(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException ex) {
            Logger.getLogger("YamlConfiguration").severe("Cannot load " + file + ": " + ex.getMessage());
        }
        return config;
    }

    /**
     * Adds the YAML mapping read from in; keys are taken as text at every level.
     */
    public void load(InputStream in) {
        Object loaded = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (loaded instanceof Map) {
            values.putAll(withTextKeys((Map<?, ?>) loaded));
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = values.isEmpty() ? "" : new Yaml(options).dump(values);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> withTextKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(String.valueOf(entry.getKey()), value instanceof Map ? withTextKeys((Map<?, ?>) value) : value);
        }
        return result;
    }
}
