// Stand-in for Minecraft (not Minecraft's code): an entity type, known by its registry name.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
