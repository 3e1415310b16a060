// Stand-in for Minecraft's Level: a flat world's blocks, its entities and their ticking, entity queries, game time.
package net.minecraft.world.level;

import net.minecraft.sounds.SoundSource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.core.particles.ParticleOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter, LevelAccessor {
    public static final int MIN_Y = -64, GROUND_Y = 63, MAX_Y = 320;
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> placedBlocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new java.util.LinkedHashMap<>();
    private final java.util.Set<Long> unsavedChunks = new java.util.HashSet<>();
    private final DamageSources damageSources = new DamageSources();
    private final Holder<Biome> biome;
    private long gameTime, dayTime;
    private boolean raining;
    // The generated chunks (by chunkKey) and the highest placed block of each column (by chunkKey of x and z).
    private final Map<Long, net.minecraft.world.level.chunk.LevelChunk> chunks = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private static final net.minecraft.world.level.dimension.DimensionType OVERWORLD_TYPE = new net.minecraft.world.level.dimension.DimensionType(false);
    public static final net.minecraft.resources.ResourceKey<Level> OVERWORLD = net.minecraft.resources.ResourceKey.create(
            net.minecraft.resources.ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    private Difficulty difficulty = Difficulty.NORMAL;

    // The whole level is one biome, named by its id.
    protected Level(boolean clientSide, ResourceLocation biome) {
        this.f_46443_ = clientSide;
        this.biome = new Holder.Reference<>(biome, new Biome(biome));
    }

    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public Difficulty m_46791_() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    // Day time (advancing with game time, settable), rain, the dimension and its type.
    public long m_8044_() { return dayTime; }
    public long getDayTime() { return m_8044_(); }
    public void setDayTime(long time) { dayTime = time; }
    public boolean m_46471_() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public net.minecraft.world.level.dimension.DimensionType m_6042_() { return OVERWORLD_TYPE; }
    public net.minecraft.resources.ResourceKey<Level> m_46472_() { return OVERWORLD; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    public DamageSources m_269111_() { return damageSources; }
    // The data-driven registries (damage types), read from data/.
    public net.minecraft.core.RegistryAccess registryAccess() { return net.minecraft.core.RegistryAccess.SERVER; }
    public int m_141937_() { return MIN_Y; }

    // Blocks: the flat terrain (bedrock, stone, dirt, grass at GROUND_Y) under whatever was placed.
    public BlockState m_8055_(BlockPos pos) {
        getChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState placed = placedBlocks.get(pos);
        if (placed != null) return placed;
        int y = pos.m_123342_();
        return (y < MIN_Y || y > GROUND_Y ? Blocks.f_50016_ : y == MIN_Y ? Blocks.f_50752_ : y == GROUND_Y ? Blocks.f_50440_
                : y >= GROUND_Y - 3 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }

    // getHeightmapPos: the column's top by the heightmap type.
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }

    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    public Holder<Biome> getBiome(BlockPos pos) { return m_204166_(pos); }
    public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }
    public int getHeight(Heightmap.Types type, int x, int z) { return m_6924_(type, x, z); }

    private static long chunkKey(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    // getChunk: the chunk, generated on first use: the flat terrain, and north of z 0 (chunk z < 0) a tree in two chunks
    // of three and flowers on the grass.
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int chunkX, int chunkZ) {
        net.minecraft.world.level.chunk.LevelChunk chunk = chunks.get(chunkKey(chunkX, chunkZ));
        if (chunk != null) return chunk.decorated ? chunk : decorate(chunk);
        chunk = new net.minecraft.world.level.chunk.LevelChunk(this, chunkX, chunkZ);
        chunks.put(chunkKey(chunkX, chunkZ), chunk);
        if (chunkZ < 0) {
            long h = chunkKey(chunkX, chunkZ) * 0x9E3779B97F4A7C15L;
            h ^= h >>> 29;
            int bx = chunkX << 4, bz = chunkZ << 4;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                int flower = Math.floorMod((bx + x) * 73 + (bz + z) * 151, 23);
                if (flower < 2) generate(new BlockPos(bx + x, GROUND_Y + 1, bz + z), (flower == 0 ? Blocks.DANDELION : Blocks.POPPY).m_49966_());
            }
            if (Math.floorMod(h, 3) != 0) {
                int tx = bx + 3 + (int) Math.floorMod(h >> 8, 10), tz = bz + 3 + (int) Math.floorMod(h >> 16, 10);
                for (int y = GROUND_Y + 3; y <= GROUND_Y + 6; y++) {
                    int r = y <= GROUND_Y + 4 ? 2 : 1;
                    for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                        if (Math.abs(dx) == r && Math.abs(dz) == r && (r == 2 || y == GROUND_Y + 6)) continue;
                        generate(new BlockPos(tx + dx, y, tz + dz), Blocks.OAK_LEAVES.m_49966_());
                    }
                }
                for (int y = GROUND_Y + 1; y <= GROUND_Y + 5; y++) generate(new BlockPos(tx, y, tz), Blocks.OAK_LOG.m_49966_());
            }
        }
        return decorate(chunk);
    }

    // The feature step on the server: the biome's placed features run on a chunk once it is asked for from outside this
    // step, each from the chunk's corner with a random of its own; chunks they reach into get their terrain only, until
    // they are asked for themselves.
    private boolean decorating;

    private net.minecraft.world.level.chunk.LevelChunk decorate(net.minecraft.world.level.chunk.LevelChunk chunk) {
        if (decorating || !(this instanceof WorldGenLevel gen)) return chunk;
        decorating = true;
        chunk.decorated = true;
        try {
            int i = 0;
            for (net.minecraft.world.level.levelgen.placement.PlacedFeature feature : biome.m_203334_().getGenerationSettings().features())
                feature.m_226357_(gen, RandomSource.m_216335_(chunkKey(chunk.x, chunk.z) * 31 + i++), new BlockPos(chunk.x << 4, MIN_Y, chunk.z << 4));
        } finally {
            decorating = false;
        }
        return chunk;
    }

    private void generate(BlockPos pos, BlockState state) {
        placedBlocks.put(pos, state);
        columnTops.merge(chunkKey(pos.m_123341_(), pos.m_123343_()), pos.m_123342_(), Math::max);
    }

    // getChunkNow: the chunk if it has been generated, else null.
    @Nullable
    public net.minecraft.world.level.chunk.LevelChunk chunkIfGenerated(int chunkX, int chunkZ) { return chunks.get(chunkKey(chunkX, chunkZ)); }

    // The y above the top block of the column that the heightmap type counts.
    public int m_6924_(Heightmap.Types type, int x, int z) {
        getChunk(x >> 4, z >> 4);
        int top = Math.max(GROUND_Y, columnTops.getOrDefault(chunkKey(x, z), MIN_Y));
        for (int y = top; y >= MIN_Y; y--) if (type.isOpaque().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        return MIN_Y;
    }

    // setBlock: on the server the old block hears of its removal (onRemove) after the new state is in; a block entity
    // is made for a new block that holds one.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (m_151570_(pos) || old == state) return false;
        generate(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        else if (!old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (!f_46443_ && !old.m_60713_(state.m_60734_())) state.m_60734_().m_6807_(state, this, pos, old, (flags & 64) != 0);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.m_155250_(state);
        else if (state.m_60734_() instanceof EntityBlock block && (be = block.m_142194_(pos, state)) != null) {
            be.m_142339_(this);
            blockEntities.put(pos, be);
        }
        return true;
    }

    // Entities.
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (clazz.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(clazz.cast(e))) found.add(clazz.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box) { return m_6443_(clazz, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) { return m_6443_(clazz, box, filter); }

    // getNearestPlayer: any distance when negative; creative players left out when asked, spectators always.
    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean noCreative) {
        return m_5788_(x, y, z, distance, e -> !((Player) e).m_5833_() && !(noCreative && ((Player) e).m_7500_()));
    }

    // The nearest candidate to the point that the conditions allow for the looker.
    @Nullable
    public <T extends LivingEntity> T m_45982_(List<? extends T> candidates, TargetingConditions conditions, @Nullable LivingEntity looker, double x, double y, double z) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T e : candidates) {
            double d = e.m_20238_(new Vec3(x, y, z));
            if (d < best && conditions.m_26885_(looker, e)) {
                best = d;
                nearest = e;
            }
        }
        return nearest;
    }

    // One tick: game time, then each entity (previous position, tick count, tick), then the removed ones leave.
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.m_213877_()) continue;
            e.f_19854_ = e.m_20185_(); e.f_19855_ = e.m_20186_(); e.f_19856_ = e.m_20189_();
            e.f_19859_ = e.m_146908_(); e.f_19860_ = e.m_146909_();
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
        tickBlocks();
        tickBlockEntities();
    }

    // Particles, sounds and entity events: the server level sends them to the client, the client level plays them
    // (both override these); a level of neither kind has no one to show them to.
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // A sound at the entity.
    public void m_6269_(@Nullable Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_7605_(Entity entity, byte event) {
    }

    // Scheduled block ticks: each runs once its game time comes, if the block is still there.
    private final Map<BlockPos, Long> blockTicks = new java.util.LinkedHashMap<>();
    private final Map<BlockPos, net.minecraft.world.level.block.Block> tickedBlocks = new HashMap<>();

    public void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
        blockTicks.putIfAbsent(pos.m_7949_(), gameTime + delay);
        tickedBlocks.put(pos.m_7949_(), block);
    }

    protected void tickBlocks() {
        if (!(this instanceof net.minecraft.server.level.ServerLevel server)) return;
        for (Map.Entry<BlockPos, Long> due : List.copyOf(blockTicks.entrySet())) {
            if (due.getValue() > gameTime) continue;
            BlockPos pos = due.getKey();
            blockTicks.remove(pos);
            BlockState state = m_8055_(pos);
            if (state.m_60713_(tickedBlocks.remove(pos))) state.m_60734_().m_213897_(state, server, pos, f_46441_);
        }
    }

    // Block entities: each asks its block for a ticker, as the game does when it is added.
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.m_58901_() || !(be.m_58900_().m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, be.m_58900_(), be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    // The positions of the block entities in the chunk.
    public java.util.Set<BlockPos> blockEntitiesIn(int chunkX, int chunkZ) {
        java.util.Set<BlockPos> found = new java.util.LinkedHashSet<>();
        for (BlockPos p : blockEntities.keySet()) if (p.m_123341_() >> 4 == chunkX && p.m_123343_() >> 4 == chunkZ) found.add(p);
        return found;
    }

    // blockEntityChanged: the chunk holding it must be saved.
    public void m_151543_(BlockPos pos) { unsavedChunks.add(((long) (pos.m_123341_() >> 4) << 32) | ((pos.m_123343_() >> 4) & 0xFFFFFFFFL)); }

    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y; }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public int m_151558_() { return MAX_Y; }

    // addFreshEntityWithPassengers: the host's entities carry no passengers.
    public void m_47205_(Entity entity) { m_7967_(entity); }

    // A game event: posted on the Forge bus (the flat world has no vibration listeners).
    public void gameEvent(@Nullable Entity cause, net.minecraft.world.level.gameevent.GameEvent event, Vec3 pos) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.VanillaGameEvent(event, pos));
    }
    // The host's flat world is there wherever the build height allows.
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

    // destroyBlock: the block gives way to air, dropping (on the server) the item of its name when there is one; false when
    // there was nothing to break.
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }

    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) net.minecraft.world.item.Item.named(state.m_60734_().name()).ifPresent(item -> m_7967_(
                new net.minecraft.world.entity.item.ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5, new net.minecraft.world.item.ItemStack(item))));
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // The nearest player within distance (any distance when negative) that the predicate accepts.
    @Nullable
    public Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> predicate) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double d = p.m_20238_(new Vec3(x, y, z));
            if ((predicate == null || predicate.test(p)) && (distance < 0 || d < distance * distance) && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    // noCollision: the entity's box overlaps no block's collision shape.
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    private final GameRules gameRules = new GameRules();
    public GameRules m_46469_() { return gameRules; }

    @Nullable
    public Player m_46003_(java.util.UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    // The nearest player within distance of the entity, spectators left out.
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        return m_5788_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance, net.minecraft.world.entity.EntitySelector.f_20406_);
    }

    // noCollision of a box: no block's collision shape overlaps it.
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : m_8055_(pos).m_60812_(this, pos).m_83299_()) if (part.m_82386_(x, y, z).m_82381_(box)) return false;
                }
        return true;
    }

    // clip: the first block face whose collision shape the ray meets, or a miss at the ray's end.
    public net.minecraft.world.phys.BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        double best = 2;
        net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(to, null, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_), false);
        AABB span = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_);
        for (int x = (int) Math.floor(span.f_82288_); x <= Math.floor(span.f_82291_); x++)
            for (int y = (int) Math.floor(span.f_82289_); y <= Math.floor(span.f_82292_); y++)
                for (int z = (int) Math.floor(span.f_82290_); z <= Math.floor(span.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : m_8055_(pos).m_60812_(this, pos).m_83299_()) {
                        AABB box = part.m_82386_(x, y, z);
                        double t = box.clip(from, to);
                        if (t < 0 || t >= best) continue;
                        best = t;
                        Vec3 at = from.m_82549_(to.m_82546_(from).m_82490_(t));
                        // The face the point lies on: the box side nearest to it.
                        double[] gaps = {at.f_82480_ - box.f_82289_, box.f_82292_ - at.f_82480_, at.f_82481_ - box.f_82290_, box.f_82293_ - at.f_82481_, at.f_82479_ - box.f_82288_, box.f_82291_ - at.f_82479_};
                        int face = 0;
                        for (int i = 1; i < 6; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[face])) face = i;
                        hit = new net.minecraft.world.phys.BlockHitResult(at, net.minecraft.core.Direction.values()[face], pos, t == 0);
                    }
                }
        return hit;
    }
}
