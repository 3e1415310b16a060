// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where its
// feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> output;
    @javax.annotation.Nullable private final net.minecraft.world.entity.Entity entity;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> output) { this(server, permissionLevel, output, null); }

    // A source run by an entity (a player typing), at its place in its level.
    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> output, @javax.annotation.Nullable net.minecraft.world.entity.Entity entity) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
        this.entity = entity;
    }

    @javax.annotation.Nullable public net.minecraft.server.level.ServerPlayer getPlayer() { return entity instanceof net.minecraft.server.level.ServerPlayer p ? p : null; }

    public net.minecraft.server.level.ServerPlayer getPlayerOrException() throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        if (getPlayer() == null) throw new com.mojang.brigadier.exceptions.CommandSyntaxException("A player is required to run this command here");
        return getPlayer();
    }

    // The entity's level and position; the server's own source is at the world spawn of the overworld.
    public net.minecraft.server.level.ServerLevel getLevel() { return entity != null ? (net.minecraft.server.level.ServerLevel) entity.m_9236_() : server.m_129783_(); }

    public net.minecraft.world.phys.Vec3 getPosition() {
        if (entity != null) return entity.m_20182_();
        net.minecraft.core.BlockPos spawn = net.minecraft.server.level.ServerLevel.SPAWN;
        return new net.minecraft.world.phys.Vec3(spawn.getX(), spawn.getY(), spawn.getZ());
    }

    public MinecraftServer getServer() { return server; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** Feedback of a command that worked; {@code broadcastToAdmins} has no other admins to reach here. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }

    public void sendFailure(Component message) { output.accept(message); }
}
