/*
 * Drives the real game through the emulated phone: each test opens a layer by its id, feeds keys
 * through the display, advances layer clocks with step(), and then checks which layer App holds on
 * top and what the display shows. Phone.start() launches the MIDlet once and later calls return
 * early, so all tests share one running game. Each test starts from open(), which replaces the
 * whole layer stack. Sound levels go through save record 1, which setSavedLevel and savedLevel
 * write and read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.superscape.aliboxing3d.App;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start-up and menu jobs, played through the layers as App opens them. */
public class JobsTest {
	/**
	 * Runs before every test, but the game boots only on the first call or after stopped().
	 */
	@Before
	public void startGame() {
		Phone.start();
	}

	/**
	 * Stores the level the way the game keeps it: set it on Sound, then write save record 1.
	 */
	private static void setSavedLevel(int level) {
		Sound.setLevel((byte)level);
		GameState.save((byte)1);
	}

	private static byte savedLevel() {
		// Sets -1 first, so a level read back after the load must have come from the record.
		Sound.setLevel((byte)-1);
		GameState.load((byte)1);
		return Sound.getLevel();
	}

	@Test
	public void soundPromptYesTurnsSoundOnNoTurnsItOffBothSaveAndOpenTheIntro() {
		// Each row is {saved level, DOWN presses, expected level}. Yes on a saved 0 gives 3, yes
		// on a saved 2 keeps 2, and no gives 0.
		int[][] cases = {{0, 0, 3}, {2, 0, 2}, {2, 1, 0}};
		for (int[] c : cases) {
			setSavedLevel(c[0]);
			open(0);
			if (c[1] == 1) {
				press(DOWN);
			}
			press(FIRE);
			waitFor(() -> App.current() instanceof SplashLayer);
			assertEquals(c[2], Sound.getLevel());
			assertEquals(c[2], savedLevel());
		}
	}

	@Test
	public void introIsSkippedOnlyOnceTheIntroWorldPlays() {
		BaseLayer splash = open(11);
		press(FIRE);
		// FIRE right after opening does not leave the intro.
		assertSame(splash, App.current());
		// After 4800 ms on the intro clock, LEFT_SOFT does skip it.
		splash.step(4800);
		press(LEFT_SOFT);
		waitFor(() -> App.current() instanceof MainMenuLayer);
	}

	@Test
	public void introEndsOnItsOwn() {
		BaseLayer splash = open(11);
		// With 16800 ms on the intro clock, the intro moves to the main menu without any key.
		splash.step(16800);
		waitFor(() -> App.current() instanceof MainMenuLayer);
	}

	@Test
	public void mainMenuSelectionWrapsAndOpensEachItem() {
		MainMenuLayer menu = (MainMenuLayer)open(3);
		// Keys are sent only once the menu reports menuReady.
		waitFor(() -> menu.menuReady);
		// UP from the first item wraps to the last one, which opens OptionMenuLayer in mode 1;
		// FIRE there returns to the same menu instance.
		press(UP);
		press(FIRE);
		waitFor(() -> App.current() instanceof OptionMenuLayer);
		assertEquals(1, ((OptionMenuLayer)App.current()).mode);
		press(FIRE);
		assertSame(menu, App.current());
		// This DOWN wraps back to the first item, so each DOWN in the loop then reaches the next
		// item in the listed order.
		press(DOWN);
		Class[] items = {SoundLevelLayer.class, ScrollTextLayer.class, AboutLayer.class};
		for (Class item : items) {
			press(DOWN);
			press(FIRE);
			assertEquals(item, App.current().getClass());
			press(RIGHT_SOFT);
			assertSame(menu, App.current());
			// Also checks the display, not just the top of the stack.
			assertSame(menu, shown());
		}
	}

