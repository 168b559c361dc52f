// Stand-in for the host mod (not its code): how an ability is used.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType {
    PASSIVE, ACTION
}
