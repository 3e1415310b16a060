// Stand-in for Minecraft's TeleportCommand: /tp [@s] <x y z> moves the player who runs it.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.WorldCoordinate;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the literal @s names a target, unlike Minecraft's /tp, which takes entity
        // selectors, other targets and rotation.
        dispatcher.register(Commands.literal("tp").requires(s -> s.hasPermission(2)).then(coordinates()).then(Commands.literal("@s").then(coordinates())));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, WorldCoordinate> coordinates() {
        return Commands.argument("x", WorldCoordinate.ARGUMENT).then(Commands.argument("y", WorldCoordinate.ARGUMENT)
                .then(Commands.argument("z", WorldCoordinate.ARGUMENT).executes(TeleportCommand::teleport)));
    }

    private static int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Whole absolute x and z stay as typed, where Minecraft centres them by adding 0.5.
        double x = context.getArgument("x", WorldCoordinate.class).get(player.m_20185_());
        double y = context.getArgument("y", WorldCoordinate.class).get(player.m_20186_());
        double z = context.getArgument("z", WorldCoordinate.class).get(player.m_20189_());
        player.m_7678_(x, y, z, player.m_146908_(), player.m_146909_());
        context.getSource().sendSuccess(() -> Component.literal(String.format("Teleported %s to %.2f, %.2f, %.2f", player.getGameProfile().getName(), x, y, z)), true);
        return 1;
    }
}
