// Stand-in for Minecraft (not Minecraft's code): an entity model.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> extends Model {
}
