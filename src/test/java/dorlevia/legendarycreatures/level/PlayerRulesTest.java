package dorlevia.legendarycreatures.level;

import static dorlevia.legendarycreatures.level.SpawnScene.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.util.PlayerRules;
import dorlevia.legendarycreatures.util.WorldUtil;

/** J12: the player rules kept in the player's persistent data, and the WorldUtil helpers. */
class PlayerRulesTest {
    @Test
    void rulesDefaultUntilSetAndAreSavedWithThePlayer() {
        ServerPlayer player = new ServerPlayer(level());
        assertTrue(PlayerRules.get(player, PlayerRules.Rule.DO_MOJOS_SPAWN));
        assertFalse(player.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG), "reading adds nothing");
        PlayerRules.set(player, PlayerRules.Rule.DO_MOJOS_SPAWN, false);
        assertFalse(PlayerRules.get(player, PlayerRules.Rule.DO_MOJOS_SPAWN));
        assertFalse(player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128469_("legendarycreatures:rules").m_128471_("domojosspawn"));
        ServerPlayer loaded = new ServerPlayer(level());
        loaded.m_20258_(player.m_20240_(new CompoundTag()));
        assertFalse(PlayerRules.get(loaded, PlayerRules.Rule.DO_MOJOS_SPAWN));
        assertSame(PlayerRules.Rule.DO_MOJOS_SPAWN, PlayerRules.Rule.byName("DoMojosSpawn"));
        assertNull(PlayerRules.Rule.byName("domojos"));
    }

    @Test
    void worldUtilSpawnsSummonedMobsAndTurnsByAtMostTheStep() {
        Mob mojo = EntityTypeRegistry.FOREST_MOJO.get().m_20615_(level());
        WorldUtil.spawnEntity(mojo, level(), new Vec3(1900.5, 64, 900.5));
        assertEquals(1, level().m_6443_(Mob.class, new AABB(1900, 64, 900, 1901, 65, 901), m -> m == mojo).size());
        mojo.m_146870_();
        assertEquals(20.0F, WorldUtil.rotateTowards(10, 40, 10));
        assertEquals(190.0F, WorldUtil.rotateTowards(170, -170, 30), "the short way round");
        mojo.m_6034_(0, 64, 0);
        assertEquals(0.0F, WorldUtil.getYRotD(mojo, 0, 5), 1e-4);
        assertEquals(-90.0F, WorldUtil.getYRotD(mojo, 5, 0), 1e-4);
    }
}
