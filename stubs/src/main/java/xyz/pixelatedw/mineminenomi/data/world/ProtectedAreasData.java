// Stand-in for the host mod (not its code): the protected areas of one level.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;

public class ProtectedAreasData {
    private static final Map<ServerLevel, ProtectedAreasData> DATA = new WeakHashMap<>();
    private final List<ProtectedArea> areas = new ArrayList<>();

    public static synchronized ProtectedAreasData get(ServerLevel level) {
        return DATA.computeIfAbsent(level, key -> new ProtectedAreasData());
    }

    public void addArea(ProtectedArea area) {
        this.areas.add(area);
    }

    public Optional<ProtectedArea> getProtectedArea(int x, int y, int z) {
        return this.areas.stream().filter(area -> area.contains(x, y, z)).findFirst();
    }
}
