// Stand-in for Forge (not Forge's code): calls each listener whose event type matches, in priority order, until one cancels.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Method> listeners = new ArrayList<>();

    @Override
    public synchronized void register(Object target) {
        // Only a Class and its static listeners are taken; Forge's bus also subscribes an object's
        // instance methods.
        if (!(target instanceof Class<?> type)) {
            throw new IllegalArgumentException("Only classes with static listeners are registered here: " + target);
        }
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                this.listeners.add(method);
            }
        }
        this.listeners.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
    }

    @Override
    public boolean post(Event event) {
        List<Method> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(this.listeners);
        }
        for (Method listener : snapshot) {
            // Stops at the first cancel; Forge still calls listeners set to receive cancelled
            // events.
            if (event.isCanceled()) {
                break;
            }
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return event.isCanceled();
    }
}
