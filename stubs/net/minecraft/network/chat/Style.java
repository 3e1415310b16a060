// Stand-in for Minecraft's Style: colour, underline, click and hover of a chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);
    public static final Style f_131099_ = EMPTY;

    public Style withColor(ChatFormatting formatting) { return m_131148_(TextColor.m_131266_(formatting.getColor())); }

    public Style m_131140_(ChatFormatting formatting) { return withColor(formatting); }

    public Style m_131148_(TextColor textColor) { return new Style(textColor, underlined, clickEvent, hoverEvent); }

    public Style withUnderlined(boolean value) { return new Style(color, value, clickEvent, hoverEvent); }

    public Style m_131162_(boolean value) { return withUnderlined(value); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, underlined, event, hoverEvent); }

    public Style m_131142_(ClickEvent event) { return withClickEvent(event); }

    public Style withHoverEvent(HoverEvent event) { return new Style(color, underlined, clickEvent, event); }

    public Style m_131144_(HoverEvent event) { return withHoverEvent(event); }
}
