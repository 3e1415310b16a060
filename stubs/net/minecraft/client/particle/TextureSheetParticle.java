// Stand-in for Minecraft's TextureSheetParticle: a quad facing the camera, f_107663_ in size, turned by its roll,
// showing one sprite of its set (picked at random or by age).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite f_108321_;
    /**
     * Fixed at 0.2 in this stub; Minecraft starts each quad at a random size from 0.1 up to 0.2.
     */
    protected float f_107663_ = 0.2F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public void m_108335_(SpriteSet sprites) { f_108321_ = sprites.m_213979_(f_107223_); }

    public void m_108339_(SpriteSet sprites) {
        if (!f_107220_) f_108321_ = sprites.m_5819_(f_107224_, f_107225_);
    }

    @Override
    public Particle m_6569_(float scale) {
        f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    public float m_5902_(float partialTick) { return f_107663_; }

    protected float m_5970_() { return f_108321_.m_118409_(); }
    protected float m_5952_() { return f_108321_.m_118410_(); }
    protected float m_5951_() { return f_108321_.m_118411_(); }
    protected float m_5950_() { return f_108321_.m_118412_(); }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        float x = (float) (Mth.m_14179_(partialTicks, (float) f_107209_, (float) f_107212_) - cam.f_82479_);
        float y = (float) (Mth.m_14179_(partialTicks, (float) f_107210_, (float) f_107213_) - cam.f_82480_);
        float z = (float) (Mth.m_14179_(partialTicks, (float) f_107211_, (float) f_107214_) - cam.f_82481_);
        Quaternionf rotation = new Quaternionf(camera.m_253121_());
        // Also turns when only the previous roll is non-zero; Minecraft checks just the current
        // roll.
        if (f_107231_ != 0 || f_107204_ != 0) rotation.rotateZ(Mth.m_14179_(partialTicks, f_107204_, f_107231_));
        float size = m_5902_(partialTicks);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uvs = {{m_5952_(), m_5950_()}, {m_5952_(), m_5951_()}, {m_5970_(), m_5951_()}, {m_5970_(), m_5950_()}};
        int light = m_6355_(partialTicks);
        for (int i = 0; i < 4; i++) {
            Vector3f corner = new Vector3f(corners[i][0], corners[i][1], 0).rotate(rotation).mul(size).add(x, y, z);
            buffer.m_5483_(corner.x(), corner.y(), corner.z()).m_7421_(uvs[i][0], uvs[i][1])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }
}
