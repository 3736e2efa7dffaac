package unnamed;

/**
 * The timing tables: the fight's by difficulty 0..3, the focus game's speeds, ranges and rate,
 * and the drills' windows and pauses by tier 0..3.
 */
public final class RoundTimings {
	/** When the rival's hit 0 and hit 1 land, in ms into the punch: the player's time to guard. */
	public static int[] firstHitReach = new int[]{600, 550, 500, 450};
	public static int[] secondHitReach = new int[]{650, 600, 550, 500};
	/** Ms the player may wait between planned punches before the turn passes. */
	public static int[] playerStepTime = new int[]{2000, 1700, 1400, 1200};
	/** The rival's step is 1000 ms and this. */
	public static int[] opponentStepExtra = new int[]{800, 600, 400, 200};
	/** The focus game: the aim's drift, the player's counter and the rebound at the range's edge (100 = 132 px/s). */
	public static int driftSpeed = 20;
	public static int counterSpeed = 70;
	public static int reboundSpeed = 35;
	/** The largest offset of the aim, in % of the screen's width and height. */
	public static int rangeX = 30;
	public static int rangeY = 25;
	/** How fast the meter fills while the aim is centred: 100 fills it in 3 s. */
	public static int focusRate = 100;
	/** The pad drill, by tier: how long a pad stays lit, and the gap before the next, in ms. */
	public static int[] padWindow = new int[]{1200, 1000, 850, 700};
	public static int[] padPause = new int[]{400, 350, 300, 250};
	/** The cue drill, by tier: how long a cue waits for its key, and the gap before the next, in ms. */
	public static int[] cueWindow = new int[]{1200, 1000, 850, 700};
	public static int[] cuePause = new int[]{500, 450, 400, 350};
}
