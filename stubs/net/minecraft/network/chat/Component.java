// Stand-in for Minecraft's Component: literal or translated text.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public interface Component {
    /** Stand-in: the language file that the host loads; a key missing from it shows itself. */
    Map<String, String> LANGUAGE = new HashMap<>();

    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    static Component nullToEmpty(String text) {
        return literal(text == null ? "" : text);
    }
}
