// Stand-in for Minecraft's TimeCommand: /time set <n> sets the day time.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's /time, only set with plain ticks: no units, named times, add or query.
 */
public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("time").requires(s -> s.hasPermission(2)).then(Commands.literal("set")
                .then(Commands.argument("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
                    int time = IntegerArgumentType.getInteger(c, "time");
                    c.getSource().getServer().m_129783_().setDayTime(time);
                    c.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
                    return time;
                }))));
    }
}
