// Stand-in for the host mod (not its code): an effect that may bind the hands.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface IBindHandsEffect {
    boolean isBlockingSwings();
}
