// Stand-in for Forge's ModConfig: one spec of a mod and the TOML file it is read from.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }

    /** Reads the file under {@code dir}, writing it with the defaults when it is absent. */
    public void load(Path dir) {
        spec.load(dir.resolve(getFileName()));
    }
}
