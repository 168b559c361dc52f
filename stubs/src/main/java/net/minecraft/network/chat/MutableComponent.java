// Stand-in for Minecraft (not Minecraft's code): text; translated keys resolve through Language.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Carries no style and no sibling parts, unlike Minecraft's class; a translated text is filled in
 * through Language each time getString runs.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Colours do not show in the recorded text. */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        return new MutableComponent(this.text, this.key, this.args);
    }

    @Override
    public String getString() {
        if (this.key == null) {
            return this.text;
        }
        Object[] resolved = Arrays.stream(this.args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return Language.getInstance().format(this.key, resolved);
    }

    @Override
    public String toString() {
        return this.getString();
    }
}
