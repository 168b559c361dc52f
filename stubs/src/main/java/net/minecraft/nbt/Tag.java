// Stand-in for Minecraft (not Minecraft's code): an NBT value.
package net.minecraft.nbt;

public interface Tag {
}
