// Stand-in for the host mod (not its code): a race a character may have, known by its registry entry.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public class Race {
}
