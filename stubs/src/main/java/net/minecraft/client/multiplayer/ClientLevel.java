// Stand-in for Minecraft (not Minecraft's code): an integrated game's client level; it sees the server level's entities.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(true);
        this.server = server;
    }

    @Override
    public List<Entity> getEntities() {
        return this.server.getEntities();
    }

    public Entity m_6815_(int id) {
        return this.getEntities().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }
}
