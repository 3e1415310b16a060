// Stand-in for Minecraft's ServerChunkCache: the server level's chunks and their spawning. Each tick the chunks
// within 8 of a joined player (one in the player list) are loaded and form the spawn cycle's spawnable chunks;
// creatures spawn every 400 ticks, and nothing while the doMobSpawning game rule is off.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private static final int SPAWN_RANGE = 8;
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator();
    @Nullable private NaturalSpawner.SpawnState lastSpawnState;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public ChunkGenerator getGenerator() { return generator; }

    @Nullable public LevelChunk getChunkNow(int x, int z) { return level.chunkIfGenerated(x, z); }

    // The state of the last spawn cycle, null before the first.
    @Nullable public NaturalSpawner.SpawnState m_8485_() { return lastSpawnState; }
    @Nullable public NaturalSpawner.SpawnState getLastSpawnState() { return m_8485_(); }

    public void tick() {
        Set<LevelChunk> spawnable = new LinkedHashSet<>();
        for (ServerPlayer player : level.m_7654_().getPlayerList().getPlayers()) {
            if (player.m_5833_() || player.m_9236_() != level) continue;
            int cx = player.m_20183_().getX() >> 4, cz = player.m_20183_().getZ() >> 4;
            for (int x = cx - SPAWN_RANGE; x <= cx + SPAWN_RANGE; x++)
                for (int z = cz - SPAWN_RANGE; z <= cz + SPAWN_RANGE; z++) spawnable.add(level.getChunk(x, z));
        }
        NaturalSpawner.SpawnState state = NaturalSpawner.createState(level, spawnable, level.m_8583_());
        lastSpawnState = state;
        if (!level.m_46469_().m_46207_(net.minecraft.world.level.GameRules.RULE_DOMOBSPAWNING)) return;
        boolean creatures = level.m_46467_() % 400 == 0;
        for (LevelChunk chunk : spawnable) NaturalSpawner.spawnForChunk(level, chunk, state, creatures);
    }
}
