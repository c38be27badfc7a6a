// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads seed.txt: blocks that start with a "[kind]" line, each followed by "key = value" lines.
 * Blank lines and lines starting with "#" are skipped. Keys keep their order within a block.
 */
final class Seed {
    static final class Block {
        final String kind;
        final int line;
        final Map<String, String> values = new LinkedHashMap<>();

        Block(String kind, int line) {
            this.kind = kind;
            this.line = line;
        }

        /** Removes and returns a value, or the fallback when the key is absent. */
        String take(String key, String fallback) {
            String v = values.remove(key);
            return v == null ? fallback : v;
        }

        IllegalArgumentException fail(String why) {
            return new IllegalArgumentException("seed [" + kind + "] at line " + line + ": " + why);
        }
    }

    /** A "stores" value, "city: store, store; city: store", as the store names by city, in order. */
    static Map<String, List<String>> stores(String seeded) {
        Map<String, List<String>> cities = new LinkedHashMap<>();
        for (String city : seeded.split(";")) {
            String[] kv = city.split(":", 2);
            if (kv.length == 2) cities.put(kv[0].strip(), List.of(kv[1].strip().split("\\s*,\\s*")));
        }
        return cities;
    }

    static List<Block> read(Path file) throws IOException {
        List<Block> blocks = new ArrayList<>();
        Block current = null;
        int n = 0;
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new Block(line.substring(1, line.length() - 1).strip(), n);
                blocks.add(current);
                continue;
            }
            int eq = line.indexOf('=');
            if (current == null || eq < 0) {
                throw new IllegalArgumentException("seed line " + n + ": expected [kind] or key = value");
            }
            current.values.put(line.substring(0, eq).strip(), line.substring(eq + 1).strip());
        }
        return blocks;
    }
}
