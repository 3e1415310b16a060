// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public double m_128772_(int i) { return i < size() && get(i) instanceof DoubleTag d ? d.value() : 0; }
}
