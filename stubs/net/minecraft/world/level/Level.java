// Stand-in for Minecraft's Level: a flat world's blocks, its entities and their ticking, entity queries, game time.
package net.minecraft.world.level;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final int MIN_Y = -64, GROUND_Y = 63;
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> placedBlocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final Holder<Biome> biome;
    private long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    // The whole level is one biome, named by its id.
    protected Level(boolean clientSide, ResourceLocation biome) {
        this.f_46443_ = clientSide;
        this.biome = new Holder.Reference<>(biome, new Biome());
    }

    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public Difficulty m_46791_() { return difficulty; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty); }
    public DamageSources m_269111_() { return damageSources; }
    public int m_141937_() { return MIN_Y; }

    // Blocks: the flat terrain (bedrock, stone, dirt, grass at GROUND_Y) under whatever was placed.
    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = placedBlocks.get(pos);
        if (placed != null) return placed;
        int y = pos.m_123342_();
        return (y == MIN_Y ? Blocks.f_50752_ : y < GROUND_Y - 3 && y > MIN_Y ? Blocks.f_50069_ : y < GROUND_Y && y > MIN_Y ? Blocks.f_50493_ : y == GROUND_Y ? Blocks.f_50440_ : Blocks.f_50016_).m_49966_();
    }

    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    // The y above the top block of the column that the heightmap type counts.
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = GROUND_Y;
        for (BlockPos p : placedBlocks.keySet()) if (p.m_123341_() == x && p.m_123343_() == z) top = Math.max(top, p.m_123342_());
        for (int y = top; y >= MIN_Y; y--) if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        return MIN_Y;
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        placedBlocks.put(pos, state);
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
        for (Entity e : List.copyOf(entities)) {
            if (e.m_213877_()) continue;
            e.f_19854_ = e.m_20185_(); e.f_19855_ = e.m_20186_(); e.f_19856_ = e.m_20189_();
            e.f_19859_ = e.m_146908_(); e.f_19860_ = e.m_146909_();
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }
}
