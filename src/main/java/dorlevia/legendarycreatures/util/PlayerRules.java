/*
 * Stores per-player boolean rules in a CompoundTag nested inside the player's persistent data,
 * keyed by each Rule's name. get reads without creating any tags and falls back to the rule's
 * default, while set creates the nested tags when needed before writing.
 */
package dorlevia.legendarycreatures.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class PlayerRules {
    private static final String ROOT_KEY = "legendarycreatures:rules";

    public enum Rule {
        DO_MOJOS_SPAWN("domojosspawn", true);

        public final String name;
        public final boolean defaultValue;

        Rule(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public static Rule byName(String name) {
            for (Rule rule : Rule.values()) {
                if (rule.name.equalsIgnoreCase(name)) {
                    return rule;
                }
            }
            // Unmatched names yield null, so callers must check before passing the result to get
            // or set.
            return null;
        }
    }

    /**
     * Descends through Player.PERSISTED_NBT_TAG, then ROOT_KEY. When a level fails the m_128441_
     * check, it returns null if create is false, or else puts an empty CompoundTag there first.
     */
    private static CompoundTag getRulesTag(Player entity, boolean create) {
        CompoundTag tag = entity.getPersistentData();
        if (!tag.m_128441_(Player.PERSISTED_NBT_TAG)) {
            if (!create) {
                return null;
            }
            tag.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        tag = tag.m_128469_(Player.PERSISTED_NBT_TAG);

        if (!tag.m_128441_(ROOT_KEY)) {
            if (!create) {
                return null;
            }
            tag.m_128365_(ROOT_KEY, new CompoundTag());
        }

        tag = tag.m_128469_(ROOT_KEY);

        return tag;
    }

    public static boolean get(Player entity, Rule rule) {
        CompoundTag tag = getRulesTag(entity, false);

        // With no rules tag or no entry, the rule's default applies, so DO_MOJOS_SPAWN reads true
        // for a fresh player.
        if (tag == null || !tag.m_128441_(rule.name)) {
            return rule.defaultValue;
        }

        return tag.m_128471_(rule.name);
    }

    public static void set(Player entity, Rule rule, boolean value) {
        CompoundTag tag = getRulesTag(entity, true);
        tag.m_128379_(rule.name, value);
    }
}
