// Stand-in for Minecraft's ListTag, by SRG names, over adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.ListBinaryTag;

public record ListTag(ListBinaryTag list) {
    public int size() {
        return list.size();
    }

    public CompoundTag m_128728_(int index) {
        return new CompoundTag(list.getCompound(index));
    }
}
