// Stand-in for Minecraft's NbtIo, by SRG names, reading through adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTagIO;

import java.io.DataInput;
import java.io.IOException;

public class NbtIo {
    public static CompoundTag m_128928_(DataInput input) throws IOException {
        return new CompoundTag(BinaryTagIO.unlimitedReader().read(input));
    }
}
