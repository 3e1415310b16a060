package dorlevia.legendarycreatures.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import dorlevia.legendarycreatures.util.PlayerRules;

/**
 * /lcrules, by which any player reads and sets his own rules (PlayerRules) by name:
 *   lcrules <rule>                 print the rule's value
 *   lcrules <rule> <true|false>    set it
 */
public class PlayerRulesCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("lcrules")
                .then(Commands.argument("rule", StringArgumentType.word())
                        .executes(c -> rule(c.getSource(), StringArgumentType.getString(c, "rule"), null))
                        .then(Commands.argument("value", BoolArgumentType.bool())
                                .executes(c -> rule(c.getSource(), StringArgumentType.getString(c, "rule"), BoolArgumentType.getBool(c, "value"))))));
    }

    /** Prints the rule, or sets it when a value is given; an unknown name is refused. */
    private static int rule(CommandSourceStack source, String name, Boolean value) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerRules.Rule rule = PlayerRules.Rule.byName(name);
        if (rule == null) {
            source.sendFailure(Component.literal("Unknown rule: " + name));
            return 0;
        }
        if (value != null) PlayerRules.set(player, rule, value);
        boolean now = PlayerRules.get(player, rule);
        source.sendSuccess(() -> Component.literal("[LC] ").withStyle(ChatFormatting.DARK_GREEN)
                .append(Component.literal(rule.name + (value != null ? " set to " : " is ") + now).withStyle(ChatFormatting.WHITE)), false);
        return now ? 1 : 0;
    }
}
