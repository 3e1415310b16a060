// Stand-in for Minecraft's LocalPlayer: the client copy of the player, the camera entity.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level) { super(level); }

    @Override public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
}
