// Stand-in for Minecraft's ParticleCommand: /particle <type> [x y z] sends one particle of the type, its options read
// by the type's own deserializer, to the players' clients. Positions default to, and "~" counts from, the source's.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.WorldCoordinate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleCommand {
    private static final ArgumentType<ParticleOptions> PARTICLE = ParticleCommand::read;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        RequiredArgumentBuilder<CommandSourceStack, WorldCoordinate> z = Commands.argument("z", WorldCoordinate.ARGUMENT).executes(c -> send(c, true));
        // Only a name and a position are accepted here; Minecraft's /particle also takes delta,
        // speed, count, force or normal mode and viewers.
        dispatcher.register(Commands.literal("particle").requires(s -> s.hasPermission(2))
                .then(Commands.argument("name", PARTICLE).executes(c -> send(c, false))
                        .then(Commands.argument("x", WorldCoordinate.ARGUMENT).then(Commands.argument("y", WorldCoordinate.ARGUMENT).then(z)))));
    }

    // The type's id, then its options as its deserializer reads them.
    private static ParticleOptions read(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = new ResourceLocation(reader.readUnquotedString());
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(id);
        if (type == null) throw new CommandSyntaxException("Unknown particle: " + id);
        return options(type, reader);
    }

    private static <T extends ParticleOptions> T options(ParticleType<T> type, StringReader reader) throws CommandSyntaxException {
        return type.getDeserializer().m_5739_(type, reader);
    }

    private static int send(CommandContext<CommandSourceStack> context, boolean withPos) {
        CommandSourceStack source = context.getSource();
        ParticleOptions options = context.getArgument("name", ParticleOptions.class);
        Vec3 origin = source.getPosition();
        Vec3 pos = withPos ? new Vec3(coordinate(context, "x").get(origin.f_82479_), coordinate(context, "y").get(origin.f_82480_),
                coordinate(context, "z").get(origin.f_82481_)) : origin;
        // One particle at rest: count 0 with no motion.
        source.getLevel().m_8767_(options, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0, 0, 0);
        // This always reports success and returns 1, unlike Minecraft, which returns how many
        // players were shown the particle and fails when none were.
        source.sendSuccess(() -> Component.literal("Displaying " + options.m_5942_()), true);
        return 1;
    }

    private static WorldCoordinate coordinate(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, WorldCoordinate.class); }
}
