/*
 * Checks the lower-level rules the menus depend on. These are key mapping and the order of
 * frame-loop hooks, the layer stack, the string table format, asset groups, the sound-level record
 * and animation length. Recorder is a bare layer stepped by hand, so its hook calls can be logged
 * in order without a frame thread. The other tests call the game's static classes directly, inside
 * the MIDlet that Phone.start() launches.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The rules that the start-up and menu jobs rest on. */
public class RulesTest {
	@Before
	public void startGame() {
		Phone.start();
	}

	/** Records the order in which the frame loop calls the hooks. */
	static final class Recorder extends BaseLayer {
		/**
		 * Log of the calls, in order, each entry followed by a space.
		 */
		final StringBuffer calls = new StringBuffer();

		public void update() {
			this.calls.append("update ");
		}

		public boolean handleKey(int key) {
			this.calls.append("key " + key + " ");
			return true;
		}

		public void reset(int key) {
			this.calls.append("reset " + key + " ");
		}

		/**
		 * Draws nothing; only the hook order matters here.
		 */
		protected void paint(Graphics g) {
		}
	}

	@Test
	public void rawCodesMapToGameKeysThroughTheLayersMap() {
		Recorder layer = new Recorder();
		// Each pair is {raw code, game key} under the default map. The Phone keys map to 1 to 8,
		// and 49 is unmapped, giving 0.
		int[][] soft = {{-59, 1}, {50, 1}, {-60, 2}, {-61, 3}, {-62, 4}, {-26, 5}, {53, 5}, {-4, 7}, {-1, 8}, {49, 0}};
		for (int[] pair : soft) {
			assertEquals(pair[1], layer.gameKey(pair[0]));
		}
		// Under the long map, FIRE gives 6 instead of 5, and more number keys have their own game
		// keys.
		layer.keyMap = Theme.keyMapLong;
		int[][] longMap = {{-26, 6}, {49, 9}, {51, 10}, {55, 11}, {57, 12}, {35, 2}, {-4, 7}, {-1, 8}, {47, 0}};
		for (int[] pair : longMap) {
			assertEquals(pair[1], layer.gameKey(pair[0]));
		}
	}

	@Test
	public void keysAreHandedOnAfterUpdateUnmappedReleasesAsZero() {
		Recorder layer = new Recorder();
		// Trace: update runs first, then the FIRE press arrives as key 5. The unmapped press of 49
		// is dropped, but its release still arrives as reset 0, and the RIGHT_SOFT release arrives
		// as reset 8.
		layer.keyPressed(-26);
		layer.keyPressed(49);
		layer.keyReleased(49);
		layer.keyReleased(-1);
		layer.step(40);
		assertEquals("update key 5 reset 0 reset 8 ", layer.calls.toString());
		layer.step(25);
		// frameTime adds up the steps, 40 + 25 = 65, while deltaTime holds only the last step.
		assertEquals(65, layer.frameTime);
		assertEquals(25, layer.deltaTime);
	}

	@Test
	public void layerStackSwitchesPushesAndPops() {
		BaseLayer menu = Phone.open(3);
		assertEquals(1, App.layers.size());
		AboutLayer about = (AboutLayer)Phone.push(5);
		Phone.push(6);
		assertEquals(3, App.layers.size());
		about.scrollingDown = true;
		App.popLayer();
		assertSame(about, App.current());
		// The check waits until About is shown again, because its held scroll is cleared only
		// then.
		Phone.waitFor(() -> Phone.shown() == about);
		assertTrue(!about.scrollingDown);
		App.popLayer();
		App.popLayer();
		assertSame(menu, App.current());
		// open() empties the stack rather than pushing, so the stack is back to one layer.
		Phone.open(5);
		assertEquals(1, App.layers.size());
	}

	@Test
	public void stringTableIsOneEntryALine() {
		// An escaped \n becomes a newline inside an entry, both CRLF and LF end an entry, and a
		// trailing newline leaves an empty last entry.
		assertArrayEquals(new String[]{"a\nb", "", "c", ""}, Strings.parse("a\\nb\r\n\nc\n"));
		assertTrue(Strings.table.length > 170);
		for (int i = 0; i <= 49; ++i) {
			assertTrue("string " + i, Strings.table[i].length() > 0);
		}
		// Entry 133 still holds the #VERSION# placeholder, which the About test checks is replaced
		// when shown.
		assertTrue(Strings.table[133].indexOf("#VERSION#") >= 0);
	}

	@Test
	public void assetGroupsLoadOneGroupAtATime() {
		for (byte group = 0; group < Assets.groups.length; ++group) {
			Assets.loadGroup(group);
			for (int i = 0; i < Assets.groups[group].length; ++i) {
				assertNotNull("group " + group, Assets.getImage(Assets.groups[group][i]));
			}
		}
		// Loading group 10 leaves image 85 empty, and releasing the group empties image 61.
		Assets.loadGroup((byte)10);
		assertNull(Assets.getImage((byte)85));
		Assets.releaseGroup();
		assertNull(Assets.getImage((byte)61));
		Assets.loadGroup((byte)1);
		// Each image height checked here must be a whole multiple of the given count.
		assertEquals(0, Assets.getImage((byte)2).getHeight() % 10);
		Assets.loadGroup((byte)6);
		assertEquals(0, Assets.getImage((byte)53).getHeight() % 12);
		assertEquals(0, Assets.getImage((byte)52).getHeight() % 6);
		assertEquals(0, Assets.getImage((byte)55).getHeight() % 3);
	}

	@Test
	public void soundLevelRecordIsReadBackAndAbsentOneLeavesTheLevel() throws Exception {
		Sound.setLevel((byte)2);
		GameState.save((byte)1);
		Sound.setLevel((byte)0);
		GameState.load((byte)1);
		assertEquals(2, Sound.getLevel());
		// With the record store deleted, load finds nothing and leaves the level as it was.
		RecordStore.deleteRecordStore("record1");
		GameState.load((byte)1);
		assertEquals(2, Sound.getLevel());
	}

	@Test
	public void animationLengthFollowsItsSpeed() {
		Scene3D scene = new Scene3D("/intro.m3g", new CameraRig());
		// A scene with no animations set has length 0.
		assertEquals(0, scene.duration());
		scene.setAnimations(new float[][]{{100.0F, 0.0F, 600.0F}, {200.0F, 100.0F, 550.0F}});
		scene.play(1, 0, false);
		// Playing animation 1 gives 225, and an index of -1 gives 0 again.
		assertEquals(225, scene.duration());
		scene.play(-1, 0, false);
		assertEquals(0, scene.duration());
	}
}
