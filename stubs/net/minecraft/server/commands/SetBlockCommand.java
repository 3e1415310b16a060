// Stand-in for Minecraft's SetBlockCommand: /setblock <x y z> <block> puts the block's default state there.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.WorldCoordinate;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SetBlockCommand {
    private static final ArgumentType<ResourceLocation> BLOCK = reader -> new ResourceLocation(reader.readUnquotedString());

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only a block id is read here; Minecraft's /setblock also takes state properties, NBT and
        // a destroy, keep or replace mode.
        dispatcher.register(Commands.literal("setblock").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", WorldCoordinate.ARGUMENT).then(Commands.argument("y", WorldCoordinate.ARGUMENT)
                        .then(Commands.argument("z", WorldCoordinate.ARGUMENT).then(Commands.argument("block", BLOCK).executes(SetBlockCommand::setBlock))))));
    }

    private static int setBlock(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ResourceLocation id = context.getArgument("block", ResourceLocation.class);
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        Vec3 origin = source.getPosition();
        // No loaded or build-height check is made here, unlike Minecraft, which fails there.
        BlockPos pos = BlockPos.m_274561_(context.getArgument("x", WorldCoordinate.class).get(origin.f_82479_),
                context.getArgument("y", WorldCoordinate.class).get(origin.f_82480_), context.getArgument("z", WorldCoordinate.class).get(origin.f_82481_));
        if (!source.getLevel().m_7731_(pos, block.m_49966_(), 3)) throw new CommandSyntaxException("Could not set the block");
        source.sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }
}
