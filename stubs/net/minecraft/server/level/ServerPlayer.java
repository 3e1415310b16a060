// Stand-in for Minecraft's ServerPlayer: the player on the server, in a game mode.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) { super(level); }

    @Override public GameType gameMode() { return gameMode; }
    public boolean m_143403_(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
        return changed;
    }
}
