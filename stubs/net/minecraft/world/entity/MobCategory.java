// Stand-in for Minecraft's MobCategory: spawn categories with their caps.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Omits Minecraft's water categories and despawn settings.
     */
    MONSTER("monster", 70), CREATURE("creature", 10), AMBIENT("ambient", 15), MISC("misc", -1);

    private final String name;
    private final int max;

    MobCategory(String name, int max) {
        this.name = name;
        this.max = max;
    }

    public String m_21607_() { return name; }
    public String getName() { return m_21607_(); }
    public int m_21608_() { return max; }
}
