/*
 * Runs the training hub between bouts: the player steps through stations 1 to 4, the camera eases
 * between station poses, and choosing a station launches a bout through another layer, shows a
 * message, or starts one of two timed drills. state picks the mode and subState the step within
 * it; update advances them each frame, handleKey and keyReleased feed input, and paint draws the
 * active mode. A drill bakes the static scenes into frameBuffer, counts hits into score, animates
 * a tally, and then applyDrillPoints folds the split score into Career and saves. Career's static
 * fields carry station and drill progress between this screen and the rest of the program.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public final class TrainingScreen extends BaseLayer {

	/**
	 * Mode codes: 1 first frame, 4 fade-in, 5 station select, 2 and 3 the two drills, 6 and 7
	 * launch a bout, 8 result message, 9 paused. Starting at 1 lets the first update set up the
	 * fade.
	 */
	public byte			state				= 1;
	
	/**
	 * Scenes in draw order, handed to drawScenes on every paint.
	 */
	private Drawable[]	sprites;

	public Scene3D	trainRoom;

	public Scene3D		lights;

	public Scene3D		ring;

	public Scene3D		heavyBag;
	public Scene3D		speedBag;



	private Image		leftIcon;
	private Image		rightIcon;
	private Image		backIcon;

	private SpriteImage	labelIdle;

	private SpriteImage	labelSpeed;
	private SpriteImage	labelSpecial;
	private SpriteImage	labelHeavy;

	private SpriteImage	labelCenter;
	/**
	 * One label per number of bouts still to win; animateTransition picks one from
	 * Career.boutsWon.
	 */
	private SpriteImage[] countLabels		= new SpriteImage[3];
	private SpriteImage	labelThree;
	private SpriteImage	labelFour;

	/**
	 * Station title and status label drawn in station select; animateTransition sets their
	 * visibility as the fade alpha.
	 */
	private SpriteImage	activeLabel;
	private SpriteImage	activeSprite;

	/**
	 * Digit cells for the in-round HUD, each a 12-frame strip cut from image 53; meterResult
	 * reuses the same strip to draw the tally numbers.
	 */
	private FrameSprite	meterRound;
	private FrameSprite	meterHits;
	private FrameSprite	meterCombo;
	private FrameSprite	meterSpeed;
	private FrameSprite	meterTimer;
	private FrameSprite	meterResult;

	/**
	 * punchMeter marks the pad drill target and has one frame per target (6). The two hook meters
	 * draw the three cue cells in the other drill.
	 */
	private FrameSprite	punchMeter;
	private FrameSprite	hookMeterLeft;
	private FrameSprite	hookMeterRight;

	private boolean		punchActive;

	/**
	 * Screen-sized snapshot of the static scenes. While bufferReady is true, paint blits it
	 * instead of clearing the screen.
	 */
	private Image		frameBuffer			= Image.createImage(132, 176);
	private boolean		bufferReady			= false;

	/**
	 * phaseTimer is in milliseconds. It counts down during play and up during the camera move and
	 * the tally. phase alternates between pause and input window, with the roles swapped between
	 * the two drills.
	 */
	private int			phaseTimer;
	private int			phase;
	/**
	 * hitCount counts targets or cues presented, and score counts correct hits. offsetX and
	 * offsetY split score between the two stats, and spanX and spanY are the parts that still fit
	 * under the Career caps.
	 */
	private int			hitCount;
	private int			targetIndex;
	private int			score;
	private int			offsetX;
	private int			offsetY;
	private int			spanX;
	private int			spanY;
	/**
	 * Numbers on the result card. A value of -1 hides a row until the tally reaches it.
	 */
	private int			roundCounterA;
	private int			roundCounterB;
	private int			roundCounterC;
	/**
	 * lastHit is the cue 0..2 the current cue window expects. pendingChoice is the cue drawn on
	 * screen: -1 means none, and 3 draws all three cells from hookMeterRight.
	 */
	private byte		lastHit;
	private byte		pendingChoice		= -1;
	private boolean		hitFlag;
	/**
	 * Key released during play and not yet consumed; 9999 means none.
	 */
	private int			lastKey;
	/**
	 * Intro panel size, used both to place its text and to draw its frame.
	 */
	private int			panelHeight;
	private int			panelWidth;
	private ScrollableTextBox		panel;
	private ScrollableTextBox		pausePanel;

	public Random		random				= new Random();

	private boolean		speedBagStarted		= false;

	/**
	 * Set in station select and in the drills, cleared in the message state. Key 8 in station
	 * select only pushes layer 9 while it is set.
	 */
	private boolean		paused;
	/**
	 * subState is the step inside the current mode; subCounter holds the sub-steps of the result
	 * tally.
	 */
	private int			subState;
	private int			subCounter;
	/**
	 * Starts at 511 and drops by deltaTime each frame in state 4 until station select begins.
	 */
	public int			fade;

	/**
	 * Drives the station transition with t = elapsed * 2, so a full transition takes 500 ms.
	 */
	public int			elapsed;
	public ScrollableTextBox		resultPanel;

	/**
	 * Selects message Strings.table[19 + resultKind]: 0 for a drill that is neither ready nor
	 * done, 1 for station 2 without a title bout, 2 for a completed drill.
	 */
	public int			resultKind;

	/**
	 * State and phaseTimer held across a pause so that resumeGame can put them back.
	 */
	public byte		savedState;
	public int			savedTimer;

	/**
	 * Builds a button image: fills a new width by height image with one color, then has ButtonArt
	 * paint source and text onto it, and returns the new image.
	 */
	private static Image makeLabelImage(Image source, int width, int height,
			String text, int fontSize, boolean flag) {
		Image dest = Image.createImage(width, height);
		Graphics g = dest.getGraphics();
		g.setColor(63736);
		g.fillRect(0, 0, width, height);
		ButtonArt.draw(g, 0, 0, source, width, height, text, fontSize, flag);
		return dest;
	}

	/**
	 * Plays sound 12 and resets the loaded sounds, then loads asset group 5 for the label art.
	 * Every group-5 lookup comes before releaseGroup. It then loads the five scenes, gives the
	 * ring a camera, and settles any pending drill result.
	 */
	public TrainingScreen() {
		Sound.play((byte) 12);
		Sound.releaseAll();
		Sound.load(new byte[] {});
		Assets.loadGroup((byte) 5);

		// Station 2 title on two lines; the second line depends on Career.tier, so tier 0 uses
		// table[8].
		String speedName = new StringBuffer().append(Strings.table[7]).append("\n")
				.append(Strings.table[8 + Career.tier]).toString();

		Image img = Assets.getImage((byte) 43);
		img = makeLabelImage(img, 90, 51, speedName, 4, true);
		labelSpeed = new SpriteImage(img, 21, 111);

		img = Assets.getImage((byte) 42);
		img = makeLabelImage(img, 81, 34, Strings.table[12], 2, false);
		labelIdle = new SpriteImage(img, 25, 111);

		img = Assets.getImage((byte) 44);
		img = makeLabelImage(img, 81, 34, Strings.table[13], 2, false);
		labelHeavy = new SpriteImage(img, 25, 111);

		img = Assets.getImage((byte) 45);
		img = makeLabelImage(img, 81, 34, Strings.table[14], 2, false);
		labelSpecial = new SpriteImage(img, 25, 111);

		img = TextDrawer.renderText(Strings.table[15], 63736);
		// Centred horizontally with x = (132 - width) / 2, so a 60-pixel label lands at x 36.
		labelCenter = new SpriteImage(img, (132 - img.getWidth()) / 2, 91);

		// Label i reads table[16] followed by i + 1, giving 1, 2 and 3.
		for (int i = 0; i < 3; i++) {
			img = TextDrawer.renderText(new StringBuffer().append(Strings.table[16]).append(" ").append(i + 1).toString(), 63736);
			countLabels[i] = new SpriteImage(img, (132 - img.getWidth()) / 2,
					91);
		}

		img = TextDrawer.renderText(Strings.table[17], 63736);
		labelThree = new SpriteImage(img, (132 - img.getWidth()) / 2, 91);

		img = TextDrawer.renderText(Strings.table[18], 63736);
		labelFour = new SpriteImage(img, (132 - img.getWidth()) / 2, 91);

		leftIcon = Assets.getImage((byte) 46);
		rightIcon = Assets.getImage((byte) 47);
		backIcon = Assets.getImage((byte) 32);

		Assets.releaseGroup();

		activeLabel = labelIdle;
		activeSprite = labelThree;

		camera.setOffset(0.0F, 0.0F, 0.0F);
		camera.setAngles(0.0F, 0.0F);

		trainRoom = new Scene3D("/train_room.m3g", camera);
		trainRoom.setAnimations(new float[][] { { 200.0F, 0.0F, 450.0F } });

		ring = new Scene3D("/train_ring.m3g", camera);

		lights = new Scene3D("/train_lights.m3g", camera);

		heavyBag = new Scene3D("/heavybag.m3g", camera);
		heavyBag.setOffset(0.0F, 0.0F, -0.3F);


		// Three heavy bag tracks: updatePadDrill plays track 0 and then track 2 for a left target
		// or track 1 for a right one. The speed bag's four tracks are played by updateCueDrill,
		// with track 0 and then track 1 for cue 1, otherwise track 3.
		float[][] heavyKeyframes = { { 100.0F, 0.0F, 200.0F }, { 100.0F, 0.0F, 1200.0F },
				{ 100.0F, 1200.0F, 2400.0F } };

		heavyBag.setAnimations(heavyKeyframes);

		speedBag = new Scene3D("/speedbag.m3g", camera);
		speedBag.setOffset(0.0F, 0.0F, -0.3F);

		float[][] speedKeyframes = { { 100.0F, 0.0F, 200.0F }, { 100.0F, 333.0F, 666.0F },
				{ 100.0F, 666.0F, 1000.0F }, { 100.0F, 1000.0F, 1333.0F } };

		speedBag.setAnimations(speedKeyframes);

		// the ring gets its own camera, copied from the heavy bag scene
		Camera pivotCamera = new Camera();

		float[] camProj = new float[4];

		heavyBag.worlds[0].getActiveCamera().getProjection(camProj);

		pivotCamera.setPerspective(camProj[0], camProj[1], camProj[2], camProj[3]);

		Transform camXfm = new Transform();

		heavyBag.worlds[0].getActiveCamera().getTransform(camXfm);

		pivotCamera.setTransform(camXfm);

		ring.worlds[0].addChild(pivotCamera);

		ring.worlds[0].setActiveCamera(pivotCamera);

		ring.cameras[0] = pivotCamera;

		// Array order is the draw order, with lights drawn last.
		this.sprites = new Scene3D[] { trainRoom, ring, heavyBag, speedBag,
				lights };

		// Restores Career.station from where the player came from and applies any pending drill
		// result before the first frame.
		applyDrillPoints();

		backgroundColor = Theme.backgroundColor;
	}

	/**
	 * Routes a key by mode; every path returns true.
	 */
	public final boolean handleKey(int key) {
		switch (state) {
			case 2 :
			case 3 :
				// During a drill, key 8 pauses only while play is running. Keys 5 and 7 move on
				// from the intro panel (5 to 7) or close the result card (21 to 22). Drill input
				// itself arrives through keyReleased.
				if (isRoundActive() && key == 8) {
					pauseGame();
					break;
				}
				if (key != 5 && key != 7) {
					break;
				}
				if (subState == 21) {
					subState = 22;
					break;
				}
				if (subState == 5) {
					subState = 7;
				}
				break;
			case 5 :
				switch (key) {
					case 3 :
						// Key 3 steps back and key 4 forward through stations 1..4 with
						// wraparound, but only when no transition is running. Setting elapsed to 0
						// and subState to 1 restarts animateTransition from prevStation to the new
						// station.
						if (subState == 0) {
							Career.prevStation = Career.station;
							Career.station--;
							if (Career.station < 1)
								Career.station = 4;
							Sound.play((byte) 3);
							elapsed = 0;
							subState = 1;
						}
						return true;
					case 4 :
						if (subState == 0) {
							Career.prevStation = Career.station;
							Career.station++;
							if (Career.station > 4)
								Career.station = 1;
							Sound.play((byte) 3);
							elapsed = 0;
							subState = 1;
						}
						// Key 4 falls into the selection block below, but subState is now 1, so
						// nothing is selected.
						break;
					// Key 5 confirms the shown station in the block below.
					case 5 :
						break;
					case 7 :
						if (subState == 0) {
							App.switchLayer((byte) 13, true);
							Sound.play((byte) 2);
						}
						return true;
					case 8 :
						if (paused) {
							App.pushLayer((byte) 9);
						}
						return true;
					default :
						return true;
				}
				// Stations 1 and 2 move to state 6 or 7 when their bout is ready, with the bout
				// set up on the next update. prevStation is set so that applyDrillPoints restores
				// that station when this screen is rebuilt. Stations 3 and 4 start their drill
				// when ready; otherwise state 8 shows a message.
				if (subState == 0)
					switch (Career.station) {
						case 1 :
							if (Career.boutReady) {
								Career.prevStation = 1;
								Sound.play((byte) 2);
								state = 6;
								subState = 0;
							}
							break;
						case 2 :
							if (Career.titleBoutReady) {
								Career.prevStation = 2;
								Sound.play((byte) 2);
								state = 7;
								subState = 0;
							} else {
								state = 8;
								subState = 0;
								resultKind = 1;
							}
							break;
						case 3 :
							if (Career.drillOneReady) {
								Sound.play((byte) 2);
								state = 2;
								subState = 0;
							} else {
								state = 8;
								subState = 0;
								resultKind = Career.drillOneDone ? 2 : 0;
							}
							break;
						case 4 :
							if (Career.drillTwoReady) {
								Sound.play((byte) 2);
								state = 3;
								subState = 0;
							} else {
								state = 8;
								subState = 0;
								resultKind = Career.drillTwoDone ? 2 : 0;
							}
							break;
					}
				break;
			// Keys 5 and 7 dismiss the message and return to station select through a new
			// transition.
			case 8 :
				if (key != 5 && key != 7) {
					break;
				}
				resultPanel = null;
				state = 5;
				subState = 1;
				break;
			// Keys 5 and 7 leave the pause panel.
			case 9 :
				if (key == 7 || key == 5) {
				resumeGame();
				}
				break;
			default :
				break;
		}


		return true;
	}

	private final void drawCornerIcon(Graphics g) {
		g.drawImage(backIcon, 3, 176, 36);
	}

	/**
	 * Paints the snapshot or a cleared screen, then the visible scenes, then the overlay for the
	 * current mode. While paused only the pause panel and one soft key go on top.
	 */
	public final void paint(Graphics g) {
		if (bufferReady) {
			g.drawImage(frameBuffer, 0, 0, 20);
		} else {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, 132, 176);
		}
		drawScenes(g, sprites);

		if (state == 9) {
			TextDrawer.draw(g, pausePanel);
			TextDrawer.drawSoftKeys(g, Strings.table[49], null);
			return;
		} else if (state == 2 || state == 3) {
			// The target marker shows only while a pad drill window is open.
			if ((punchActive) && (state == 2))
				punchMeter.paint(g);
			if (panel != null) {
				// Intro panel frame: a centred box with a 16-pixel header strip over the body, a
				// separator at the header's foot, and a doubled rounded border.
				g.setColor(9053472);
				g.fillRect((132 - panelWidth) / 2, (176 - panelHeight) / 2,
						panelWidth, 16);
				g.setColor(3214602);
				g.fillRect((132 - panelWidth) / 2,
						(176 - panelHeight) / 2 + 16, panelWidth, panelHeight
								- 16);
				g.setColor(0);

				g.drawLine((132 - panelWidth) / 2, (176 - panelHeight) / 2 + 16, (132 + panelWidth) / 2,
						(176 - panelHeight) / 2 + 16);
				g.drawRoundRect((132 - panelWidth) / 2, (176 - panelHeight) / 2, panelWidth,
						panelHeight, 8, 8);
				g.drawRoundRect((132 - panelWidth) / 2 - 1, (176 - panelHeight) / 2 - 1,
						panelWidth + 2, panelHeight + 2, 8, 8);
				panel.drawLines(g);

				// Header title centred on x 66 with anchor 17, which is TOP | HCENTER.
				TextDrawer.drawOutlined(g,
						Strings.table[state == 2
								? 23
								: 25],
						66, (176 - panelHeight) / 2 + 2 + 0 + 2, 17, Theme.labelFont,
						16777215, 0);

				TextDrawer.drawSoftKeys(g, Strings.table[49], null);
			}
			// Play HUD: bottom bar art, the five digit cells and, in the cue drill, the three cue
			// cells.
			if (subState == 10) {
				g.drawImage(Assets.getImage((byte) 19), 0, 176, 36);
				g.drawImage(Assets.getImage((byte) 8), 0, 135, 20);
				g.drawImage(Assets.getImage((byte) 51), 28, 162
						+ Assets.getImage((byte) 53).getHeight() / 12, 36);
				meterRound.paint(g);
				meterHits.paint(g);
				meterCombo.paint(g);
				meterSpeed.paint(g);
				meterTimer.paint(g);
				FrameSprite meter;
				// Cells sit left, centre and right with frames 2, 0 and 1. The cell whose index
				// equals pendingChoice comes from hookMeterLeft and the others from
				// hookMeterRight, so pendingChoice 1 marks the centre. Positions are set on every
				// paint because two sprites are drawn three times.
				if ((pendingChoice != -1) && (state == 3)) {
					meter = pendingChoice == 0
							? hookMeterLeft
							: hookMeterRight;

					meter.frame = 2;

					meter.posX = 66 - meter.width * 3 / 2 - 2;

					meter.posY = 88 - meter.frameHeight * 2;
					meter.paint(g);

					meter = pendingChoice == 1
							? hookMeterLeft
							: hookMeterRight;

					meter.frame = 0;

					meter.posX = (132 - meter.width) / 2;

					meter.posY = 88 - meter.frameHeight * 2;
					meter.paint(g);

					meter = pendingChoice == 2
							? hookMeterLeft
							: hookMeterRight;

					meter.frame = 1;

					meter.posX = (132 + meter.width) / 2 + 2;

					meter.posY = 88 - meter.frameHeight * 2;
					meter.paint(g);
				}

				drawCornerIcon(g);
			} else if (subState == 21) {
				int buttonWidth = Assets.getImage((byte) 53).getWidth();
				int offset = buttonWidth - 2;
				g.setColor(4325376);
				g.fillRoundRect(16, 51, 100, 80, 8, 8);
				g.setColor(0);
				g.fillRect(16, 81, 100, 30);
				g.drawImage(Assets.getImage((byte) 8), 1, 31, 20);
				g.drawImage(Assets.getImage((byte) 54), 18, 67, 6);

				TextDrawer.drawOutlined(g, Strings.table[27], 18, 124, 68, Theme.labelFont,
						16777215, 0);

				g.setColor(16776960);
				g.setFont(Theme.labelFont);
				String label1 = Strings.table[state == 2
								? 28
								: 29];
				String label2 = Strings.table[state == 2
								? 30
								: 31];
				g.drawString(
						new StringBuffer().append(label1)
								.append(":").toString(),
						18, 94, 68);
				g.drawString(
						new StringBuffer().append(label2)
								.append(":").toString(),
						18, 108, 68);

				if (roundCounterC != -1) {
					meterResult.posX = 18
							+ Theme.labelFont
								.stringWidth(label1)
							+ 4;

					meterResult.posY = 94 - meterResult.frameHeight + 2;

					TextDrawer.drawNumber(g, roundCounterC, meterResult, offset);
				}
				if (roundCounterB != -1) {
					meterResult.posX = 18
							+ Theme.labelFont
								.stringWidth(label2)
							+ 4;

					meterResult.posY = 108 - meterResult.frameHeight + 2;

					TextDrawer.drawNumber(g, roundCounterB, meterResult, offset);
				}
				if (roundCounterA != -1) {
					meterResult.posX = 18 + Theme.labelFont
						.stringWidth(Strings.table[27])
							+ 4 - offset;

					meterResult.posY = 124 - meterResult.frameHeight + 2;

					TextDrawer.drawNumber(g, roundCounterA, meterResult, offset);
				}
				TextDrawer.drawSoftKeys(g, Strings.table[49], null);
			}
		} else {
			// Station select and the remaining modes: station title, status label, both arrow
			// icons, then either the result message or the normal soft keys.
			activeLabel.draw(g);

			activeSprite.draw(g);

			g.drawImage(leftIcon, 21, 111, 24);

			g.drawImage(rightIcon, 111, 111, 20);
			if (resultPanel != null) {
				TextDrawer.draw(g, resultPanel);
				TextDrawer.drawSoftKeys(g, Strings.table[49], null);
			} else {
				TextDrawer.drawSoftKeys(g, Strings.table[44], Strings.table[48]);
			}
		}
	}

	/**
	 * Advances the current mode, then updates all five scenes by frameTime. Scene animations keep
	 * running in modes without a case, such as pause.
	 */
	public final void update() {
		switch (state) {
			case 1 :
				fade = 511;
				state = 4;
				subState = 0;
				break;
			case 2 :
			case 3 :
				paused = true;
				runSequence();
				break;
			case 4 :
				// Counting down from 511 at 50 ms per frame takes 11 frames before station select
				// starts.
				fade -= deltaTime;
				if (fade < 0) {
					fade = 0;
				}
				if (fade <= 0) {
					state = 5;
					subState = 1;
					elapsed = 0;
				}
				break;
			case 5 :
				paused = true;
				animateTransition();
				break;
			case 6 :
				// pick an opponent different from the last one
				int prevSub = Career.lastOpponent;
				// Redraws until it differs from the last opponent. If lastOpponent lies outside
				// 0..2, the first draw is kept.
				int newSub = random.nextInt(3);

				while (newSub == prevSub) {
					newSub = random.nextInt(3);
				}
				Career.lastOpponent = newSub;
				// Each tier has four opponent slots: 0..2 for regular bouts and 3 for the title
				// bout used in state 7. Tier 2 gives regular opponents 8..10 and title opponent
				// 11.
				Career.opponent = Career.tier * 4 + newSub;
				Career.loadOpponent();
				Career.station = 1;
				App.switchLayer((byte) 1, true);
				break;
			case 7 :
				Career.opponent = Career.tier * 4 + 3;
				Career.loadOpponent();
				Career.station = 2;
				App.switchLayer((byte) 1, true);
				break;
			case 8 :
				paused = false;
				openResultPanel();
				break;
		}
		trainRoom.update(frameTime);
		ring.update(frameTime);
		heavyBag.update(frameTime);
		speedBag.update(frameTime);
		lights.update(frameTime);
	}

	/**
	 * Builds the message once and moves subState from 0 to 1. It centres the message vertically at
	 * (176 - contentHeight) / 2.
	 */
	private void openResultPanel() {
		if (subState == 0) {
			int label = 19 + resultKind;

			resultPanel = new ScrollableTextBox(0, 0, 124, 0, Strings.table[label],
					Theme.titleFont, 16777215);

			resultPanel.setPosition(4,
					(176 - resultPanel.contentHeight) / 2);

			subState = 1;
		}
	}

	/**
	 * Works only in subState 1. It maps elapsed to t in 0..1000, fades the old station's labels
	 * with alpha (500 - t) / 2 and the new station's labels with (t - 500) / 2, and moves the
	 * camera. For example, elapsed 100 gives t 200 and the old station at alpha 150.
	 */
	private void animateTransition() {
		int shownStation;
		int labelAlpha;
		if (subState == 1) {
			elapsed += deltaTime;

			int t = elapsed * 2;
			if (t < 0) {
				t = 0;
			}
			if (t > 1000) {
				t = 1000;
			}

			// first half fades out the old station, second half fades in the new one
			if (t < 500) {
				shownStation = Career.prevStation;
				labelAlpha = (500 - t) / 2;
			} else {
				shownStation = Career.station;
				labelAlpha = (t - 500) / 2;
			}

			// The final step snaps to full alpha 255 and ends the transition, which re-enables the
			// station keys.
			if (t >= 1000) {
				t = 1000;
				shownStation = Career.station;
				labelAlpha = 255;
				subState = 0;
			}

			applyCamera(t);

			switch (shownStation) {
				case 1 :
					activeLabel = labelIdle;

					activeSprite = labelThree;
					break;
				case 2 :
					activeLabel = labelSpeed;
					if (Career.titleBoutReady) {

						activeSprite = labelThree;
						// Starts trainRoom track 0 once per screen instance, the first time the
						// station 2 title bout is shown as ready.
						if (!speedBagStarted) {
							trainRoom.play(0, frameTime, false);

							speedBagStarted = true;
						}
					} else {
						// Shows the bouts still to win: boutsWon 0 gives countLabels[2] (label 3),
						// and boutsWon 2 gives countLabels[0]. It expects boutsWon in 0..2.
						activeSprite = countLabels[3 - Career.boutsWon - 1];
					}
					break;
				case 3 :
					activeLabel = labelHeavy;
					if (Career.drillOneReady) {

						activeSprite = labelThree;
					} else if (Career.drillOneDone) {

						activeSprite = labelFour;
					} else {

						activeSprite = labelCenter;
					}
					break;
				case 4 :
					activeLabel = labelSpecial;
					if (Career.drillTwoReady) {

						activeSprite = labelThree;
					} else if (Career.drillTwoDone) {

						activeSprite = labelFour;
					} else {

						activeSprite = labelCenter;
					}
					break;
				default :
					activeLabel.visibility = 0;

					activeSprite.visibility = 0;
			}

			activeLabel.visibility = labelAlpha;

			activeSprite.visibility = labelAlpha;
		}
	}

	/**
	 * Builds a pose for prevStation in slot 0 and for station in slot 1. Each pose has offsets at
	 * indexes 0..2 and the two angles at 3 and 5; index 4 stays 0. Stations 7 and 8 are the drill
	 * close-ups, and any unlisted station gets the all-zero pose. toStateStep 0..1000 runs from
	 * the first pose to the second.
	 */
	private void applyCamera(int toStateStep) {
		float[] poses = new float[12];

		for (int slot = 0; slot < 2; slot++) {
			int cam = slot == 0 ? Career.prevStation : Career.station;
			int i = slot * 6;

			poses[i] = 0.0F;

			poses[(i + 1)] = 0.0F;

			poses[(i + 2)] = 0.0F;

			poses[(i + 3)] = 0.0F;

			poses[(i + 4)] = 0.0F;

			poses[(i + 5)] = 0.0F;

			switch (cam) {
				case 0 :
					break;
				case 1 :
					poses[i] = 0.5F;

					poses[(i + 1)] = 2.0F;

					poses[(i + 2)] = 0.0F;

					poses[(i + 5)] = 40.0F;
					break;
				case 2 :
					poses[(i + 1)] = 2.0F;

					poses[(i + 5)] = 8.0F;
					break;
				case 7 :
					poses[i] = 0.6F;

					poses[(i + 1)] = 4.8F;

					poses[(i + 2)] = 0.6F;

					poses[(i + 5)] = -20.0F;
					break;
				case 8 :
					poses[(i + 0)] = 0.38F;

					poses[(i + 1)] = 2.0F;

					poses[(i + 2)] = 0.1F;

					poses[(i + 5)] = -26.0F;
					break;
				case 3 :
					poses[i] = 0.1F;

					poses[(i + 1)] = 2.3F;

					poses[(i + 2)] = 0.5F;

					poses[(i + 5)] = -16.0F;
					break;
				case 4 :
					poses[(i + 1)] = 1.5F;

					poses[(i + 2)] = 0.1F;

					poses[(i + 5)] = -30.0F;
			}
		}

		// Clamped, so runSequence can pass up to 1500 while the move finishes at 1000.
		float t = toStateStep / 1000.0F;
		if (t < 0.0F) {
			t = 0.0F;
		}
		if (t > 1.0F) {
			t = 1.0F;
		}

		// ease in and out between the previous and the current pose
		if (t >= 0.5F) {
			// Below the midpoint t becomes 2t², so 0.25 gives 0.125. Above it, t becomes 0.5 + (1
			// - (1 - u)²) / 2 with u = 2t - 1, so 0.75 gives 0.875. Both branches give 0.5 at the
			// midpoint.
			t = (t - 0.5F) * 2.0F;
			t = 0.5F + (1.0F - (1.0F - t) * (1.0F - t)) / 2.0F;
		} else {
			t = 1.0F - t * 2.0F;
			t = (1.0F - (1.0F - (1.0F - t) * (1.0F - t))) / 2.0F;
		}

		// Linear blend with weights 1 - t for the old pose and t for the new one.
		float inv = 1 - t;

		camera.setOffset(poses[0] * inv + poses[6] * t, poses[1] * inv
				+ poses[7] * t, poses[2] * inv + poses[8] * t);

		camera.setAngles(poses[3] * inv + poses[9] * t, poses[5] * inv
				+ poses[11] * t);

		// Wraps the camera's pitch and yaw into [0, 360) with one correction each. Blended pose
		// angles stay within -30..40, so one correction is enough; -16 becomes 344.
		if (camera.pitch < 0.0F) {
			camera.pitch += 360.0F;
		}
		if (camera.pitch >= 360.0F) {
			camera.pitch -= 360.0F;
		}
		if (camera.yaw < 0.0F) {
			camera.yaw += 360.0F;
		}
		if (camera.yaw >= 360.0F) {
			camera.yaw -= 360.0F;
		}
	}

	/**
	 * Uses prevStation to restore Career.station. For a drill station it adds offsetX and offsetY
	 * to that drill's two point pools, caps them at their maximum, and clears the ready flag. It
	 * then recomputes both done flags, saves only when prevStation was nonzero, and resets
	 * prevStation to 0. In the constructor offsetX and offsetY are still 0, so only the flags
	 * change there.
	 */
	private void applyDrillPoints() {
		switch (Career.prevStation) {
			case 0 :
				Career.station = 1;
				break;
			case 1 :
				Career.station = 1;
				break;
			case 2 :
				Career.station = 2;
				break;
			case 3 :
				Career.station = 3;
				// With pointsA 18, maximum 20 and offsetX 4, the sum 22 is capped to 20.
				Career.drillOnePointsA += offsetX;
				Career.drillOnePointsB += offsetY;
				if (Career.drillOnePointsA > Career.drillOneMaxA())
					Career.drillOnePointsA = Career.drillOneMaxA();
				if (Career.drillOnePointsB > Career.drillOneMaxB())
					Career.drillOnePointsB = Career.drillOneMaxB();
				Career.drillOneReady = false;
				break;
			case 4 :
				Career.station = 4;
				Career.drillTwoPointsA += offsetX;
				Career.drillTwoPointsB += offsetY;
				if (Career.drillTwoPointsA > Career.drillTwoMaxA())
					Career.drillTwoPointsA = Career.drillTwoMaxA();
				if (Career.drillTwoPointsB > Career.drillTwoMaxB())
					Career.drillTwoPointsB = Career.drillTwoMaxB();
				Career.drillTwoReady = false;
				break;
		}
		if ((Career.drillOnePointsA >= Career.drillOneMaxA()) && (Career.drillOnePointsB >= Career.drillOneMaxB())) {
			Career.drillOneDone = true;
		} else {
			Career.drillOneDone = false;
		}
		if ((Career.drillTwoPointsA >= Career.drillTwoMaxA()) && (Career.drillTwoPointsB >= Career.drillTwoMaxB())) {
			Career.drillTwoDone = true;
		} else {
			Career.drillTwoDone = false;
		}
		if (Career.prevStation != 0)
			GameState.save((byte) 0);
		Career.prevStation = 0;
	}

	/**
	 * In phase 0 it waits for phaseTimer, which runSequence counts down, then opens a
	 * padWindow[tier] window on a random target 0..5. In phase 1 it checks lastKey against that
	 * target. Targets 0..2 form the left column from top to bottom, and 3..5 the right column.
	 */
	private void updatePadDrill() {
		// 65535 means the key is not one of the six target keys.
		int hitInput = 65535;
		if (phase == 0) {
			if (phaseTimer <= 0) {
				phaseTimer = RoundTimings.padWindow[Career.tier];
				phase = 1;
				targetIndex = random.nextInt(6);
				punchMeter.frame = targetIndex;
				punchActive = true;
				if ((targetIndex == 0) || (targetIndex == 1)
						|| (targetIndex == 2)) {
					punchMeter.posX = 66 - punchMeter.width - 4;
				} else {
					punchMeter.posX = 70;
				}
				if ((targetIndex == 0) || (targetIndex == 3)) {
					punchMeter.posY = 88 - punchMeter.frameHeight * 2;
				} else if ((targetIndex == 1) || (targetIndex == 4)) {
					punchMeter.posY = (176 - punchMeter.frameHeight) / 2 - 0;
				} else if ((targetIndex == 2) || (targetIndex == 5)) {
					punchMeter.posY = 88 + punchMeter.frameHeight - 0;
				}
			}
		} else {
			// number keys 1,4,7 hit the left targets, 3,6,9 the right ones
			switch (lastKey) {
				case 49 :
					hitInput = 0;
					break;
				case 51 :
					hitInput = 3;
					break;
				case 52 :
					hitInput = 1;
					break;
				case 54 :
					hitInput = 4;
					break;
				case 55 :
					hitInput = 2;
					break;
				case 57 :
					hitInput = 5;
					break;
			}
			// A right key or a wrong mapped key closes the window at once by zeroing phaseTimer.
			// No key, or an unmapped key, lets the window run out.
			if (hitInput != 65535) {
				if (hitInput == targetIndex) {
					Sound.play((byte) 10);
					score += 1;
					// Below 10 the first cell shows score. At 10 the trailing frames 10, 1 and 6
					// move one cell right, and the first two cells show 1 and 0. Above 10 the
					// second cell shows score - 10, so 13 reads 1 and 3.
					if (score < 10) {
						meterRound.frame = score;
					} else if (score == 10) {
						meterRound.frame = 1;
						meterHits.frame = 0;
						meterCombo.frame = 10;
						meterSpeed.frame = 1;
						meterTimer.frame = 6;
					} else {
						meterHits.frame = (score - 10);
					}
					phaseTimer = 0;

					heavyBag.play(0, frameTime, false);
					if (hitInput < 3) {
						heavyBag.play(2, frameTime, false);
					} else {

						heavyBag.play(1, frameTime, false);
					}
				} else {
					Sound.play((byte) 11);
					phaseTimer = 0;
				}
			}
			// Each closed window counts one target. After 16 targets the round moves to the tally,
			// so score is at most 16.
			if (phaseTimer <= 0) {
				hitCount += 1;
				phaseTimer = RoundTimings.padPause[Career.tier];
				phase = 0;
				punchActive = false;
				if (hitCount >= 16) {
					subState = 20;
					phaseTimer = 0;
				}
			}
		}
	}

	/**
	 * Phase 0 is the input window for cue lastHit, and phase 1 is the pause that shows the next
	 * cue. Key codes 52, 50 and 54 (characters 4, 2 and 6), each with one negative code, answer
	 * cues 0, 1 and 2. status is 65535 for no input, 1 for a hit, 1000 for a wrong key and 2 for a
	 * closed window.
	 */
	private void updateCueDrill() {
		if (phase == 0) {
			int status = 65535;
			switch (lastKey) {
				case -62 :
				case 54 :
					if (lastHit == 2) {
						status = 1;
						break;
					}
					status = 1000;
					break;
				case -61 :
				case 52 :
					if (lastHit == 0) {
						status = 1;
						break;
					}
					status = 1000;
					break;
				case -59 :
				case 50 :
					if (lastHit == 1) {
						status = 1;
						break;
					}
					status = 1000;
					break;
			}
			// A hit plays speed bag track 0, then track 1 for cue 1 or track 3 otherwise.
			if (status == 1) {
				speedBag.play(0, frameTime, false);
				speedBag.play(lastHit == 1 ? 1 : 3, frameTime, false);
			} else if (status == 1000) {
				Sound.play((byte) 11);
				phaseTimer = 0;
			}
			if (status == 1) {
				hitFlag = true;
				score += 1;
				if (score < 10) {
					meterRound.frame = score;
				} else if (score == 10) {
					meterRound.frame = 1;
					meterHits.frame = 0;
					meterCombo.frame = 10;
					meterSpeed.frame = 1;
					meterTimer.frame = 6;
				} else {
					meterHits.frame = (score - 10);
				}
				status = 2;
				Sound.play((byte) 10);
			}
			// A timeout, or a wrong key that zeroed phaseTimer above, clears hitFlag and closes
			// the window.
			if (phaseTimer <= 0) {

				hitFlag = false;
				status = 2;
			}
			// Closing a window starts a cuePause[tier] pause and counts the cue. The round ends
			// once more than 16 cues are counted.
			if (status == 2) {
				phase = 1;
				phaseTimer = RoundTimings.cuePause[Career.tier];
				hitCount += 1;
				if (hitCount > 16) {
					subState = 20;
					subCounter = 100;
				}
			}
		}
		// Runs in the same call right after a window closes. During the pause after a hit, a fresh
		// random cue is drawn each update; after a miss, pendingChoice is 3. When the pause runs
		// out, the cue shown on that update becomes lastHit and a cueWindow[tier] window opens.
		if (phase == 1) {
			int choice = random.nextInt(3);
			if ((phaseTimer > 0) && (!hitFlag)) {
				choice = 3;
			}
			pendingChoice = ((byte) choice);
			if (phaseTimer <= 0) {

				phaseTimer = RoundTimings.cueWindow[Career.tier];
				lastHit = ((byte) choice);
				phase = 0;
			}
		}
	}

	/**
	 * Steps through the drill: 0 setup, 1 camera move and snapshot, 5 intro panel (handleKey moves
	 * on to 7), 7 HUD setup, 10 play, 20 score split, 21 tally (handleKey moves on to 22), and 22
	 * restore and return to station select.
	 */
	private void runSequence() {
		int progress;
		int meterX;
		int meterStep;
		Graphics g;

		switch (subState) {
			case 0 :
				Sound.releaseAll();
				// Loads sounds 10 and 11, the hit and miss sounds the drills play.
				Sound.load(new byte[] {10, 11});

				roundCounterA = -1;
				roundCounterB = -1;
				roundCounterC = -1;
				pendingChoice = -1;

				Assets.loadGroup((byte) 6);
				// Sets the drill close-up pose (7 or 8) as the target and the station pose (3 or
				// 4) as the start for applyCamera.
				if (state == 2) {
					Career.station = 7;
					Career.prevStation = 3;
				} else {
					Career.station = 8;
					Career.prevStation = 4;
				}

				phaseTimer = 0;
				subState = 1;
				break;
			case 1 :
				// The camera reaches its pose at 1000 ms, and the snapshot is taken at 1500.
				phaseTimer += deltaTime;
				progress = phaseTimer;
				if (progress < 0) {
					progress = 0;
				}
				if (progress > 1500) {
					progress = 1500;
				}
				applyCamera(progress);
				if (progress >= 1500) {
					// render the static scene once and hide it from the per-frame pass
					bufferReady = true;
					g = frameBuffer.getGraphics();
					g.setColor(backgroundColor);
					g.fillRect(0, 0, 132, 176);
					Drawable[] temp = new Drawable[3];
					temp[0] = trainRoom;
					// Bakes the bag this drill does not animate into the snapshot and hides it.
					// The other bag stays live: the pad drill plays heavyBag and the cue drill
					// plays speedBag.
					temp[1] = state == 2 ? speedBag : heavyBag;
					temp[2] = lights;
					drawScenes(g, temp);
					lights.visible = false;
					ring.visible = false;
					if (state == 2) {
						speedBag.visible = false;
					} else {
						heavyBag.visible = false;
					}
					trainRoom.visible = false;
					// The intro panel appears only the first time each drill is played, according
					// to the Career flags set below.
					if (((Career.drillOneIntroSeen) && (state == 2))
							|| ((Career.drillTwoIntroSeen) && (state == 3))) {
						subState = 7;
						return;
					}
					panel = new ScrollableTextBox(0, 0, 118, 0,
							Strings.table[state == 2
								? 24
								: 26], Theme.bodyFont, 16777215);

					panel.setScrollable(false);

					// Adds 16 for the header strip and 4 for padding; the text starts 20 pixels
					// below the panel top.
					panelHeight = panel.contentHeight + 4 + 16;

					panelWidth = 122;

					panel.setPosition(7,
							(176 - panelHeight) / 2 + 4 + 0 + 16);
					if (state == 2) {
						Career.drillOneIntroSeen = true;
					} else {
						Career.drillTwoIntroSeen = true;
					}

					subState = 5;
					phaseTimer = 0;
				}
				break;
			case 7 :
				panel = null;
				// Gives 334 ms before the first target or cue window.
				phaseTimer = 334;
				phase = 0;
				hitCount = 0;
				targetIndex = 0;
				score = 0;
				if (state == 2) {
					punchMeter = new FrameSprite(Assets.getImage((byte) 52), 0, 0, 6);

					punchActive = false;
				} else {
					hookMeterLeft = new FrameSprite(Assets.getImage((byte) 55), 0, 0,
							3);

					hookMeterRight = new FrameSprite(
							Assets.getImage((byte) 56), 0, 0, 3);
				}
				// Cells start just right of image 51. Each step is the cell width minus 2, so
				// neighbouring cells overlap by 2 pixels, and meterTimer takes the fifth slot.
				meterX = 28 + Assets.getImage((byte) 51).getWidth() + 2;

				meterStep = Assets.getImage((byte) 53).getWidth() - 2;
				meterRound = new FrameSprite(Assets.getImage((byte) 53), meterX,
						162, 12);
				meterX += meterStep;
				meterHits = new FrameSprite(Assets.getImage((byte) 53), meterX,
						162, 12);
				meterX += meterStep;
				meterCombo = new FrameSprite(
						Assets.getImage((byte) 53), meterX, 162, 12);
				meterX += meterStep;
				meterSpeed = new FrameSprite(
						Assets.getImage((byte) 53), meterX, 162, 12);

				meterTimer = new FrameSprite(
						Assets.getImage((byte) 53), meterX + meterStep, 162, 12);
				// Initial frames 0, 10, 1, 6 and -1; the drill update shifts them one cell right
				// when score reaches 10.
				meterRound.frame = 0;
				meterHits.frame = 10;
				meterCombo.frame = 1;
				meterSpeed.frame = 6;
				meterTimer.frame = -1;
				// Drops any key released before play began.
				lastKey = 9999;
				subState = 10;
				break;
			case 10 :
				phaseTimer -= deltaTime;
				if (state == 2) {
					updatePadDrill();
				} else {
					updateCueDrill();
				}
				break;
			case 20 :
				meterResult = new FrameSprite(Assets.getImage((byte) 53), 0, 0,
						12);
				// split the hits between both stats, an odd one goes to a random side
				offsetX = offsetY = score / 2;
				// Score 7 gives 3 and 3, then bit 8 of the clock time hands the extra point to one
				// side, giving 4 and 3.
				if (score % 2 != 0) {
					if ((System.currentTimeMillis() & 0x100L) != 0L)
						offsetX += 1;
					else
						offsetY += 1;
				}
				// spanX is the gain shown in the tally, capped so that points do not pass the
				// maximum: pointsA 18, maximum 20 and offsetX 4 give spanX 2. applyDrillPoints
				// later adds the full offsetX and caps again.
				spanX = offsetX;
				if (state == 2) {
					if (Career.drillOnePointsA + spanX > Career.drillOneMaxA())
						spanX = Career.drillOneMaxA() - Career.drillOnePointsA;
				} else if (Career.drillTwoPointsA + spanX > Career.drillTwoMaxA()) {
					spanX = Career.drillTwoMaxA() - Career.drillTwoPointsA;
				}
				spanY = offsetY;
				if (state == 2) {
					if (Career.drillOnePointsB + spanY > Career.drillOneMaxB())
						spanY = Career.drillOneMaxB() - Career.drillOnePointsB;
				} else if (Career.drillTwoPointsB + spanY > Career.drillTwoMaxB()) {
					spanY = Career.drillTwoMaxB() - Career.drillTwoPointsB;
				}
				heavyBag.play(-1, frameTime, false);

				phaseTimer = 0;

				subState = 21;
				subCounter = 0;
				break;
			// Tally timeline: after 600 ms, A counts from 0 up to score at 100 ms per point. B
			// then starts at the drill's pointsA and rises by spanX, and C starts at pointsB and
			// rises by spanY, with 250 ms gaps between stages. Step 24 holds until key 5 or 7.
			// Score 7 makes A climb for 700 ms.
			case 21 :
				phaseTimer += deltaTime;
				if ((subCounter == 0) && (phaseTimer > 600)) {
					roundCounterA = 0;

					phaseTimer = 0;

					subCounter = 1;
				}
				if ((subCounter == 1) && (phaseTimer > 250)) {
					phaseTimer = 0;

					subCounter = 2;
				}
				if (subCounter == 2) {
					// Clamping phaseTimer stops the shown number exactly at its target even when a
					// frame overshoots.
					if (phaseTimer > score * 100)
						phaseTimer = score * 100;

					roundCounterA = phaseTimer / 100;
					if (phaseTimer >= score * 100) {
						phaseTimer = 0;

						subCounter = 10;
					}
				}
				if ((subCounter == 10) && (phaseTimer > 250)) {
					if (state == 2) {
						roundCounterB = Career.drillOnePointsA;
					} else {
						roundCounterB = Career.drillTwoPointsA;
					}
					phaseTimer = 0;

					subCounter = 11;
				}
				if ((subCounter == 11) && (phaseTimer > 250)) {
					phaseTimer = 0;

					subCounter = 12;
				}
				if (subCounter == 12) {
					if (phaseTimer > spanX * 100)
						phaseTimer = spanX * 100;
					if (state == 2) {
						roundCounterB = Career.drillOnePointsA + phaseTimer / 100;
					} else {
						roundCounterB = Career.drillTwoPointsA + phaseTimer / 100;
					}
					if (phaseTimer >= spanX * 100) {
						phaseTimer = 0;

						subCounter = 13;
					}
				}
				if ((subCounter == 13) && (phaseTimer > 250)) {
					phaseTimer = 0;

					subCounter = 20;
				}
				if ((subCounter == 20) && (phaseTimer > 250)) {
					if (state == 2) {
						roundCounterC = Career.drillOnePointsB;
					} else {
						roundCounterC = Career.drillTwoPointsB;
					}
					phaseTimer = 0;

					subCounter = 21;
				}
				if ((subCounter == 21) && (phaseTimer > 250)) {
					phaseTimer = 0;

					subCounter = 22;
				}
				if (subCounter == 22) {
					if (phaseTimer > spanY * 100)
						phaseTimer = spanY * 100;
					if (state == 2) {
						roundCounterC = Career.drillOnePointsB + phaseTimer / 100;
					} else {
						roundCounterC = Career.drillTwoPointsB + phaseTimer / 100;
					}
					if (phaseTimer >= spanY * 100) {
						phaseTimer = 0;

						subCounter = 23;
					}
				}
				if ((subCounter == 23) && (phaseTimer > 250)) {
					phaseTimer = 0;

					subCounter = 24;
				}
				if (subCounter == 24) {
					phaseTimer = 0;
				}
				break;
			// Restores scene visibility and clears the snapshot. It sets prevStation to the
			// drill's station so that applyDrillPoints adds offsetX and offsetY and saves. It then
			// sets prevStation to 7 or 8 so the following transition moves the camera from the
			// close-up back to the station.
			case 22 :
				lights.visible = true;
				ring.visible = true;
				speedBag.visible = true;
				heavyBag.visible = true;
				trainRoom.visible = true;
				bufferReady = false;
				Sound.releaseAll();
				Sound.load(new byte[] {});
				subState = 25;
				subCounter = 0;
				phaseTimer = 0;
				if (state == 2) {
					Career.prevStation = 3;
				} else {
					Career.prevStation = 4;
				}
				applyDrillPoints();
				if (state == 2) {
					Career.station = 3;
					Career.prevStation = 7;
				} else {
					Career.station = 4;
					Career.prevStation = 8;
				}
				Assets.releaseGroup();
				state = 5;
				subState = 1;
				elapsed = 0;
				break;
		}
	}

	/**
	 * Drill input is taken on key release and only during play; every key also reaches
	 * super.keyReleased.
	 */
	public final void keyReleased(int key) {
		switch (state) {
			case 2 :
			case 3 :
				if (subState == 10) {
				lastKey = key;
				}
				super.keyReleased(key);
				break;
			default :
				super.keyReleased(key);
		}
	}

	/**
	 * Clears the pending drill key, but only during play.
	 */
	public final void reset(int key) {
		if (((state == 2) || (state == 3)) && (subState == 10)) {
			lastKey = 9999;
		}
	}

	/**
	 * If the app is suspended mid-round, the round is paused as well.
	 */
	public final void onPause() {
		super.onPause();
		if (isRoundActive()) {
			pauseGame();
		}
	}

	private final boolean isRoundActive() {
		if ((state == 2) || (state == 3)) {
			if (subState == 10) {
				return true;
			}
		}
		return false;
	}

	/**
	 * State 9 has no update case, so runSequence stops and phaseTimer stays frozen until
	 * resumeGame.
	 */
	public final void pauseGame() {
		savedTimer = phaseTimer;
		savedState = state;
		state = 9;
		pausePanel = new ScrollableTextBox(0, 0, 124, 0,
				Strings.table[22], Theme.titleFont,
				16777215);

		pausePanel.setPosition(4, (176 - pausePanel.contentHeight) / 2);
	}

	/**
	 * Clearing lastKey keeps a key released before the pause from counting as input.
	 */
	public final void resumeGame() {
		pausePanel = null;
		phaseTimer = savedTimer;
		lastKey = 9999;
		state = savedState;
	}
}
