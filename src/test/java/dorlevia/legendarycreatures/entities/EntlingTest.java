package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** The entling leaps at a player and bites; its level is rolled at spawn and names it. */
class EntlingTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void itsLeapCatchesABackingPlayerAndBites() {
        ServerPlayer player = EntScene.player(-3200.5, 1.7);
        EntlingEntity entling = TestHost.summon(EntityTypeRegistry.ENTLING.get(), -3200.5, 64, 0.5);
        assertTrue(EntScene.tickUntil(300, () -> entling.isUsingSkill() && !entling.m_20096_()), "no leap");
        // The player backs off slowly along the leap's heading (wherever the entling took off from), so the leap does
        // not carry the entling past it (and takes each hit afresh).
        Vec3 back = entling.forward().m_82490_(0.1);
        assertTrue(EntScene.tickUntil(20, () -> {
            player.m_6021_(player.m_20185_() + back.f_82479_, 64, player.m_20189_() + back.f_82481_);
            player.f_19802_ = 0;
            return player.getLastDamageSource() != null && player.getLastDamageSource().m_7639_() == entling;
        }), "no bite");
        assertEquals(player.m_21233_() - 3, player.m_21223_(), 1.0E-4);
    }

    @Test
    void itsLevelIsRolledAtSpawnAndNamesIt() {
        ServerLevel level = EntScene.level();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 400 && names.size() < 3; i++) {
            EntlingEntity entling = EntityTypeRegistry.ENTLING.get().m_20615_(level);
            entling.m_6518_(level, level.m_6436_(entling.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            String name = Component.toPlainText(entling.m_7755_());
            assertEquals(entling.isLevel3() ? "entity.legendarycreatures.entling3" : entling.isLevel2() ? "entity.legendarycreatures.entling2"
                    : "entity.legendarycreatures.entling", name);
            names.add(name);
        }
        assertEquals(3, names.size(), "levels seen: " + names);
    }
}
