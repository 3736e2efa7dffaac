package unnamed;

import javax.microedition.m3g.Graphics3D;

/**
 * The arena around the ring, with its crowd, which cheers while active. In a title bout the arena
 * stays dim under the intro's spotlights until refresh().
 */
public final class Overlay extends Drawable {
	public boolean active;
	private final Scene3D arena;
	private final Scene3D crowd;
	private boolean cheering;

	public Overlay(CameraRig rig) {
		this.arena = new Scene3D("/arena.m3g", rig);
		this.arena.setLightIntensity(GameState.mode == 2 ? 0.3F : 1.0F);
		this.crowd = new Scene3D("/crowd.m3g", rig);
		// 0 the crowd sitting, 1 cheering.
		this.crowd.setAnimations(new float[][]{{100.0F, 0.0F, 2000.0F}, {100.0F, 2000.0F, 3000.0F}});
		this.crowd.play(0, 0, true);
	}

	/** The arena's lights come up after the spotlit intro. */
	public void refresh() {
		this.arena.setLightIntensity(1.0F);
	}

	public void update(int time) {
		if (this.active != this.cheering) {
			this.cheering = this.active;
			this.crowd.play(this.cheering ? 1 : 0, time, true);
		}
		this.arena.update(time);
		this.crowd.update(time);
	}

	public void render(Graphics3D renderer) {
		this.arena.render(renderer);
		this.crowd.render(renderer);
	}
}
