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
	public static int[] padWindow = new int[4];
	public static int[] padPause = new int[4];
	public static int[] cueWindow = new int[4];
	public static int[] cuePause = new int[4];
}
