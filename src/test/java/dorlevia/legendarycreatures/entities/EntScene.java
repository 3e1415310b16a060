package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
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
public final class EntScene {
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

    /**
     * Ticks until the brute throws its hammer at the player, keeping the player healed and, once another attack of the
     * brute's has unlocked the throw, in throwing range (at most a minute); the hammer thrown.
     */
    public static EntBruteHammerEntity thrownHammer(ServerPlayer player, EntBruteEntity brute) {
        List<EntBruteHammerEntity> thrown = new ArrayList<>();
        boolean[] attacked = {false};
        assertTrue(tickUntil(1200, () -> {
            thrown.addAll(player.m_9236_().m_6443_(EntBruteHammerEntity.class, brute.m_20191_().m_82400_(30), h -> true));
            player.m_21153_(player.m_21233_());
            EntSkill skill = brute.getActiveSkill();
            attacked[0] |= skill != null && !skill.name.equals("roar");
            if (attacked[0] && skill == null && player.m_20270_(brute) < EntBruteEntity.THROW_MIN_RANGE + 1) player.m_6021_(brute.m_20185_(), 64, brute.m_20189_() + 15);
            return !thrown.isEmpty();
        }), "the hammer was never thrown");
        return thrown.get(0);
    }

    /** Removes everything in the ents' scenes (players included). */
    static void clear() {
        for (Entity e : level().m_45976_(Entity.class, AREA)) e.m_146870_();
        TestHost.tick(1);
    }
}
