// Stand-in for Minecraft (not Minecraft's code): an entity with id, UUID, position, box, persistent data and random.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Has no motion, rotation or per-type size, unlike Minecraft's entity.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = RandomSource.m_216327_();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    public int f_19797_;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return this.level;
    }

    public int m_19879_() {
        return this.id;
    }

    public UUID m_20148_() {
        return this.uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return this.x;
    }

    public double m_20186_() {
        return this.y;
    }

    public double m_20189_() {
        return this.z;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
    }

    public AABB m_20191_() {
        // The box is always 0.6 wide and 1.8 tall, whatever the entity, where Minecraft sizes it
        // by the entity type's dimensions.
        return new AABB(this.x - 0.3D, this.y, this.z - 0.3D, this.x + 0.3D, this.y + 1.8D, this.z + 0.3D);
    }

    public double m_20280_(Entity other) {
        double dx = this.x - other.x;
        double dy = this.y - other.y;
        double dz = this.z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The entity's kind in words, e.g. "Boxing Dugong". */
    public Component m_5446_() {
        // Minecraft gives a custom name or the entity type's translated name; this reads neither
        // and works from the class name alone.
        return Component.m_237113_(this.getClass().getSimpleName().replace("Entity", "").replaceAll("(?<=[a-z])(?=[A-Z])", " "));
    }

    public boolean m_6084_() {
        return this.removalReason == null;
    }

    public void m_142687_(RemovalReason reason) {
        this.removalReason = reason;
    }

    public boolean m_213877_() {
        return this.removalReason != null;
    }

    public boolean m_6144_() {
        return this.shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public RandomSource m_217043_() {
        return this.random;
    }

    public CompoundTag getPersistentData() {
        return this.persistentData;
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
