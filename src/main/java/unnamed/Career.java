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

	/** Each drill's points are capped by tier: 10 at tier 0, 40 at tier 3. */
	public static int drillOneMaxA() {
		return (tier + 1) * 10;
	}

	public static int drillOneMaxB() {
		return (tier + 1) * 10;
	}

	public static int drillTwoMaxA() {
		return (tier + 1) * 10;
	}

	public static int drillTwoMaxB() {
		return (tier + 1) * 10;
	}

	/** A fresh career at tier 0: the first bout and both drills are open, the gym starts at station 1. */
	public static void startNew() {
		tier = 0;
		boutsWon = 0;
		boutReady = true;
		titleBoutReady = false;
		opponent = 0;
		lastOpponent = -1;
		station = 1;
		prevStation = 0;
		drillOneReady = true;
		drillOneDone = false;
		drillOneIntroSeen = false;
		drillOnePointsA = 0;
		drillOnePointsB = 0;
		drillTwoReady = true;
		drillTwoDone = false;
		drillTwoIntroSeen = false;
		drillTwoPointsA = 0;
		drillTwoPointsB = 0;
	}

	/**
	 * The fight's GameState.result: a won bout counts towards the title bout (three open it), a won
	 * title bout raises the tier. Either way the drills not trained to the full can be trained again.
	 */
	public static void applyResult() {
		if (GameState.result == 2) {
			if (GameState.mode == 2) {
				if (tier < 3) {
					tier++;
				}
				boutsWon = 0;
				titleBoutReady = false;
			} else if (++boutsWon >= 3) {
				titleBoutReady = true;
			}
		}
		drillOneReady = drillOnePointsA < drillOneMaxA() || drillOnePointsB < drillOneMaxB();
		drillTwoReady = drillTwoPointsA < drillTwoMaxA() || drillTwoPointsB < drillTwoMaxB();
	}

	/** The fight against Career.opponent: the tier's fourth opponent (index 3) is its title bout. */
	public static void loadOpponent() {
		ModelData.opponent = ModelData.models[opponent];
		GameState.mode = opponent % 4 == 3 ? 2 : 1;
		GameState.stage = GameState.mode == 2 ? tier : 0;
		GameState.skillLevel = tier;
	}

	static void read(DataInputStream in) throws IOException {
		tier = in.readInt();
		boutsWon = in.readInt();
		boutReady = in.readBoolean();
		titleBoutReady = in.readBoolean();
		opponent = in.readInt();
		lastOpponent = in.readInt();
		station = in.readInt();
		prevStation = in.readInt();
		drillOneReady = in.readBoolean();
		drillOneDone = in.readBoolean();
		drillOneIntroSeen = in.readBoolean();
		drillOnePointsA = in.readInt();
		drillOnePointsB = in.readInt();
		drillTwoReady = in.readBoolean();
		drillTwoDone = in.readBoolean();
		drillTwoIntroSeen = in.readBoolean();
		drillTwoPointsA = in.readInt();
		drillTwoPointsB = in.readInt();
	}

	/** Saved where the gym has just set prevStation to its station, which TrainingScreen reopens. */
	static void write(DataOutputStream out) throws IOException {
		out.writeInt(tier);
		out.writeInt(boutsWon);
		out.writeBoolean(boutReady);
		out.writeBoolean(titleBoutReady);
		out.writeInt(opponent);
		out.writeInt(lastOpponent);
		out.writeInt(station);
		out.writeInt(prevStation);
		out.writeBoolean(drillOneReady);
		out.writeBoolean(drillOneDone);
		out.writeBoolean(drillOneIntroSeen);
		out.writeInt(drillOnePointsA);
		out.writeInt(drillOnePointsB);
		out.writeBoolean(drillTwoReady);
		out.writeBoolean(drillTwoDone);
		out.writeBoolean(drillTwoIntroSeen);
		out.writeInt(drillTwoPointsA);
		out.writeInt(drillTwoPointsB);
	}
}
