// Stand-in for Minecraft's MinecraftServer: the host. It loads the mods, holds the levels, the command
// tree and the task queue, and ticks 20 times a second: ServerTickEvent START, each level, the queued
// tasks, ServerTickEvent END.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public static final int TICKS_PER_SECOND = 20;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands;
    private int tickCount;
    private volatile boolean running = true;
    private final ServerLevel overworld;
    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList();

    private MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
        // levels
        this.overworld = new ServerLevel(this, new ResourceLocation(System.getProperty("host.biome", "minecraft:forest")));
        net.minecraftforge.common.world.ForgeBiomeModifiers.apply((net.minecraft.core.Holder.Reference<net.minecraft.world.level.biome.Biome>) overworld.m_204166_(ServerLevel.SPAWN));
        this.commands = new Commands();
        net.minecraft.client.Minecraft.m_91087_().joinLevel(overworld);
        // The player (op level 4) at the world spawn.
        net.minecraft.server.level.ServerPlayer player = new net.minecraft.server.level.ServerPlayer(overworld);
        player.m_7678_(ServerLevel.SPAWN.getX() + 0.5, ServerLevel.SPAWN.getY(), ServerLevel.SPAWN.getZ() + 0.5, 0, 0);
        playerList.placeNewPlayer(player);
    }

    public net.minecraft.server.players.PlayerList m_6846_() { return playerList; }
    public net.minecraft.server.players.PlayerList getPlayerList() { return m_6846_(); }

    /** Loads the mods and starts a server on {@code gameDir}; call once per process. */
    public static MinecraftServer boot(Path gameDir) {
        ModLoader.load(gameDir);
        return new MinecraftServer();
    }

    public ServerLevel m_129783_() { return overworld; }

    public Commands getCommands() { return commands; }

    /** The server's own command source: permission level 4, feedback printed on standard output. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4, message -> System.out.println(Component.toPlainText(message)));
    }

    public int m_129921_() { return tickCount; }

    /** Runs the task on the server thread, after the levels of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // levels
        overworld.tick();
        playerList.tick();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // The client's tick and frame.
        net.minecraft.client.Minecraft.m_91087_().tick();
    }

    /** Ticks at 20 a second until halted. */
    public void runServer() throws InterruptedException {
        long next = System.nanoTime();
        while (running) {
            tickServer();
            next += 1_000_000_000L / TICKS_PER_SECOND;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        }
    }

    public void halt() { running = false; }
}
