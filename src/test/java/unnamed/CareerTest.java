/*
 * Plays the career end to end. Each test starts a fresh phone and career, opens layers by number,
 * feeds keys and game time, and then checks Career's fields and what GameState saved in record 0.
 * The gym tests move the camera between four stations and open their panels. The drill tests play
 * sixteen targets or cues with a chosen mix of right, wrong and missing keys. The result tests set
 * GameState.mode and result and read back the tier, bouts won and the ready flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The career jobs, played through TrainingScreen and the layers as App opens them. */
public class CareerTest {
	/** The pad drill's keys by target: 1, 4, 7 on the left, 3, 6, 9 on the right. */
	private static final int[] PAD_KEYS = {49, 52, 55, 51, 54, 57};
	/** The cue drill's keys by cue: left, up, right. */
	private static final int[] CUE_KEYS = {LEFT, UP, RIGHT};

	@Before
	public void startGame() {
		// This runs before every test, so each test begins with a new career in memory.
		Phone.start();
		Career.startNew();
	}

	private static TrainingScreen gym() {
		// Layer 2 is the gym; settle waits until it rests at a station, state 5 with subState 0,
		// before the caller presses keys.
		TrainingScreen gym = (TrainingScreen)open(2);
		settle(gym);
		return gym;
	}

	private static void settle(TrainingScreen gym) {
		stepUntil(gym, () -> gym.state == 5 && get(gym, "subState") == 0);
	}

	private static void move(TrainingScreen gym, int key, int station) {
		// Moves one station with an arrow and checks where the gym stopped: from station 1, RIGHT
		// goes to 2 and LEFT wraps to 4.
		press(key);
		settle(gym);
		assertEquals(station, Career.station);
	}

	/** Starts the drill at the station given, past its intro panel, up to its first target. */
	private static TrainingScreen drill(int station) {
		TrainingScreen gym = gym();
		for (int i = 1; i < station; ++i) {
			move(gym, RIGHT, i + 1);
		}
		// The first FIRE reaches subState 5, the intro panel; the second dismisses it and waits
		// for subState 10, where the targets start.
		press(FIRE);
		stepUntil(gym, () -> get(gym, "subState") == 5);
		press(FIRE);
		stepUntil(gym, () -> get(gym, "subState") == 10);
		return gym;
	}

	/** Hits the pad drill's targets, the first hits of them right and the rest with a wrong key. */
	private static void padDrill(TrainingScreen gym, int hits) {
		for (int i = 0; i < 16; ++i) {
			stepUntil(gym, () -> get(gym, "phase") == 1);
			// Phase 1 is a lit target; its index picks the right key and (target + 1) % 6 the
			// wrong one, so target 5 gets PAD_KEYS[0], key 49.
			int target = get(gym, "targetIndex");
			key(gym, PAD_KEYS[i < hits ? target : (target + 1) % 6]);
			stepUntil(gym, () -> get(gym, "phase") == 0);
		}
		// After the sixteenth target the drill reaches subState 21, the point where closeResult
		// picks up.
		stepUntil(gym, () -> get(gym, "subState") == 21);
	}

	/** The screen as the layer paints it, 132 pixels a row. */
	private static int[] screen(TrainingScreen gym) {
		Image image = Image.createImage(132, 176);
		alone(gym, () -> gym.paint(image.getGraphics()));
		int[] pixels = new int[132 * 176];
		// getRGB fills the array row by row, so pixel (x, y) sits at y * 132 + x.
		image.getRGB(pixels, 0, 132, 0, 0, 132, 176);
		return pixels;
	}

	private static void closeResult(TrainingScreen gym) {
		// Steps 5000 ms past the result, then FIRE closes it and the gym settles back at its
		// station.
		gym.step(5000);
		press(FIRE);
		settle(gym);
	}

	@Test
	public void newCareerAsksOverASavedOneThenStartsAFreshCareer() {
		// These fields are set away from a new career's values, so the reset after confirming can
		// be seen.
		Career.tier = 2;
		Career.boutReady = false;
		Career.prevStation = 3;
		GameState.save((byte)0);
		MainMenuLayer menu = (MainMenuLayer)open(3);
		waitFor(() -> menu.menuReady);
		// DOWN then FIRE picks the menu's second entry; with record 0 saved, it raises the
		// overwrite popup.
		press(DOWN);
		press(FIRE);
		assertEquals(1, get(menu, "showingPopup"));
		// RIGHT_SOFT dismisses the popup with no change; the next FIRE raises it again and
		// LEFT_SOFT accepts.
		press(RIGHT_SOFT);
		assertEquals(0, get(menu, "showingPopup"));
		press(FIRE);
		press(LEFT_SOFT);
		waitFor(() -> App.current() instanceof TrainingScreen);
		assertEquals(0, Career.tier);
		assertTrue(Career.boutReady && Career.drillOneReady && Career.drillTwoReady);
		assertEquals(1, Career.station);
	}

