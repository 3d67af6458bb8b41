// Stand-in for Minecraft's CompoundTag, by SRG names, over adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public record CompoundTag(CompoundBinaryTag tag) {
    // A missing key, or a list of another element type, gives an empty list.
    public ListTag m_128437_(String key, int type) {
        ListBinaryTag list = tag.getList(key);
        return new ListTag(list.elementType().id() == type ? list : ListBinaryTag.empty());
    }

    public boolean m_128441_(String key) {
        return tag.get(key) != null;
    }

    public String m_128461_(String key) {
        return tag.getString(key);
    }

    public long m_128454_(String key) {
        return tag.getLong(key);
    }
}
