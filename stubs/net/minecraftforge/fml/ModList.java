// Stand-in for Forge's ModList: the ids of the loaded mods. The host loads this mod, plus the ids
// named in the system property "host.mods" (comma separated), to stand in for mods installed beside it.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return ids.contains(modId); }

    void add(String modId) { ids.add(modId); }
}
