// Stand-in for the host mod (not its code): what caused a stat to change.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum StatChangeSource {
    NATURAL, KILL_NPC
}
