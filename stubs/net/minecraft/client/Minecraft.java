// Stand-in for Minecraft's Minecraft: the client in the host's one process. It is made before the mods' client setup
// events fire (which fill its particle engine and renderers), joins the server's level as a ClientLevel, and after each
// server tick takes what the server sent, then syncs and ticks the client level (running the GeckoLib entities'
// animation controllers with their tick count as time), particles and sounds, then renders a frame: with Oculus a
// shadow pass first, then each client entity through its renderer and each live particle, into buffers that collect
// what is drawn.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.irisshaders.iris.api.v0.IrisApi;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class Minecraft {
    @Nullable private static Minecraft instance;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    @Nullable public ClientLevel f_91073_;
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Consumer<ClientLevel>> fromServer = new ConcurrentLinkedQueue<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Camera camera = new Camera();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private final MultiBufferSource.BufferSource shadowBuffers = new MultiBufferSource.BufferSource();
    private final Map<ParticleRenderType, BufferBuilder> particleBuffers = new LinkedHashMap<>();
    private final net.minecraft.client.model.geom.EntityModelSet entityModels = new net.minecraft.client.model.geom.EntityModelSet();

    private Minecraft() {
    }

    public static Minecraft m_91087_() { return instance; }

    // Host: makes the client and fires the client setup events on the mod bus.
    public static void start(IEventBus modBus) {
        instance = new Minecraft();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(instance.entityModels));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(instance.entityRenderDispatcher));
        instance.entityRenderDispatcher.bake();
        modBus.post(new RegisterParticleProvidersEvent(instance.f_91061_));
    }

    // Host: the server hands the client something to do with its level (an entity event, particles, a sound).
    public static void send(Consumer<ClientLevel> packet) {
        if (instance != null) instance.fromServer.add(packet);
    }

    // Host: joins the server's level.
    public void joinLevel(ServerLevel level) {
        f_91073_ = new ClientLevel(level);
        f_91061_.m_107342_(f_91073_);
    }

    public SoundManager m_91106_() { return soundManager; }
    public net.minecraft.client.model.geom.EntityModelSet m_167973_() { return entityModels; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    // What the last frame drew: its main pass and its particles by sheet.
    public MultiBufferSource.BufferSource frameBuffers() { return buffers; }

    public Map<ParticleRenderType, BufferBuilder> particleBuffers() { return particleBuffers; }

    // The camera entity: the client copy of the player.
    @Nullable
    public Entity m_91288_() {
        if (f_91073_ == null) return null;
        for (Entity e : f_91073_.m_104735_()) if (e instanceof Player) return e;
        return null;
    }

    // One client tick after a server tick: the server's messages (so an event reaches an entity removed in this tick),
    // sync, the level, particles and sounds.
    public void tick() {
        if (f_91073_ == null) return;
        for (Consumer<ClientLevel> packet; (packet = fromServer.poll()) != null; ) packet.accept(f_91073_);
        f_91073_.sync();
        f_91073_.tick();
        for (Entity e : f_91073_.m_104735_()) if (e instanceof GeoAnimatable) runControllers(e);
        f_91061_.m_107388_();
        soundManager.m_120389_();
        render(1.0F);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runControllers(Entity entity) {
        if (entityRenderDispatcher.m_114382_(entity) instanceof GeoRenderer renderer)
            renderer.getGeoModel().runControllers((GeoAnimatable) entity, entity.m_19879_(), entity.f_19797_, entity.m_20184_().m_165924_() > 1.0E-6);
    }

    // One frame, seen from the camera entity.
    public void render(float partialTick) {
        Entity eye = m_91288_();
        if (f_91073_ == null || eye == null) return;
        camera.m_90575_(eye, partialTick);
        if (ModList.get().isLoaded("oculus")) {
            IrisApi.getInstance().setRenderingShadowPass(true);
            try {
                renderEntities(eye, partialTick, shadowBuffers);
            } finally {
                IrisApi.getInstance().setRenderingShadowPass(false);
            }
        }
        renderEntities(eye, partialTick, buffers);
        particleBuffers.clear();
        f_91061_.render(camera, partialTick, sheet -> particleBuffers.computeIfAbsent(sheet, s -> new BufferBuilder()));
    }

    private void renderEntities(Entity eye, float partialTick, MultiBufferSource.BufferSource into) {
        into.m_109911_();
        for (Entity e : f_91073_.m_104735_()) {
            if (e == eye) continue;
            double x = e.f_19854_ + (e.m_20185_() - e.f_19854_) * partialTick - camera.m_90583_().f_82479_;
            double y = e.f_19855_ + (e.m_20186_() - e.f_19855_) * partialTick - camera.m_90583_().f_82480_;
            double z = e.f_19856_ + (e.m_20189_() - e.f_19856_) * partialTick - camera.m_90583_().f_82481_;
            float yaw = net.minecraft.util.Mth.m_14189_(partialTick, e.f_19859_, e.m_146908_());
            entityRenderDispatcher.m_114384_(e, x, y, z, yaw, partialTick, new PoseStack(), into, f_91073_.lightColor(e.m_20183_()));
        }
    }
}
