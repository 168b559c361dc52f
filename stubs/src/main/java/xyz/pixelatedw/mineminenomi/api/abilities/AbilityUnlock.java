// Stand-in for the host mod (not its code): how an ability was unlocked.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityUnlock {
    PROGRESSION
}
