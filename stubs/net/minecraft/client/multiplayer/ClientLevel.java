// Stand-in for Minecraft's ClientLevel: the client's copy of the server level. It holds a client copy of each server
// entity (made from its type, removed with it); after each server tick it plays the entity events, particles and sounds
// the server sent, then takes the copies' position, rotation, motion and changed synced data, and ticks.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level implements net.minecraft.network.protocol.game.ClientGamePacketListener {
    private final ServerLevel server;
    // Client copies by the id of their server entity.
    private final Map<Integer, Entity> copies = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        super(true, ((Holder.Reference<?>) server.m_204166_(new BlockPos(0, 0, 0))).id());
        this.server = server;
    }

    // The client copy of the server entity with this id, or null.
    @Nullable
    public Entity copyOf(int serverId) { return copies.get(serverId); }

    public List<Entity> m_104735_() { return List.copyOf(entities); }

    // Adds copies of new server entities, drops those of removed ones, and copies the state of the rest.
    public void sync() {
        Map<Integer, Entity> live = new HashMap<>();
        for (Entity e : server.m_8583_()) if (!e.m_213877_()) live.put(e.m_19879_(), e);
        copies.entrySet().removeIf(c -> {
            Entity from = live.get(c.getKey());
            if (from != null) return false;
            c.getValue().m_142687_(Entity.RemovalReason.DISCARDED);
            return true;
        });
        entities.removeIf(Entity::m_213877_);
        for (Entity from : live.values()) {
            Entity copy = copies.get(from.m_19879_());
            if (copy == null) {
                from.m_5654_().m_5797_(this);
                copy = copies.get(from.m_19879_());
                if (copy == null) continue;
            }
            place(copy, from);
            if (copy instanceof LocalPlayer player && from instanceof Player p) player.setGameMode(p.gameMode());
            copy.m_20088_().assignValues(from.m_20088_());
        }
    }

    // The spawn packet of a server entity: its copy, made from its type, where the server has it.
    @Override
    public void addEntity(Entity from) {
        Entity copy = from instanceof Player ? new LocalPlayer(this) : from.m_6095_().m_20615_(this);
        if (copy == null) return;
        copy.m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.m_146909_());
        copies.put(from.m_19879_(), copy);
        m_7967_(copy);
    }

    // The copy where the server has it: the client moves none of them itself.
    private static void place(Entity copy, Entity from) {
        copy.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        copy.m_146922_(from.m_146908_());
        copy.m_146926_(from.m_146909_());
        copy.m_20256_(from.m_20184_());
        if (copy instanceof LivingEntity to && from instanceof LivingEntity living) {
            to.f_20883_ = living.f_20883_;
            to.f_20885_ = living.f_20885_;
        }
    }

    // Ticks the copies (their client side: animation, particles, sounds), then puts them back where the server has them.
    @Override
    public void tick() {
        super.tick();
        for (Map.Entry<Integer, Entity> c : copies.entrySet()) {
            Entity from = server.m_6815_(c.getKey());
            if (from != null) place(c.getValue(), from);
        }
    }

    // The server broadcast an entity event: the copy handles it.
    public void entityEvent(int serverId, byte event) {
        Entity copy = copies.get(serverId);
        if (copy != null) copy.m_7822_(event);
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, f_46441_, x, y, z));
    }

    // Packed light: sky light 15 at or above the column's top solid block, else 0; no block light in the flat world.
    public int lightColor(BlockPos pos) {
        int sky = pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
        return sky << 20;
    }
}
