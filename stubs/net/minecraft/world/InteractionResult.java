// Stand-in for Minecraft's InteractionResult: what came of using or interacting.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    // sidedSuccess: the client swings the arm (SUCCESS), the server only consumes.
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
