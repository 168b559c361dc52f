// Stand-in for the host mod (not its code): the group an ability belongs to.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory {
    STYLE, HAKI, RACIAL
}
