// Stand-in for Minecraft's Component: chat text, a literal or a translation key, with style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The text of this component and its siblings, without styles. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) { return new MutableComponent(text); }

    static MutableComponent m_237113_(String text) { return literal(text); }

    /** No language files are loaded, so the text of a translatable component is its key. */
    static MutableComponent translatable(String key) { return new MutableComponent(key); }

    static MutableComponent m_237115_(String key) { return translatable(key); }

    /** The plain text with each click target after its text in brackets and its hover text in parentheses, as the host prints chat. */
    static String toPlainText(Component component) {
        StringBuilder out = new StringBuilder(component instanceof MutableComponent m ? m.ownText() : component.getString());
        ClickEvent click = component.getStyle().clickEvent();
        if (click != null) out.append(" [").append(click.value()).append(']');
        HoverEvent hover = component.getStyle().hoverEvent();
        if (hover != null) out.append(" (").append(hover.value().getString()).append(')');
        for (Component sibling : component.getSiblings()) out.append(toPlainText(sibling));
        return out.toString();
    }
}
