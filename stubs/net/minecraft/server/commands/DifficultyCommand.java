// Stand-in for Minecraft's DifficultyCommand: /difficulty <peaceful|easy|normal|hard>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

public class DifficultyCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("difficulty").requires(s -> s.hasPermission(2));
        for (Difficulty difficulty : Difficulty.values()) {
            String name = difficulty.name().toLowerCase(java.util.Locale.ROOT);
            command.then(Commands.literal(name).executes(c -> {
                // Setting the current difficulty again succeeds here; Minecraft fails the command
                // saying it did not change.
                c.getSource().getServer().m_129783_().setDifficulty(difficulty);
                c.getSource().sendSuccess(() -> Component.literal("The difficulty has been set to " + name), true);
                return difficulty.ordinal();
            }));
        }
        dispatcher.register(command);
    }
}
