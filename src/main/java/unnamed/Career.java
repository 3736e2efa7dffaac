package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The career: the tier, the bouts won towards the title bout, the two drills' points and where
 * the gym was left. Saved as record 0 of GameState.
 */
public final class Career {
	public static int tier;
	public static int boutsWon;
	public static boolean boutReady;
	public static boolean titleBoutReady;
	public static int opponent;
	public static int lastOpponent;
	public static int station;
	public static int prevStation;
	public static boolean drillOneReady;
	public static boolean drillOneDone;
	public static boolean drillOneIntroSeen;
	public static int drillOnePointsA;
	public static int drillOnePointsB;
	public static boolean drillTwoReady;
	public static boolean drillTwoDone;
	public static boolean drillTwoIntroSeen;
	public static int drillTwoPointsA;
	public static int drillTwoPointsB;

	public static int drillOneMaxA() {
		return 0;
	}

	public static int drillOneMaxB() {
		return 0;
	}

	public static int drillTwoMaxA() {
		return 0;
	}

	public static int drillTwoMaxB() {
		return 0;
	}

	public static void startNew() {
	}

	public static void applyResult() {
	}

	public static void loadOpponent() {
	}

	static void read(DataInputStream in) throws IOException {
	}

	static void write(DataOutputStream out) throws IOException {
	}
}
