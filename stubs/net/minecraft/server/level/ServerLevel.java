// Stand-in for Minecraft's ServerLevel: the server's overworld, with its players.
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceLocation biome) {
        super(false, biome);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    @Override public ServerLevel m_6018_() { return this; }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }
}
