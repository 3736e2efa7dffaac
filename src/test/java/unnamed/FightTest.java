/*
 * Plays fights at two levels. First it runs SceneLayer as App opens it, stepped by play with a
 * per-frame callback that presses keys and a stop condition, and checks phases, knockdowns,
 * results and the pause menu. Then it tests Boxer alone: ring builds an unopened layer, and
 * exchange steps both boxers in 50 ms slices until a punch resolves, checking reach, damage,
 * guards, knockdown and stamina. boxer and openGuard are the input policies the first group
 * shares.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.superscape.aliboxing3d.App;

import org.junit.Before;
import org.junit.Test;

/** The fight's jobs, SceneLayer as App opens it with time and keys fed to it; then Boxer's rules. */
public class FightTest {
	/** The arrow that counters the focus game's drift: up, right, down, left. */
	private static final int[] COUNTER = {DOWN, LEFT, UP, RIGHT};

	@Before
	public void startGame() {
		Phone.start();
		Career.startNew();
	}

	/** The fight against an opponent as the gym starts it. */
	private static SceneLayer fight(int opponent) {
		// The tier follows the opponent number, four to a tier, so opponent 11 is tier 2.
		Career.tier = opponent / 4;
		Career.opponent = opponent;
		Career.loadOpponent();
		return (SceneLayer)open(1);
	}

	/**
	 * Past the scoreboards; in the exchange, punches as the hint shows on the player's turn (or
	 * passes it) and blocks on the rival's; counters the drift in the focus game.
	 */
	private static Runnable boxer(SceneLayer scene, boolean punches, boolean getsUp) {
		return () -> {
			int hint = get(scene, "hintState");
			if (scene.phase == 11 || scene.phase == 7 && (!scene.playerTurn || !punches)) {
				key(scene, FIRE);
			} else if (scene.phase == 7 && hint != 0) {
				// A hint of 2 means UP and any other shown hint means DOWN.
				key(scene, hint == 2 ? UP : DOWN);
			} else if (scene.phase == 15 && getsUp) {
				key(scene, COUNTER[scene.driftDirection]);
			}
		};
	}

	/** Only passes its turns: the rival's punches land. */
	private static Runnable openGuard(SceneLayer scene) {
		return () -> {
			if (scene.phase == 7 && scene.playerTurn || scene.phase == 11) {
				key(scene, FIRE);
			}
		};
	}

	@Test
	public void boutGoesFiveRoundsToTheResultThenTheGym() {
		SceneLayer scene = fight(1);
		StringBuffer phases = new StringBuffer();
		Runnable blocks = boxer(scene, false, false);
		play(scene, () -> {
			// Records each phase once as the letter 'a' plus its number, so 5 (f), 6 (g), 7 (h),
			// 10 (k) and 11 (l) make up one round.
			if (phases.length() == 0 || phases.charAt(phases.length() - 1) != (char)('a' + scene.phase)) {
				phases.append((char)('a' + scene.phase));
			}
			blocks.run();
		}, () -> scene.phase == 13);
		// Five fghkl rounds follow the e opener, then f and m (12) come before phase 13 stops the
		// loop.
		assertEquals("efghklfghklfghklfghklfghklfm", phases.toString());
		int[] totals = new int[2];
		// roundDigits alternates player and rival, two per round over five rounds; totals of 45
		// and 40 would give result 2, and equal totals would give 1.
		for (int i = 0; i < 10; ++i) {
			totals[i % 2] += scene.roundDigits[i];
		}
		assertEquals(totals[0] > totals[1] ? 2 : totals[0] == totals[1] ? 1 : 0, GameState.result);
		play(scene, () -> key(scene, FIRE), () -> App.current() instanceof TrainingScreen);
		// After the gym opens, a short wait lets the fight layer leave, so the gym is the only
		// layer left.
		sleep(300);
		assertEquals(1, App.layers.size());
	}

	@Test
	public void threeKnockdownsEndTheBoutAtOnce() {
		SceneLayer scene = fight(2);
		play(scene, () -> {}, () -> scene.phase == 7);
		// A rival with 100 on every health count goes down quickly to the player's punches.
		scene.opponent.maxHealth = scene.opponent.health = scene.opponent.reserveHealth = 100;
		play(scene, boxer(scene, true, true), () -> scene.phase == 13);
		assertTrue(GameState.knockout);
		assertEquals(3, scene.opponent.knockdowns);
		assertEquals(2, GameState.result);
		// Three knockdowns end the bout before round 5 with a knockout win.
		assertTrue(GameState.round < 5);
	}