	@Test
	public void continueOpensTheSavedCareerWhereItWasLeft() {
		Career.tier = 1;
		Career.boutsWon = 2;
		Career.lastOpponent = 2;
		Career.drillOnePointsB = 7;
		Career.drillTwoIntroSeen = true;
		Career.prevStation = 4;
		GameState.save((byte)0);
		// Wiping the career in memory means every value asserted below must come from record 0.
		Career.startNew();
		MainMenuLayer menu = (MainMenuLayer)open(3);
		waitFor(() -> menu.menuReady);
		press(FIRE);
		waitFor(() -> App.current() instanceof TrainingScreen);
		assertEquals(1, Career.tier);
		assertEquals(2, Career.boutsWon);
		assertEquals(2, Career.lastOpponent);
		assertEquals(7, Career.drillOnePointsB);
		assertTrue(Career.drillTwoIntroSeen);
		assertEquals(4, Career.station);
	}

	@Test
	public void gymMovesBetweenStationsAndALockedOneShowsItsPanel() {
		TrainingScreen gym = gym();
		assertEquals(1, Career.station);
		// Each station has its own camera yaw: 40 at station 1 and 330 at station 4.
		assertEquals(40.0F, gym.camera.yaw, 0.01F);
		move(gym, LEFT, 4);
		assertEquals(330.0F, gym.camera.yaw, 0.01F);
		move(gym, RIGHT, 1);
		move(gym, RIGHT, 2);
		int[] label = screen(gym);
		press(FIRE);
		stepUntil(gym, () -> gym.resultPanel != null);
		assertEquals(1, gym.resultKind);
		int[] panel = screen(gym);
		int labelPixels = 0, hidden = 0;
		// The station's label lies at y 91; the message's panel hides it.
		for (int i = 91 * 132; i < (91 + Theme.labelFont.getHeight()) * 132; ++i) {
			// Only pixels the label drew are counted; 3214602 is the panel colour that
			// TextDrawer.draw fills.
			if ((label[i] & 0xFFFFFF) != 0) {
				++labelPixels;
				hidden += (panel[i] & 0xFFFFFF) == 3214602 ? 1 : 0;
			}
		}
		// More than half of the label's pixels must lie under the panel.
		assertTrue(labelPixels > 0 && hidden * 2 > labelPixels);
		press(FIRE);
		settle(gym);
		assertNull(gym.resultPanel);
	}

	@Test
	public void lockedStationsPanelsTellWhy() {
		// With both drills shut and drill two's points at their maxima, stations 2, 3 and 4 give
		// panel kinds 1, 0 and 2.
		Career.drillOneReady = false;
		Career.drillTwoReady = false;
		Career.drillTwoPointsA = Career.drillTwoMaxA();
		Career.drillTwoPointsB = Career.drillTwoMaxB();
		TrainingScreen gym = gym();
		int[][] stations = {{2, 1}, {3, 0}, {4, 2}};
		for (int[] station : stations) {
			move(gym, RIGHT, station[0]);
			press(FIRE);
			stepUntil(gym, () -> gym.resultPanel != null);
			assertEquals(station[1], gym.resultKind);
			press(FIRE);
			settle(gym);
		}
	}

	@Test
	public void padDrillScoresItsHitsAndAddsCappedPointsToTheCareer() {
		Career.drillOnePointsA = 7;
		// drill(3) walks RIGHT twice from station 1 to reach the pad drill.
		TrainingScreen gym = drill(3);
		assertTrue(Career.drillOneIntroSeen);
		// 12 right keys and 4 wrong ones leave a score of 12.
		padDrill(gym, 12);
		assertEquals(12, get(gym, "score"));
		closeResult(gym);
		assertEquals(3, Career.station);
		// Starting from 7 in A, the 12 points end as A 10 and B 6, and the drill shuts.
		assertEquals(10, Career.drillOnePointsA);
		assertEquals(6, Career.drillOnePointsB);
		assertFalse(Career.drillOneReady);
		// Reloading record 0 into a fresh career shows that closing the result saved the points.
		Career.startNew();
		GameState.load((byte)0);
		assertEquals(10, Career.drillOnePointsA);
		assertEquals(6, Career.drillOnePointsB);
	}

	@Test
	public void cueDrillCountsTheCuesFollowedInTime() {
		TrainingScreen gym = drill(4);
		for (int i = 0; i < 16; ++i) {
			// Waits until a cue is showing: phase 0 with time left and at least one cue given,
			// with lastHit as its index into CUE_KEYS.
			stepUntil(gym, () -> get(gym, "phase") == 0 && get(gym, "phaseTimer") > 0 && get(gym, "hitCount") > 0);
			int cue = get(gym, "lastHit");
			// In each group of four cues, the first and third get the right key, the second gets
			// the next key round and the fourth gets none; over 16 cues that is 8 right, matching
			// the score.
			if (i % 4 == 1) {
				key(gym, CUE_KEYS[(cue + 1) % 3]);
			} else if (i % 4 != 3) {
				key(gym, CUE_KEYS[cue]);
			}
			// Phase 1, subState 20 or subState 21 means this cue is over.
			stepUntil(gym, () -> get(gym, "phase") == 1 || get(gym, "subState") == 20 || get(gym, "subState") == 21);
		}
		stepUntil(gym, () -> get(gym, "subState") == 21);
		assertEquals(8, get(gym, "score"));
		closeResult(gym);
		assertEquals(4, Career.station);
		// All 8 points reach the career, split between A and B.
		assertEquals(8, Career.drillTwoPointsA + Career.drillTwoPointsB);
		assertFalse(Career.drillTwoReady);
	}

