/*
 * The four suits, each with a fixed number from 1 to 4 in the order they are declared.
 */
package cards;

public enum Suit {
	HEART(1),
	DIAMOND(2),
	SPADE(3),
	CLUBS(4);

	public final int value;

	Suit(int v) {
		this.value = v;
	}
}