	@Test
	public void knockedDownPlayerGetsUpThroughTheFocusGameOrIsCountedOut() {
		SceneLayer scene = fight(0);
		play(scene, () -> {}, () -> scene.phase == 7);
		// One health point and an open guard let the rival's next punch put the player down into
		// phase 15, the focus game.
		scene.player.health = 1;
		play(scene, openGuard(scene), () -> scene.phase == 15);
		assertSame(scene.player, scene.currentActor);
		// Countering the drift gets the player up and back into the exchange with one knockdown
		// counted.
		play(scene, boxer(scene, false, true), () -> scene.phase == 7);
		assertEquals(1, scene.player.knockdowns);
		assertTrue(scene.player.health > 0);
		assertFalse(GameState.knockout);

		scene.player.health = 1;
		play(scene, openGuard(scene), () -> scene.phase == 15);
		// With no input, the focus game lasts at least 10000 ms of frame time and ends in a
		// knockout loss, result 0.
		int start = scene.frameTime;
		play(scene, () -> {}, () -> scene.phase != 15);
		assertTrue(scene.frameTime - start >= 10000);
		play(scene, () -> {}, () -> scene.phase == 13);
		assertTrue(GameState.knockout);
		assertEquals(0, GameState.result);
	}

	@Test
	public void titleBoutShowsItsStagesLinesSkippablyAndTheCrowdsFlashes() {
		// Opponent 11 is the last of tier 2, so the fight is the title bout: mode 2, stage 2.
		SceneLayer scene = fight(11);
		assertEquals(2, GameState.mode);
		assertEquals(2, GameState.stage);
		play(scene, () -> {}, () -> scene.banner != null);
		// Waits for the second line's banner (subStep 1); FIRE skips it, play goes on to subPhase
		// 9, and then the crowd's flash comes on and goes off.
		play(scene, () -> {}, () -> scene.subStep == 1 && scene.banner != null);
		key(scene, FIRE);
		play(scene, () -> {}, () -> scene.subPhase == 9);
		play(scene, () -> {}, () -> scene.flashEffect.visible);
		play(scene, () -> {}, () -> !scene.flashEffect.visible);
	}

	@Test
	public void pauseMenuResumesTheBoutOrQuitsToTheMainMenu() {
		SceneLayer scene = fight(0);
		play(scene, () -> {}, () -> scene.phase == 7);
		press(RIGHT_SOFT);
		OptionMenuLayer pause = (OptionMenuLayer)App.current();
		assertEquals(3, pause.mode);
		// While the pause menu is open, 300 ms of real time leave phaseTimer unchanged; after
		// resuming it must count down again.
		int clock = scene.phaseTimer;
		sleep(300);
		assertEquals(clock, scene.phaseTimer);
		press(FIRE);
		waitFor(() -> App.current() == scene);
		assertEquals(7, scene.phase);
		waitFor(() -> scene.phaseTimer < clock);

		press(RIGHT_SOFT);
		// The fourth entry and then LEFT_SOFT quit to the main menu with no bout counted.
		for (int i = 0; i < 3; ++i) {
			press(DOWN);
		}
		press(FIRE);
		press(LEFT_SOFT);
		waitFor(() -> App.current() instanceof MainMenuLayer);
		assertEquals(0, Career.boutsWon);
	}

	@Test
	public void guardHintShowsTheSideThatEscapesTheRivalsPunch() {
		SceneLayer scene = fight(0);
		Boxer rival = scene.opponent;
		// These are the expected hintState values for the rival's hit kinds 0, 1 and 2; the loop
		// runs until both of the rival's hits, 0 and 1, have been seen.
		int[] hints = {4, 6, 2};
		boolean[] seen = new boolean[2];
		Runnable passes = openGuard(scene);
		while (!seen[0] || !seen[1]) {
			// The check runs once the rival's punch is under way (state 1) with over 100 ms left
			// on its timer, so the hint is the one shown for that punch.
			play(scene, passes, () -> !scene.playerTurn && rival.state == 1 && rival.timeoutTimer > 100);
			assertEquals(hints[rival.hits[rival.activeHit].kind], get(scene, "hintState"));
			seen[rival.activeHit] = true;
			play(scene, passes, () -> rival.state != 1);
		}
	}

	/** A fight not shown: Boxer's rules run only as the test steps them, in round 1. */
	private static SceneLayer ring() {
		Career.opponent = 0;
		Career.loadOpponent();
		// The scene is built directly rather than opened, so only the test steps it.
		SceneLayer scene = new SceneLayer();
		GameState.round = 1;
		return scene;
	}

