package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Image;

/**
 * Images by id, loaded a group at a time from /img/ID.png; loading a group drops the one before.
 */
public final class Assets {
	/** The image ids of each group. */
	public static final byte[][] groups = new byte[][]{
		{},
		// 1: the fight
		{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 31, 32},
		{},
		// 3: the intro's logo
		{62},
		{},
		// 5: the gym's stations
		{32, 42, 43, 44, 45, 46, 47},
		// 6: the drills
		{8, 19, 51, 52, 53, 54, 55, 56},
		// 7: the pause menus
		{8, 19, 57, 60},
		// 8: the exit prompt
		{8, 19, 57, 59},
		// 9: the sound prompt
		{8, 19, 57, 58},
		// 10: the main menu
		{61, 82, 83, 84},
		{},
		// 12 to 15: a fight's result: title won, bout won, lost, drawn
		{35, 36, 37, 38},
		{39},
		{41},
		{40},
		// 16: help
		{80, 81, 85, 90, 91},
		// 17: sound level
		{57, 85, 86, 87, 88, 89},
		// 18: about
		{32, 33, 80, 81}};
	private static final Image[] images = new Image[92];

	public static void loadGroup(byte group) {
		releaseGroup();
		for (int i = 0; i < groups[group].length; ++i) {
			int id = groups[group][i];
			try {
				images[id] = Image.createImage("/img/" + id + ".png");
			} catch (Exception e) {
				App.logError("Assets.loadGroup " + group + " image " + id, e);
			}
		}
	}

	/** The image of the group loaded now; null for an id outside it. */
	public static Image getImage(byte id) {
		return images[id];
	}

	public static void releaseGroup() {
		for (int i = 0; i < images.length; ++i) {
			images[i] = null;
		}
	}
}
