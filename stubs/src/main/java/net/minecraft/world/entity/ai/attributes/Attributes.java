// Stand-in for Minecraft (not Minecraft's code): the attributes every living entity here has.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute(20.0D);
    public static final Attribute f_22281_ = new Attribute(2.0D);
    public static final Attribute f_22279_ = new Attribute(0.7D);
    public static final Attribute f_22284_ = new Attribute(0.0D);
    public static final Attribute f_22278_ = new Attribute(0.0D);
    public static final List<Attribute> ALL = List.of(f_22276_, f_22281_, f_22279_, f_22284_, f_22278_);

    private Attributes() {
    }
}
