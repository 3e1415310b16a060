// Stand-in for Minecraft's WeatherCommand: /weather <clear|rain>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's /weather, no thunder option and no duration argument are offered.
 */
public class WeatherCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("weather").requires(s -> s.hasPermission(2))
                .then(Commands.literal("clear").executes(c -> set(c.getSource(), false)))
                .then(Commands.literal("rain").executes(c -> set(c.getSource(), true))));
    }

    private static int set(CommandSourceStack source, boolean rain) {
        source.getServer().m_129783_().setRaining(rain);
        source.sendSuccess(() -> Component.literal("Set the weather to " + (rain ? "rain" : "clear")), true);
        return 1;
    }
}