	@Test
	public void soundLevelStepsThroughItsFourChoicesAndIsSavedOnReturn() {
		setSavedLevel(0);
		BaseLayer menu = open(3);
		SoundLevelLayer level = (SoundLevelLayer)push(4);
		assertEquals(0, level.selectedIndex);
		// RIGHT steps forward and wraps from 3 to 0, and each step is applied to Sound at once.
		for (int expected : new int[]{1, 2, 3, 0}) {
			press(RIGHT);
			assertEquals(expected, level.selectedIndex);
			assertEquals(expected, Sound.getLevel());
		}
		// LEFT wraps the other way, from 0 to 3.
		press(LEFT);
		assertEquals(3, level.selectedIndex);
		press(LEFT);
		assertEquals(2, level.selectedIndex);
		// Leaving with RIGHT_SOFT writes the level, so a reload gives 2 and a fresh layer starts
		// on 2.
		press(RIGHT_SOFT);
		assertSame(menu, App.current());
		assertEquals(2, savedLevel());
		assertEquals(2, ((SoundLevelLayer)push(4)).selectedIndex);
	}

	/**
	 * Advances the layer clock 1000 ms; a result of zero means the text is standing still.
	 */
	private static float scrolledInASecond(AboutLayer about) {
		float before = about.scrollY;
		about.step(1000);
		return about.scrollY - before;
	}

	@Test
	public void aboutShowsTheVersionScrollsAndPauses() throws Exception {
		BaseLayer menu = open(3);
		AboutLayer about = (AboutLayer)push(5);
		// The text lines are private, so they are read by reflection.
		Field lines = ScrollableTextBox.class.getDeclaredField("lines");
		lines.setAccessible(true);
		String text = String.join("\n", (String[])lines.get(about.textPanel));
		assertTrue(text, text.contains("Version 1.0.0"));
		assertFalse(text.contains("#VERSION#"));
		// Scrolling starts about one view height below the top, within 50 pixels.
		assertEquals(-about.viewHeight, about.scrollY, 50.0F);
		assertTrue(scrolledInASecond(about) > 0.0F);
		// LEFT_SOFT stops the automatic scroll, and holding DOWN scrolls only while it is held.
		press(LEFT_SOFT);
		assertEquals(0.0F, scrolledInASecond(about), 0.0F);
		hold(DOWN);
		assertTrue(scrolledInASecond(about) > 0.0F);
		release(DOWN);
		assertEquals(0.0F, scrolledInASecond(about), 0.0F);
		press(RIGHT_SOFT);
		assertSame(menu, App.current());
	}

	@Test
	public void helpShowsTheTextWhichScrollsWhileHeld() {
		BaseLayer menu = open(3);
		ScrollTextLayer help = (ScrollTextLayer)push(6);
		// FIRE takes the help to state 2, and RIGHT_SOFT steps back to state 1 before the next
		// RIGHT_SOFT leaves.
		press(FIRE);
		assertEquals(2, help.state);
		hold(DOWN);
		help.step(1000);
		assertTrue(help.scrollOffset > 0.0F);
		release(DOWN);
		float offset = help.scrollOffset;
		help.step(1000);
		assertEquals(offset, help.scrollOffset, 0.0F);
		press(RIGHT_SOFT);
		assertEquals(1, help.state);
		press(RIGHT_SOFT);
		assertSame(menu, App.current());
	}

	@Test
	public void exitYesEndsTheMidlet() {
		open(3);
		push(7);
		press(DOWN);
		// Only the key press goes in, with no release and no frames() wait, because this press
		// ends the MIDlet.
		Phone.display().keyPressed(FIRE);
		// Marks the game as stopped, so the next test's start() boots a new MIDlet.
		Phone.stopped();
		waitFor(() -> MIDletBridge.getMIDletContext(App.midlet) == null);
	}

	@Test
	public void loadingLayerShowsWhileTheNextLayerIsBuilt() {
		open(3);
		// Runs the switch on its own thread, so the loop below can sample the display for up to 3
		// s while the switch is in progress.
		Thread opening = new Thread(() -> App.switchLayer((byte)5, true));
		opening.start();
		Displayable seen = null;
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && !(seen instanceof LoadingLayer);) {
			seen = shown();
			Thread.yield();
		}
		assertTrue(seen instanceof LoadingLayer);
		// By the time the loading layer is seen, its loaded flag is already set, and the About
		// layer follows.
		assertTrue(((LoadingLayer)seen).loaded);
		waitFor(() -> shown() instanceof AboutLayer);
	}
}
