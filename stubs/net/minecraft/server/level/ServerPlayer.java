// Stand-in for Minecraft's ServerPlayer: the player on the server, in a game mode.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) { super(level); }
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    // The profile, the respawn point (none until set) and what the player is sent: chat messages and the action bar,
    // printed on standard output.
    private com.mojang.authlib.GameProfile profile = new com.mojang.authlib.GameProfile(uuid, "Player");
    @javax.annotation.Nullable private net.minecraft.core.BlockPos respawnPosition;
    private net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> respawnDimension = net.minecraft.world.level.Level.OVERWORLD;

    public com.mojang.authlib.GameProfile getGameProfile() { return profile; }

    // After a death: the same player (id, profile, respawn point) and the persisted part of its
    // persistent data.
    public void restoreFrom(ServerPlayer old) {
        uuid = old.uuid;
        profile = old.profile;
        setRespawnPosition(old.respawnDimension, old.respawnPosition);
        net.minecraft.nbt.CompoundTag data = old.getPersistentData();
        if (data.m_128441_(PERSISTED_NBT_TAG)) getPersistentData().m_128365_(PERSISTED_NBT_TAG, data.m_128469_(PERSISTED_NBT_TAG));
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @javax.annotation.Nullable public net.minecraft.core.BlockPos m_8961_() { return respawnPosition; }
    public net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> m_8963_() { return respawnDimension; }

    public void setRespawnPosition(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, @javax.annotation.Nullable net.minecraft.core.BlockPos pos) {
        respawnDimension = dimension;
        respawnPosition = pos;
    }

    public void m_213846_(net.minecraft.network.chat.Component message) { System.out.println(net.minecraft.network.chat.Component.toPlainText(message)); }

    public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "") + net.minecraft.network.chat.Component.toPlainText(message));
    }

    // This player as a command source (permission level 4), its feedback sent to it.
    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return new net.minecraft.commands.CommandSourceStack(m_284548_().m_7654_(), 4, this::m_213846_, this);
    }

    @Override public GameType gameMode() { return gameMode; }
    public boolean m_143403_(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
        return changed;
    }
}
