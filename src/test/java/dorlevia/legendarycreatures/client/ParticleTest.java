/*
 * Spawns each of the mod's particles through the client particle engine at one fixed point, ticks
 * it, and renders it through a camera five blocks south, then checks lifetime, size, light, alpha,
 * motion and UVs from the vertices. The helpers feed each other: spawn makes the particle that
 * draw and ticksToLive use, and centre averages the vertex list that draw returns. The test host
 * must be booted before anything is spawned, which boot does once for the class. The last test
 * goes through the particle command, so it compares the engine's particle list against a snapshot
 * taken before the command.
 */
package dorlevia.legendarycreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.particles.LightningBoltOptions;
import dorlevia.legendarycreatures.particles.LightningBoltParticle;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;

/** Each particle comes from its registered provider and moves, fades and animates as its class says. */
class ParticleTest {
    /**
     * Spawn point shared by spawn and draw; draw places its camera relative to this point, so the
     * tests read vertex coordinates as offsets from it.
     */
    private static final double X = 0.5, Y = 80, Z = 0.5;

    @BeforeAll
    static void boot() {
        // Boots the shared test host before any particle is spawned or drawn.
        TestHost.server();
    }

    private static Particle spawn(ParticleOptions options, double xd, double yd, double zd) {
        // Creates the particle through the provider registered for the options' type, at the fixed
        // point and with the given velocity. A null result fails the test with the options' text.
        Particle p = Minecraft.m_91087_().f_91061_.m_107370_(options, X, Y, Z, xd, yd, zd);
        assertNotNull(p, options.toString());
        return p;
    }

    /** Draws the particle as seen from 5 blocks south of the spawn point, facing north. */
    private static List<Vertex> draw(Particle p) {
        LocalPlayer eye = new LocalPlayer(Minecraft.m_91087_().f_91073_);
        // The feet go 0.85 of the player's height below Y so the camera ends up near the spawn
        // height. Yaw 180 faces the camera north, back toward the particle at Z.
        eye.m_7678_(X, Y - eye.m_20206_() * 0.85, Z + 5, 180, 0);
        Camera camera = new Camera();
        camera.m_90575_(eye, 1);
        BufferBuilder buffer = new BufferBuilder();
        // Renders with partial tick 1 into a fresh buffer, so the list holds only this particle's
        // vertices, four per quad, in the order the particle writes them.
        p.m_5744_(buffer, camera, 1);
        return buffer.vertices();
    }

    /**
     * Averages the quad's vertices, then adds 5 to z to undo the camera's 5 blocks south. Example:
     * a quad centred on the spawn point averages z -5, which becomes 0.
     */
    private static Vector3f centre(List<Vertex> quad) {
        Vector3f c = new Vector3f();
        quad.forEach(v -> c.add(v.x(), v.y(), v.z()));
        return c.div(quad.size()).add(0, 0, 5);
    }

    /**
     * Ticks the particle until m_107276_ turns false, capped at 500 so the loop always ends. It
     * returns the count less one: a particle that stops on its 15th tick gives 14.
     */
    private static int ticksToLive(Particle p) {
        int ticks = 0;
        while (p.m_107276_() && ticks < 500) {
            p.m_5989_();
            ticks++;
        }
        return ticks - 1;
    }

    @Test
    void smokeAndCombatFxPlayTheirFramesOnceWithTheirSizeLightAndOrientation() {
        // smoke_fx_13 has 7 frames, 2 ticks each; combat_fx_31 14 frames.
        assertEquals(14, ticksToLive(spawn(ParticleTypeRegistry.smokeFx(13), 0, 0, 0)));
        // Both animations use 2 ticks per frame, so 7 frames give 14 ticks and 14 frames give 28.
        assertEquals(28, ticksToLive(spawn(ParticleTypeRegistry.combatFx(31), 0, 0, 0)));

        List<Vertex> smoke = draw(spawn(ParticleTypeRegistry.smokeFx(1), 0, 0.1, 0));
        // Corners 0 and 2 are opposite, so half their x distance is the quad's half-width; it may
        // lie 15% either side of 0.75 for smoke and of 3 for combat.
        float half = Math.abs(smoke.get(2).x() - smoke.get(0).x()) / 2;
        assertTrue(half >= 0.75f * 0.85f && half <= 0.75f * 1.15f, "size " + half);
        assertEquals(0xF000A0, smoke.get(0).light(), "at least block light 10 under the open sky");
        List<Vertex> combat = draw(spawn(ParticleTypeRegistry.combatFx(31), 0, 0, 0));
        half = Math.abs(combat.get(2).x() - combat.get(0).x()) / 2;
        assertTrue(half >= 3 * 0.85f && half <= 3 * 1.15f, "combat_fx_31 size " + half);
        assertEquals(0xF000F0, combat.get(0).light(), "combat fx are emissive");

        // The first corner carries (u1, v1): below the centre when upright, above it when flipped.
        int flipped = 0;
        for (int i = 0; i < 40; i++) {
            // The upright variant may never flip in 40 spawns, while variant 2 must flip in some
            // of them but not all, so the flip is chosen per spawn.
            assertTrue(draw(spawn(ParticleTypeRegistry.smokeFx(ParticleTypeRegistry.SMOKE_FX_UPRIGHT), 0, 0, 0)).get(0).y() < 0);
            if (draw(spawn(ParticleTypeRegistry.smokeFx(2), 0, 0, 0)).get(0).y() > 0) flipped++;
        }
        assertTrue(flipped > 0 && flipped < 40, "flipped " + flipped);
    }