	@Test
	public void pauseKeepsTheDrillsTimeAndTheStationsMenusOpen() {
		TrainingScreen gym = drill(3);
		// RIGHT_SOFT pauses the drill in state 9; 3000 ms stepped while paused leave its timer at
		// savedTimer and its target count unchanged, and FIRE resumes in state 2.
		press(RIGHT_SOFT);
		assertEquals(9, gym.state);
		int targets = get(gym, "hitCount");
		gym.step(3000);
		assertEquals(gym.savedTimer, get(gym, "phaseTimer"));
		assertEquals(targets, get(gym, "hitCount"));
		press(FIRE);
		assertEquals(2, gym.state);

		// In the gym the same key opens the option menu in mode 2; FIRE returns to the gym and
		// LEFT_SOFT from there ends at the main menu.
		gym = gym();
		press(RIGHT_SOFT);
		assertEquals(2, ((OptionMenuLayer)App.current()).mode);
		press(FIRE);
		assertSame(gym, App.current());
		press(LEFT_SOFT);
		waitFor(() -> App.current() instanceof MainMenuLayer);
	}

	@Test
	public void boutPicksAnotherOpponentAndTitleBoutTheTiersLast() {
		Career.tier = 1;
		Career.lastOpponent = 0;
		gym();
		// FIRE at station 1 starts a regular bout, GameState.mode 1.
		press(FIRE);
		waitFor(() -> App.current() instanceof SceneLayer);
		assertEquals(1, GameState.mode);
		assertTrue(Career.opponent == 5 || Career.opponent == 6);
		assertSame(ModelData.models[Career.opponent], ModelData.opponent);

		// With the title bout ready, station 2 starts it instead: mode 2, stage 1 and opponent 7,
		// the last of tier 1's four (tier times 4 plus 3).
		Career.titleBoutReady = true;
		TrainingScreen gym = gym();
		move(gym, RIGHT, 2);
		press(FIRE);
		waitFor(() -> App.current() instanceof SceneLayer);
		assertEquals(2, GameState.mode);
		assertEquals(1, GameState.stage);
		assertEquals(7, Career.opponent);
	}

	@Test
	public void afterAFightTheResultIsAppliedSavedAndTheGymShown() {
		// Sets up a won regular bout (mode 1, result 2) as a fight would leave it; opening layer
		// 14 applies it and returns the gym.
		Career.boutsWon = 2;
		Career.drillOneReady = false;
		Career.drillTwoReady = false;
		Career.prevStation = 1;
		GameState.mode = 1;
		GameState.result = 2;
		assertTrue(open(14) instanceof TrainingScreen);
		// Reloading shows the third win was saved, which opens the title bout and both drills.
		Career.startNew();
		GameState.load((byte)0);
		assertEquals(3, Career.boutsWon);
		assertTrue(Career.titleBoutReady);
		assertTrue(Career.drillOneReady && Career.drillTwoReady);
	}

	@Test
	public void resultRulesWonTitleRaisesTheTierFullDrillsStayShut() {
		Career.titleBoutReady = true;
		Career.boutsWon = 3;
		Career.drillOnePointsA = 10;
		Career.drillOnePointsB = 10;
		// {mode, result, then tier, bouts won, drill one ready}
		int[][] fights = {{2, 0, 0, 3, 0}, {2, 1, 0, 3, 0}, {2, 2, 1, 0, 1}, {1, 1, 1, 0, 1}, {1, 0, 1, 0, 1}, {1, 2, 1, 1, 1}};
		// Each row applies on top of the one before: two title losses keep tier 0 and 3 wins; the
		// title win raises the tier to 1, resets wins to 0 and reopens drill one; a regular draw
		// and loss add nothing, and a regular win makes 1.
		for (int[] fight : fights) {
			GameState.mode = fight[0];
			GameState.result = fight[1];
			Career.applyResult();
			assertEquals(fight[2], Career.tier);
			assertEquals(fight[3], Career.boutsWon);
			assertEquals(fight[3] == 3, Career.titleBoutReady);
			assertEquals(fight[4] == 1, Career.drillOneReady);
		}
		// Tier 3 is the top: a title win there leaves it at 3.
		Career.tier = 3;
		GameState.mode = 2;
		GameState.result = 2;
		Career.applyResult();
		assertEquals(3, Career.tier);
	}
}
