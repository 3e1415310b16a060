package dorlevia.legendarycreatures.client;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import dorlevia.legendarycreatures.TestHost;

/**
 * The started host with its player at the spawn point (the camera, once a tick has made its client copy), and creatures
 * added to its level.
 */
final class ClientWorld {
    private static boolean ready;

    private ClientWorld() {
    }

    static synchronized ServerLevel level() {
        ServerLevel level = TestHost.server().m_129783_();
        if (!ready) {
            TestHost.tick(1);
            ready = true;
        }
        return level;
    }

    static ServerPlayer player() { return level().m_6907_().get(0); }

    /** A new entity of the type standing at the spot, with its client copy made by one host tick. */
    static <T extends Entity> T add(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level());
        entity.m_7678_(x, y, z, 0, 0);
        level().m_7967_(entity);
        TestHost.tick(1);
        return entity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Entity> T copyOf(T entity) {
        return (T) Minecraft.m_91087_().f_91073_.copyOf(entity.m_19879_());
    }
}
