package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.TestHost;

/** The farm creatures' scenes (x -1000 to -2000) in the started host: a player of the scene's own, the scene cleared after each test. */
final class FarmScene {
    private static final AABB AREA = new AABB(-2000, -64, -1000, -1000, 320, 1000);

    private FarmScene() {
    }

    static ServerLevel level() { return TestHost.server().m_129783_(); }

    /** Runs the command as the server. */
    static void run(String command) {
        MinecraftServer server = TestHost.server();
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    /** A survival player of the scene standing at the spot. */
    static ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level());
        player.m_7678_(x, y, z, 0, 0);
        level().m_7967_(player);
        return player;
    }

    /** Removes everything in the farm scenes (players included). */
    static void clear() {
        for (Entity e : level().m_45976_(Entity.class, AREA)) e.m_146870_();
        TestHost.tick(1);
    }

    /** Ticks the host until the condition holds, at most {@code max} ticks. */
    static void tickUntil(BooleanSupplier condition, int max, String what) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) TestHost.tick(1);
        assertTrue(condition.getAsBoolean(), what + " within " + max + " ticks");
    }

    /** The brood babies of the adult around it. */
    static List<BroodEntity> brood(BroodEntity adult) {
        return level().m_6443_(BroodEntity.class, adult.m_20191_().m_82400_(4), b -> b.isYoung() && b.getBroodParent() == adult);
    }

    /** Whether the client's sound manager played the sound at the entity. */
    static boolean played(SoundEvent sound, Entity at) {
        return Minecraft.m_91087_().m_91106_().played().stream().anyMatch(s -> s.m_7904_().equals(sound.getLocation())
                && Math.abs(s.m_7772_() - at.m_20185_()) < 1 && Math.abs(s.m_7778_() - at.m_20189_()) < 1);
    }
}
