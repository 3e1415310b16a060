// Stand-in for Minecraft's BlockBehaviour: the base of blocks, with the properties a block is made from.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public Properties properties() { return f_60439_; }

    public static class Properties {
        public boolean hasCollision = true, replaceable;
        public float destroyTime, explosionResistance;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        /**
         * Only collision is turned off here, while Minecraft's noCollission also marks the block
         * as not occluding.
         */
        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }

        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }
    }
}