    @Test
    void driftingParticlesMoveAndFadeAsTheirClassesSay() {
        // The crows get an upward velocity of 0.1 so that two ticks later the test can check they
        // kept it.
        Particle corpse = spawn(ParticleTypeRegistry.CORPSE_SPLATTER.get(), 0, 0, 0);
        Particle crows = spawn(ParticleTypeRegistry.CROWS_PARTICLE.get(), 0, 0.1, 0);
        int life = corpse.m_107273_();
        assertTrue(life >= 10 && life <= 28, "corpse lifetime " + life);
        float y0 = centre(draw(corpse)).y();
        // Runs the corpse to just under 80% of its life, where it must still be fully opaque; a
        // lifetime of 20 gives 15 ticks.
        for (int i = 0; i < life * 0.8 - 1; i++) corpse.m_5989_();
        assertEquals(1.0f, draw(corpse).get(0).alpha());
        assertTrue(centre(draw(corpse)).y() < y0 - 0.5f, "corpse splatter falls");
        while (corpse.m_107276_()) corpse.m_5989_();
        assertTrue(draw(corpse).get(0).alpha() <= 0.01f, "faded out");
        crows.m_5989_();
        crows.m_5989_();
        assertTrue(centre(draw(crows)).y() > 0.1f, "crows keep their upward motion");
        assertEquals(ParticleRenderType.f_107431_, crows.m_7556_(), "crows fade out, so they are drawn translucent");

        Particle mojo = spawn(ParticleTypeRegistry.DESERT_MOJO_PARTICLE.get(), 0, 0, 0);
        assertTrue(mojo.m_107273_() >= 50 && mojo.m_107273_() < 80);
        // At three quarters of the life, in whole ticks, alpha must be near 0.5; a 60 tick life
        // gives 45 ticks.
        for (int i = 0; i < mojo.m_107273_() * 3 / 4; i++) mojo.m_5989_();
        float alpha = draw(mojo).get(0).alpha();
        assertTrue(alpha > 0.4f && alpha < 0.6f, "desert mojo at 3/4 of its life " + alpha);

        Particle sleeping = spawn(ParticleTypeRegistry.SLEEPING_PARTICLE.get(), 0, 0, 0);
        // After one tick alpha is still under 0.5; after ten more the particle must be fully
        // opaque.
        sleeping.m_5989_();
        float early = draw(sleeping).get(0).alpha();
        for (int i = 0; i < 10; i++) sleeping.m_5989_();
        Vector3f c = centre(draw(sleeping));
        assertTrue(early < 0.5f && draw(sleeping).get(0).alpha() == 1.0f, "sleeping fades in");
        // The centre must rise more than 0.15 while staying within 0.11 of the spawn column in x
        // and z.
        assertTrue(c.y() > 0.15f && Math.abs(c.x()) <= 0.11f && Math.abs(c.z()) <= 0.11f, "rises swaying " + c);

        // Velocity 0.1 east and 0.3 up, so one tick later the centre must lie east of the spawn
        // point.
        Particle branch = spawn(ParticleTypeRegistry.ENT_BRANCH.get(), 0.1, 0.3, 0);
        int left = branch.m_107273_();
        assertTrue(left >= 18 && left <= 27);
        branch.m_5989_();
        assertTrue(centre(draw(branch)).x() > 0.05f, "the given velocity is used");
        // Together with the tick above this makes lifetime minus 2 ticks, and alpha must read
        // exactly 0.4 there.
        for (int i = 1; i < left - 2; i++) branch.m_5989_();
        assertEquals(0.4f, draw(branch).get(0).alpha(), 1e-5f);

        // A leaf shows one cell of the 2x2 grid of its sprite and falls.
        List<Vertex> leaf = draw(spawn(ParticleTypeRegistry.FAIRY_BIRCH_LEAVES.get(), 0, 0, 0));
        // Corner 2 carries the low u and corner 0 the high u. A width of 0.5 with u0 of 0 or 0.5
        // means the quad shows one of the grid's two columns.
        float u0 = leaf.get(2).u(), u1 = leaf.get(0).u();
        assertEquals(0.5f, u1 - u0, 1e-6f);
        assertTrue(u0 == 0 || u0 == 0.5f);
    }

