// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

/**
 * Holds no style, so colours and formatting are not kept.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final StringBuilder appended = new StringBuilder();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent append(String more) {
        appended.append(more);
        return this;
    }

    @Override
    public String getString() {
        return (key == null ? text : LANGUAGE.getOrDefault(key, key)) + appended;
    }
}
