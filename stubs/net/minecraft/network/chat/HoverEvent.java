// Stand-in for Minecraft's HoverEvent: what hovering over a piece of chat text shows.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action {
        SHOW_TEXT;

        public static final Action f_130831_ = SHOW_TEXT;
    }
}
