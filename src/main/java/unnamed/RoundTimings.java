package unnamed;

/**
 * The timing tables: the fight's by difficulty 0..3, the focus game's speeds, ranges and rate,
 * and the drills' windows and pauses by tier 0..3.
 */
public final class RoundTimings {
	public static int[] firstHitReach = new int[4];
	public static int[] secondHitReach = new int[4];
	public static int[] playerStepTime = new int[4];
	public static int[] opponentStepExtra = new int[4];
	public static int driftSpeed;
	public static int counterSpeed;
	public static int reboundSpeed;
	public static int rangeX;
	public static int rangeY;
	public static int focusRate;
	/** The pad drill, by tier: how long a pad stays lit, and the gap before the next, in ms. */
	public static int[] padWindow = new int[]{1200, 1000, 850, 700};
	public static int[] padPause = new int[]{400, 350, 300, 250};
	/** The cue drill, by tier: how long a cue waits for its key, and the gap before the next, in ms. */
	public static int[] cueWindow = new int[]{1200, 1000, 850, 700};
	public static int[] cuePause = new int[]{500, 450, 400, 350};
}
