// Stand-in for Minecraft's SummonCommand: /summon <entity> [x y z] makes the entity in the source's level, runs a mob's
// finalizeSpawn with MobSpawnType.COMMAND and adds it. Positions default to, and "~" counts from, the source's.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.WorldCoordinate;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers /summon <entity> [x y z] for permission level 2 and spawns that type at the given or
 * the source's position; unlike Minecraft's command, it takes no NBT argument, does no
 * spawnable-bounds check and reports the id rather than the entity's display name.
 */
public class SummonCommand {
    private static final ArgumentType<ResourceLocation> ENTITY = reader -> new ResourceLocation(reader.readUnquotedString());

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        RequiredArgumentBuilder<CommandSourceStack, WorldCoordinate> z = Commands.argument("z", WorldCoordinate.ARGUMENT).executes(c -> spawn(c, true));
        dispatcher.register(Commands.literal("summon").requires(s -> s.hasPermission(2))
                .then(Commands.argument("entity", ENTITY).executes(c -> spawn(c, false))
                        .then(Commands.argument("x", WorldCoordinate.ARGUMENT).then(Commands.argument("y", WorldCoordinate.ARGUMENT).then(z)))));
    }

    private static int spawn(CommandContext<CommandSourceStack> context, boolean withPos) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerLevel level = source.getLevel();
        ResourceLocation id = context.getArgument("entity", ResourceLocation.class);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) throw new CommandSyntaxException("Unknown entity: " + id);
        Vec3 origin = source.getPosition();
        Vec3 pos = withPos ? new Vec3(coordinate(context, "x").get(origin.f_82479_), coordinate(context, "y").get(origin.f_82480_),
                coordinate(context, "z").get(origin.f_82481_)) : origin;
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(entity.m_20183_()), MobSpawnType.COMMAND, null, null);
        }
        if (!level.m_7967_(entity)) throw new CommandSyntaxException("Unable to summon entity due to duplicate UUIDs");
        source.sendSuccess(() -> Component.literal("Summoned new " + id), true);
        return 1;
    }

    private static WorldCoordinate coordinate(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, WorldCoordinate.class); }
}
