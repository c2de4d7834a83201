/*
 * Catalog data only an operator would enter (games, products, articles, Q&A targets, the face
 * ad, the latest version...), read from seed/<name>.json on the test class path. A test may put
 * its own section before the server starts.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Seed {
    private final Map<String, JsonElement> sections = new HashMap<String, JsonElement>();

    public static Seed load() {
        return new Seed();
    }

    /** Replaces a section with the given JSON text. */
    public Seed put(String name, String json) {
        sections.put(name, JsonParser.parseString(json));
        return this;
    }

    /** The section read as type, or null when there is none. */
    public <T> T section(String name, Type type) {
        JsonElement element = sections.get(name);
        if (element == null) {
            try (InputStream in = Seed.class.getResourceAsStream("/seed/" + name + ".json")) {
                if (in == null) {
                    return null;
                }
                element = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sections.put(name, element);
        }
        return BackendServer.GSON.fromJson(element, type);
    }
}
