// Stand-in for Minecraft's ServerLevel: the server's overworld, with its players.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.util.RandomSource;
import net.minecraft.sounds.SoundSource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.client.Minecraft;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor, net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceLocation biome) {
        super(false, biome);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    // The world spawn, where the player starts.
    public static final net.minecraft.core.BlockPos SPAWN = new net.minecraft.core.BlockPos(0, 64, 0);

    // The chunks and their spawning, the (absent) structures, and the village points of interest: placed bells.
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final net.minecraft.world.level.StructureManager structureManager = new net.minecraft.world.level.StructureManager();
    private final java.util.Set<net.minecraft.core.BlockPos> villagePois = new java.util.HashSet<>();

    public ServerChunkCache m_7726_() { return chunkSource; }
    public ServerChunkCache getChunkSource() { return m_7726_(); }
    public net.minecraft.world.level.StructureManager structureManager() { return structureManager; }

    @Override
    public boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        if (!super.m_7731_(pos, state, flags)) return false;
        if (state.m_60713_(net.minecraft.world.level.block.Blocks.BELL)) villagePois.add(pos.m_7949_());
        else villagePois.remove(pos);
        return true;
    }

    // The section distance (the most of the three axes) to the nearest village point, or Integer.MAX_VALUE if none.
    public int sectionsToVillage(net.minecraft.core.SectionPos section) {
        int best = Integer.MAX_VALUE;
        for (net.minecraft.core.BlockPos poi : villagePois) {
            net.minecraft.core.SectionPos p = net.minecraft.core.SectionPos.of(poi);
            best = Math.min(best, Math.max(Math.abs(p.getX() - section.getX()), Math.max(Math.abs(p.getY() - section.getY()), Math.abs(p.getZ() - section.getZ()))));
        }
        return best;
    }

    // isCloseToVillage
    public boolean m_8736_(net.minecraft.core.BlockPos pos, int sections) { return sectionsToVillage(net.minecraft.core.SectionPos.of(pos)) <= sections; }

    // One tick with LevelTickEvent around it: the spawn cycle, then the level's time and entities.
    @Override
    public void tick() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.LevelTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        chunkSource.tick();
        super.tick();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.LevelTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }

    @Override public ServerLevel m_6018_() { return this; }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public Iterable<Entity> m_8583_() { return List.copyOf(entities); }

    // What the client is sent: it plays entity events on the entity's copy, sounds (unless for the player who made
    // them) and particles: count of them spread by a gaussian times (dx, dy, dz), each moving randomly at speed, or
    // one moving along (dx, dy, dz) times speed when count is 0.
    @Override
    public void m_7605_(Entity entity, byte event) {
        int id = entity.m_19879_();
        Minecraft.send(level -> level.entityEvent(id, event));
    }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == null) Minecraft.send(level -> level.m_6263_(null, x, y, z, sound, source, volume, pitch));
    }

    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        RandomSource r = f_46441_;
        if (count == 0) {
            Minecraft.send(level -> level.m_7106_(options, x, y, z, dx * speed, dy * speed, dz * speed));
            return 1;
        }
        for (int i = 0; i < count; i++) {
            double px = x + gaussian(r) * dx, py = y + gaussian(r) * dy, pz = z + gaussian(r) * dz;
            double vx = gaussian(r) * speed, vy = gaussian(r) * speed, vz = gaussian(r) * speed;
            Minecraft.send(level -> level.m_7106_(options, px, py, pz, vx, vy, vz));
        }
        return count;
    }

    // The particles for one player: the client in the host is that of every player in the level.
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return player.m_9236_() == this && m_8767_(options, x, y, z, count, dx, dy, dz, speed) > 0;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new java.util.ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    private static double gaussian(RandomSource r) {
        return Math.sqrt(-2 * Math.log(1 - r.m_188500_())) * Math.cos(2 * Math.PI * r.m_188500_());
    }

    // addFreshEntityWithPassengers: the host's entities carry no passengers.
    public void m_47205_(Entity entity) { m_7967_(entity); }
}
