// Stand-in for the host mod (not its code): a race a character may have.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public class Race {
    private final String name;

    public Race(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