	/** The attacker throws hit i at the defender who guards with nextAction (0 none) until it resolves. */
	private static void exchange(SceneLayer scene, Boxer attacker, int hit, int guard) {
		Boxer defender = attacker == scene.player ? scene.opponent : scene.player;
		// swinging and targetZone start the punch; the defender's nextAction is 1 dodge right, 2
		// block or 3 dodge left.
		attacker.swinging = true;
		attacker.targetZone = attacker.hits[hit].zone;
		defender.guarding = guard != 0;
		defender.nextAction = guard;
		// Steps both boxers in 50 ms slices, at most 60 of them, until the attacker is ready
		// again.
		for (int time = 0; time < 3000 && !attacker.ready; time += 50) {
			scene.player.update(scene, 50, time);
			scene.opponent.update(scene, 50, time);
		}
		assertTrue(attacker.ready);
	}

	@Test
	public void punchLandsAtItsReachAndScoresForTheAttacker() {
		SceneLayer scene = ring();
		Boxer player = scene.player;
		Boxer rival = scene.opponent;
		player.swinging = true;
		// Zone 4 picks hit 1.
		player.targetZone = 4;
		player.update(scene, 50, 0);
		assertEquals(1, player.state);
		assertEquals(1, player.activeHit);
		// A step to 100 ms short of the reach does no damage; the step that reaches it lands the
		// hit.
		player.update(scene, player.hits[1].reach - 100, 50);
		assertEquals(rival.maxHealth, rival.health);
		player.update(scene, 100, player.hits[1].reach);
		assertTrue(rival.health < rival.maxHealth);
		// The damage scores for the player in roundScores[0], and the rival reels in state 4 with
		// animation 30 plus the hit's kind.
		assertEquals(rival.maxHealth - rival.health, scene.roundScores[0]);
		assertEquals(4, rival.state);
		assertEquals(30 + player.hits[1].kind, rival.animation);
		assertTrue(scene.sweatEffect.visible && scene.sweatTimer > 0);

		// An unguarded hit by the rival plays animation 33 plus its kind on the player, scores in
		// roundScores[1] and starts a 512 flash and a shake.
		exchange(scene, rival, 0, 0);
		assertEquals(33 + rival.hits[0].kind, player.animation);
		assertEquals(player.maxHealth - player.health, scene.roundScores[1]);
		assertEquals(512, scene.flashTimer);
		assertTrue(scene.shakeTimer > 0);
	}

	@Test
	public void theMatchingDodgeOrABlockSavesTheDefender() {
		// {kind, guard (1 dodge right, 2 block, 3 dodge left), saved}
		int[][] cases = {{0, 3, 1}, {0, 1, 0}, {0, 2, 1}, {1, 1, 1}, {1, 3, 0}, {1, 2, 1}, {2, 1, 0}, {2, 3, 0}, {2, 2, 1}, {1, 0, 0}};
		// By the table, kind 0 is escaped by a left dodge or a block, kind 1 by a right dodge or a
		// block, kind 2 only by a block, and no guard never saves; saved means the player keeps
		// full health.
		for (int[] c : cases) {
			SceneLayer scene = ring();
			scene.opponent.hits[0].kind = c[0];
			exchange(scene, scene.opponent, 0, c[1]);
			assertEquals("kind " + c[0] + " guard " + c[1], c[2] == 1, scene.player.health == scene.player.maxHealth);
		}
	}

	@Test
	public void noHealthLeftPutsTheBoxerDownAndStopsTheExchange() {
		SceneLayer scene = ring();
		scene.player.health = 1;
		// Hit 1 unguarded at 1 health puts the player down in state 5 for about 5000 ms and makes
		// the player the current actor.
		exchange(scene, scene.opponent, 1, 0);
		assertEquals(5, scene.player.state);
		assertEquals(5000, scene.player.timeoutTimer, 100);
		assertTrue(scene.timeoutActive);
		assertSame(scene.player, scene.currentActor);
		// With the player down, the rival's swing does not start: it stays in state 0.
		scene.opponent.update(scene, 1000, 3000);
		scene.opponent.swinging = true;
		scene.opponent.update(scene, 50, 3050);
		assertEquals(0, scene.opponent.state);
	}

	@Test
	public void punchesCostStaminaAndATiredBoxerHitsSofterAndSlower() {
		SceneLayer scene = ring();
		Boxer player = scene.player;
		int tempo = player.tempo;
		// Stamina equals exactly one punch's cost, so afterwards stamina is 0, the punch deals
		// half of power and the tempo halves.
		player.stamina = ModelData.player.punchCost;
		exchange(scene, player, 0, 0);
		assertEquals(0, player.stamina);
		assertEquals(ModelData.player.power / 2, scene.opponent.maxHealth - scene.opponent.health);
		assertEquals(tempo / 2, player.tempo);
	}
}
