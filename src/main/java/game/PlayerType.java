/*
 * Kinds of participant; getEffectiveType maps an unready NETWORK player to BOT.
 */
package game;

public enum PlayerType {

    HUMAN,

    BOT,

    NETWORK;

    PlayerType() {
    }

}
