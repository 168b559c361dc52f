// Stand-in for Minecraft (not Minecraft's code): a keyed NBT compound with Minecraft's type ids.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps plain Java values rather than tag objects and cannot be written to or read from bytes.
 * Only byte, int, long, double, string, compound and UUID values can be held.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128365_(String key, Tag tag) {
        this.values.put(key, tag);
    }

    public CompoundTag m_128469_(String key) {
        return this.values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** Type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        int id = typeOf(this.values.get(key));
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    public boolean m_128441_(String key) {
        return this.values.containsKey(key);
    }

    public void m_128405_(String key, int value) {
        this.values.put(key, value);
    }

    public int m_128451_(String key) {
        return this.number(key).intValue();
    }

    public void m_128356_(String key, long value) {
        this.values.put(key, value);
    }

    public long m_128454_(String key) {
        return this.number(key).longValue();
    }

    public void m_128347_(String key, double value) {
        this.values.put(key, value);
    }

    public double m_128459_(String key) {
        return this.number(key).doubleValue();
    }

    public void m_128379_(String key, boolean value) {
        this.values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean m_128471_(String key) {
        return this.number(key).byteValue() != 0;
    }

    public void m_128359_(String key, String value) {
        this.values.put(key, value);
    }

    public String m_128461_(String key) {
        return this.values.get(key) instanceof String value ? value : "";
    }

    /**
     * The UUID is kept as one object, where Minecraft stores a four-int array; both report type
     * 11.
     */
    public void m_128362_(String key, UUID value) {
        this.values.put(key, value);
    }

    public UUID m_128342_(String key) {
        return (UUID) this.values.get(key);
    }

    public boolean m_128403_(String key) {
        return this.values.get(key) instanceof UUID;
    }

    public void m_128473_(String key) {
        this.values.remove(key);
    }

    private Number number(String key) {
        return this.values.get(key) instanceof Number number ? number : 0;
    }

    private static int typeOf(Object value) {
        if (value instanceof Byte) {
            return 1;
        } else if (value instanceof Integer) {
            return 3;
        } else if (value instanceof Long) {
            return 4;
        } else if (value instanceof Double) {
            return 6;
        } else if (value instanceof String) {
            return 8;
        } else if (value instanceof CompoundTag) {
            return 10;
        } else if (value instanceof UUID) {
            return 11;
        }
        return 0;
    }
}
