// Stand-in for Minecraft's DamageTypeTags: the damage type tags the host and the mod test.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    // Projectile hits; hits that get past invulnerability (and an ent's shield); hits a raised shield does not stop.
    public static final TagKey<DamageType> f_268524_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("is_projectile")),
            f_268738_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_invulnerability")),
            f_276146_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_shield"));
    // Hits of these types are not cut by the hurt entity's invulnerability time.
    public static final TagKey<DamageType> BYPASSES_COOLDOWN = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_cooldown"));
    // The game's own members of these tags, among the damage types the host has; the rest come from data/.
    private static final Map<TagKey<DamageType>, Set<String>> HOST = Map.of(f_268524_, Set.of("mob_projectile"),
            f_268738_, Set.of("generic_kill"), f_276146_, Set.of("fall", "magic", "generic_kill"));

    public static boolean contains(TagKey<DamageType> tag, ResourceLocation id) {
        return id.getNamespace().equals("minecraft") && HOST.getOrDefault(tag, Set.of()).contains(id.getPath()) || TagLoader.contains(tag, id);
    }
}
