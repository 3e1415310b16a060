package dorlevia.legendarycreatures.entities;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.TestHost;

/**
 * The ents' scenes (x -3000 to -4000) in the started host: players of the scenes' own, waits on the ticking host, and
 * the scene cleared after each test.
 */
final class EntScene {
    private static final AABB AREA = new AABB(-4000, -64, -1000, -3000, 320, 1000);

    private EntScene() {
    }

    static ServerLevel level() {
        return TestHost.server().m_129783_();
    }

    /** A survival player of the scene standing at the spot. */
    static ServerPlayer player(double x, double z) {
        ServerPlayer player = new ServerPlayer(level());
        player.m_7678_(x, 64, z, 0, 0);
        level().m_7967_(player);
        return player;
    }

    /** Ticks until the condition holds, at most the given ticks; whether it came to hold. */
    static boolean tickUntil(int ticks, BooleanSupplier condition) {
        for (int i = 0; i < ticks; i++) {
            if (condition.getAsBoolean()) return true;
            TestHost.tick(1);
        }
        return condition.getAsBoolean();
    }

    /**
     * Ticks until the player takes a hit whose source passes the test (mobs of the natural spawner may hit it too), at
     * most the given ticks, healing it and ending its invulnerability before each tick; the damage of that hit, or 0
     * when none came.
     */
    static float hitBy(ServerPlayer player, int ticks, Predicate<DamageSource> from) {
        for (int i = 0; i < ticks; i++) {
            player.m_21153_(player.m_21233_());
            player.f_19802_ = 0;
            DamageSource last = player.getLastDamageSource();
            TestHost.tick(1);
            DamageSource now = player.getLastDamageSource();
            if (now != last && now != null && from.test(now)) return player.m_21233_() - player.m_21223_();
        }
        return 0;
    }

    /** Removes everything in the ents' scenes (players included). */
    static void clear() {
        for (Entity e : level().m_45976_(Entity.class, AREA)) e.m_146870_();
        TestHost.tick(1);
    }
}
