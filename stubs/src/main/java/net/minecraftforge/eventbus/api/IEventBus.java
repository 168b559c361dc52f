// Stand-in for Forge (not Forge's code): an event bus.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Subscribes the static @SubscribeEvent methods of a class. */
    void register(Object target);

    /** Returns whether the event ended cancelled. */
    boolean post(Event event);
}
