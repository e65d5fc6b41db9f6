/*
 * Holds shared static indexes and flags, with no behaviour of its own.
 */
package legend;

class GameState {
	static int playerIndex;
	static int partnerIndex;
	static boolean altLayout;
	static boolean hasPartner;
}
