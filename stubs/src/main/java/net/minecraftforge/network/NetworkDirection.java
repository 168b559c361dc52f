// Stand-in for Forge (not Forge's code): which way a packet travels.
package net.minecraftforge.network;

/**
 * Forge also has login directions.
 */
public enum NetworkDirection {
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}
