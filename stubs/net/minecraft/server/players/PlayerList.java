// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    // A player joins: into the list and into the level at its position.
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }

    // Each tick: a player who was killed respawns at once as a new player, at its respawn point or the world spawn.
    public void tick() {
        for (int i = 0; i < players.size(); i++) {
            ServerPlayer old = players.get(i);
            if (old.m_146911_() != Entity.RemovalReason.KILLED) continue;
            ServerPlayer player = new ServerPlayer(old.m_284548_());
            player.restoreFrom(old);
            BlockPos spawn = player.m_8961_() != null ? player.m_8961_() : ServerLevel.SPAWN;
            player.m_7678_(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
            players.set(i, player);
            player.m_9236_().m_7967_(player);
        }
    }

    // getPlayer by id.
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }
}