    @Test
    void lightningBoltJoinsItsEndsFullBright() {
        // Offset 5 straight up and colour 0xFF8000, whose red byte is 255 and green byte 128, as
        // checked below.
        LightningBoltOptions options = new LightningBoltOptions(new Vector3f(0, 5, 0), 0xFF8000);
        // The drawn bolt gets a non-zero velocity; the lifetime is checked on a second bolt with
        // zero velocity and the same options.
        Particle bolt = spawn(options, 1, 1, 1);
        assertEquals(LightningBoltParticle.LIFETIME, ticksToLive(spawn(options, 0, 0, 0)));
        List<Vertex> ribbon = draw(bolt);
        // 10 segments, two ribbons of two quads each.
        assertEquals(10 * 2 * 8, ribbon.size());
        assertTrue(ribbon.stream().allMatch(v -> v.light() == LightningBoltParticle.FULL_BRIGHT));
        Vertex glow = ribbon.get(0);
        assertEquals(1.0f, glow.red());
        assertEquals(128 / 255f, glow.green(), 1e-6f);
        // Each segment takes 8 vertices. The first two average to x 0, the bolt's start, and
        // vertices 2 and 3 of the last segment (index 9) average to y 5, the offset.
        assertEquals(0, (glow.x() + ribbon.get(1).x()) / 2, 1e-4f);
        assertEquals(5, (ribbon.get(9 * 8 + 2).y() + ribbon.get(9 * 8 + 3).y()) / 2, 1e-4f);
        // The bolt must not be frustum culled.
        assertFalse(bolt.shouldCull());
    }

    @Test
    void particleCommandMakesALightningBoltWithTheOptionsTypedAndRefusesMalformedOnes() {
        List<String> out = new ArrayList<>();
        // Permission level 4, and a sink that stores each message as plain text so the feedback
        // line can be compared.
        CommandSourceStack player = new CommandSourceStack(TestHost.server(), 4, c -> out.add(Component.toPlainText(c)), ClientWorld.player());
        // Snapshot of the live particles, so the bolt spawned by the command can be told apart
        // from earlier ones.
        List<Particle> before = List.copyOf(Minecraft.m_91087_().f_91061_.particles());
        // 1 is the command's success count. The arguments are the offset 0.125 2 0, the colour
        // 255, then the position.
        assertEquals(1, TestHost.server().getCommands().performPrefixedCommand(player,
                "/particle legendarycreatures:lightning_bolt 0.125 2 0 255 " + X + " " + Y + " " + Z));
        // The feedback prints the offset with two decimals, so 0.125 shows as 0.13.
        assertEquals(List.of("Displaying legendarycreatures:lightning_bolt 0.13 2.00 0.00 255"), out);
        // One tick lets the spawned particle reach the engine's list.
        TestHost.tick(1);
        List<Particle> bolts = Minecraft.m_91087_().f_91061_.particles().stream()
                .filter(p -> p instanceof LightningBoltParticle && !before.contains(p)).toList();
        assertEquals(1, bolts.size());
        List<Vertex> ribbon = draw(bolts.get(0));
        // Just over 2 blocks long: 5 segments, the last ending at the offset; blue.
        assertEquals(5 * 2 * 8, ribbon.size());
        // The last segment, index 4, ends exactly at the typed offset of x 0.125 and y 2.
        assertEquals(0.125f, (ribbon.get(4 * 8 + 2).x() + ribbon.get(4 * 8 + 3).x()) / 2, 1e-4f);
        assertEquals(2, (ribbon.get(4 * 8 + 2).y() + ribbon.get(4 * 8 + 3).y()) / 2, 1e-4f);
        // Colour 255 has only its low byte set, and it is drawn as pure blue.
        assertEquals(1.0f, ribbon.get(0).blue());
        assertEquals(0, ribbon.get(0).red());

        out.clear();
        // A word where a number is expected makes the command return 0, and the parse error goes
        // to the output.
        assertEquals(0, TestHost.server().getCommands().performPrefixedCommand(player, "/particle legendarycreatures:lightning_bolt 0 2 zero 255"));
        assertTrue(out.get(0).startsWith("Expected a number"), out.toString());
    }
}
