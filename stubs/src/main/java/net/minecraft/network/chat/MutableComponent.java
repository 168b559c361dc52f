// Stand-in for Minecraft (not Minecraft's code): text with a style; translated keys resolve through Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.style.add(formatting);
        return this;
    }

    public List<ChatFormatting> getStyle() {
        return this.style;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(this.text, this.key, this.args);
        copy.style.addAll(this.style);
        return copy;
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
