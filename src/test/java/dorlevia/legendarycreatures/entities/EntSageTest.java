package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The sage's leaf-storm tornado, nature pulse, summoning and forest-wisp missiles. */
class EntSageTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void itsLeafStormCutsAndLaunchesThePlayerAndAHitDispelsIt() {
        ServerPlayer player = EntScene.player(-3500.5, 0.5);
        EntSageEntity sage = TestHost.summon(EntityTypeRegistry.ENT_SAGE.get(), -3500.5, 64, 12.5);
        List<EntLeafTornadoEntity> storm = new ArrayList<>();
        // The sage's summoned ents and wisps would knock the player out of the storm, so they are taken away.
        assertTrue(EntScene.tickUntil(1200, () -> {
            storm.addAll(EntScene.level().m_6443_(EntLeafTornadoEntity.class, sage.m_20191_().m_82400_(40), e -> true));
            EntScene.level().m_6443_(Entity.class, sage.m_20191_().m_82400_(40), e -> e instanceof ForestWispEntity
                    || e instanceof EntEntity ent && ent.isSummoned()).forEach(Entity::m_146870_);
            player.m_21153_(player.m_21233_());
            if (storm.isEmpty()) player.m_6021_(-3500.5, 64, 0.5);
            return !storm.isEmpty();
        }), "no leaf storm");
        assertEquals(4, EntScene.hitBy(player, EntLeafTornadoEntity.HIT_TICK + 2, source -> source.m_7640_() == sage), 1.0E-4, "no cut");
        TestHost.tick(2);
        assertTrue(player.m_20186_() > 64.5, "not launched");
        assertTrue(storm.get(0).m_6469_(EntScene.level().m_269111_().m_269075_(player), 1));
        assertTrue(storm.get(0).m_213877_());
    }

    @Test
    void thePulseHealsAHurtEntShieldsAWholeOneAndThrowsThePlayer() {
        ServerPlayer player = EntScene.player(-3510.5, 3.5);
        EntSageEntity sage = TestHost.summon(EntityTypeRegistry.ENT_SAGE.get(), -3510.5, 64, 0.5);
        EntlingEntity hurt = TestHost.summon(EntityTypeRegistry.ENTLING.get(), -3516.5, 64, -6.5);
        EntlingEntity whole = TestHost.summon(EntityTypeRegistry.ENTLING.get(), -3504.5, 64, -6.5);
        hurt.m_21153_(4);
        double[] top = {0};
        assertTrue(EntScene.tickUntil(200, () -> {
            top[0] = Math.max(top[0], player.m_20186_());
            player.m_21153_(player.m_21233_());
            // The sage backs off; the player keeps inside its panic distance.
            if (player.m_20270_(sage) > 4) player.m_6021_(sage.m_20185_(), 64, sage.m_20189_() + 3);
            return whole.isShielded();
        }), "no pulse");
        assertEquals(4 + EntSageEntity.HEAL_AMOUNT, hurt.m_21223_(), 1.0E-4);
        TestHost.tick(3);
        top[0] = Math.max(top[0], player.m_20186_());
        assertTrue(top[0] > 64.5, "the player was not thrown");
    }

    @Test
    void itOpensWithSummonedEnts() {
        ServerPlayer player = EntScene.player(-3520.5, 12.5);
        EntSageEntity sage = TestHost.summon(EntityTypeRegistry.ENT_SAGE.get(), -3520.5, 64, 0.5);
        AABB around = new AABB(-3550, 60, -30, -3490, 80, 30);
        assertTrue(EntScene.tickUntil(300, () -> {
            // The player keeps within the sage's follow range as it strolls or backs off.
            if (player.m_20270_(sage) > 12) player.m_6021_(sage.m_20185_(), 64, sage.m_20189_() + 12);
            // Ents of the natural spawner would count toward the sage's summoning cap.
            EntScene.level().m_6443_(EntEntity.class, around, e -> e != sage && !e.isSummoned()).forEach(EntEntity::m_146870_);
            return EntScene.level().m_6443_(EntEntity.class, around, EntEntity::isSummoned).size() > 0;
        }), "nothing summoned");
        List<EntEntity> summoned = EntScene.level().m_6443_(EntEntity.class, around, EntEntity::isSummoned);
        assertTrue(summoned.size() <= EntSageEntity.SUMMON_MAX);
        for (EntEntity ent : summoned) assertTrue(ent.m_5448_() instanceof ServerPlayer, ent + " has no target");
    }

    @Test
    void itsForestWispsHomeOntoThePlayer() {
        ServerPlayer player = EntScene.player(-3530.5, 10.5);
        EntSageEntity sage = TestHost.summon(EntityTypeRegistry.ENT_SAGE.get(), -3530.5, 64, 22.5);
        // Shot 30 degrees either side of the player and straight at him: the homing brings them round. The sage's
        // summoned ents would stand in their way and its storms throw the player about, so they are taken away.
        List<ForestWispEntity> hit = new ArrayList<>();
        assertTrue(EntScene.tickUntil(1200, () -> {
            EntScene.level().m_6443_(Entity.class, sage.m_20191_().m_82400_(40), e -> e instanceof EntLeafTornadoEntity
                    || e instanceof EntEntity ent && ent.isSummoned()).forEach(Entity::m_146870_);
            if (player.getLastDamageSource() != null && player.getLastDamageSource().m_7640_() instanceof ForestWispEntity wisp) return hit.add(wisp);
            player.m_21153_(player.m_21233_());
            player.f_19802_ = 0;
            if (player.m_20270_(sage) > 12) player.m_6021_(sage.m_20185_(), 64, sage.m_20189_() - 12);
            return false;
        }), "no wisp hit");
        assertEquals(4, player.m_21233_() - player.m_21223_(), 1.0E-4);
        assertTrue(hit.get(0).m_213877_());
    }
}
