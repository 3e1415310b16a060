/*
 * Gives a fresh player an EntShieldItem in the off hand, starts using it, then hits the player
 * twice through m_6469_. A hit from a warrior in front is blocked with health unchanged, while a
 * fireball source from the same side empties the off hand and ends the blocking.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import dorlevia.legendarycreatures.items.EntShieldItem;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** The ent shield blocks hits from the front, and a burning hit burns it away. */
class EntShieldTest {
    /**
     * The factory returns null; the type serves only the anonymous Fireball built by hand below.
     */
    private static final EntityType<Fireball> FIREBALL = EntityType.Builder.<Fireball>m_20704_((type, level) -> null, MobCategory.MISC).m_20712_("fireball");

    @AfterEach
    void clear() {
        EntScene.clear();
    }

    /**
     * Both calls run before any tick, so the shield is up when the test's hits come.
     */
    private static ServerPlayer blocking(double x) {
        ServerPlayer player = EntScene.player(x, 0.5);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(new EntShieldItem(new Item.Properties())));
        player.m_6672_(InteractionHand.OFF_HAND);
        return player;
    }

    @Test
    void aBlockedHitLeavesItButABurningHitBurnsItAway() {
        ServerPlayer player = blocking(-3700.5);
        EntWarriorEntity warrior = TestHost.summon(EntityTypeRegistry.ENT_WARRIOR.get(), -3700.5, 64, 2.5);
        float health = player.m_21223_();
        // The warrior stands at z 2.5, before the player at z 0.5 who was placed with yaw 0, so
        // the hit meets the shield.
        assertFalse(player.m_6469_(EntScene.level().m_269111_().m_269333_(warrior), 4), "the shield let a hit through");
        assertEquals(health, player.m_21223_());
        assertTrue(player.m_21254_());

        Fireball fireball = new Fireball(FIREBALL, EntScene.level()) {
            // The empty override replaces Fireball's m_8097_, so building the fireball runs none
            // of that method's body.
            @Override protected void m_8097_() { }
        };
        fireball.m_6034_(-3700.5, 65, 3.5);
        // From the same side at z 3.5, this source still returns false but burns the shield: the
        // off hand ends empty and m_21254_ turns false.
        assertFalse(player.m_6469_(EntScene.level().m_269111_().m_269299_(fireball, warrior), 4));
        assertTrue(player.m_21206_().m_41619_(), "the shield is still there");
        assertFalse(player.m_21254_());
    }
}
