// Stand-in for Minecraft's GameRules: the level's boolean rules by key, each starting at its default.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    // Whether mobs may change blocks.
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    // Whether the natural spawner spawns mobs.
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>("doMobSpawning", true);
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, key.defaultValue); }

    // Sets the rule, as /gamerule does.
    public void set(Key<BooleanValue> key, boolean value) { values.put(key, value); }

    public record Key<T>(String id, boolean defaultValue) {
    }

    public static class BooleanValue {
    }
}
