// Stand-in for the host's entry point: boots the server with the mods in the folder "run" (or the first
// argument), then treats each line on standard input as a command typed by the player.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = MinecraftServer.boot(Path.of(args.length > 0 ? args[0] : "run"));
        for (Object mod : ModLoader.mods()) System.out.println("[host] loaded mod " + mod.getClass().getAnnotation(Mod.class).value());
        System.out.println("[host] type commands as the player, 'stop' to quit");
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line.trim();
                    if (command.equals("stop") || command.equals("/stop")) break;
                    if (!command.isEmpty()) server.execute(() -> server.getCommands().performPrefixedCommand(server.getPlayerList().getPlayers().get(0).m_20203_(), command));
                }
            } catch (IOException e) {
                System.err.println("[host] console closed: " + e);
            }
            server.execute(server::halt);
        }, "console");
        console.setDaemon(true);
        console.start();
        server.runServer();
    }
}
