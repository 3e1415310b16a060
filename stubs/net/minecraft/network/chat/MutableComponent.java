// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be added to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    String ownText() { return text; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { return append(sibling); }

    /**
     * This replaces the whole style, unlike Minecraft, where withStyle merges the given style over
     * the current one.
     */
    public MutableComponent withStyle(Style newStyle) {
        style = newStyle;
        return this;
    }

    public MutableComponent m_130948_(Style newStyle) { return withStyle(newStyle); }

    /**
     * Only the formatting's colour is taken here; Minecraft also applies formats such as bold or
     * italic.
     */
    public MutableComponent withStyle(ChatFormatting formatting) { return withStyle(style.withColor(formatting)); }

    public MutableComponent m_130940_(ChatFormatting formatting) { return withStyle(formatting); }

    public MutableComponent m_130938_(UnaryOperator<Style> change) { return withStyle(change.apply(style)); }

    @Override
    public String toString() { return getString(); }
}
