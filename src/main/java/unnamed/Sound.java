package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The sounds: one MMAPI player a sound id, made from /snd/ID.wav, played at the sound level 0
 * (off) to 3. When a sound ends, the subscribed layer's onMessage gets its id. Sound errors are
 * caught, as phones without sound need.
 */
public final class Sound implements PlayerListener {
	private static final Sound listener = new Sound();
	private static final Player[] players = new Player[16];
	private static byte level;
	private static BaseLayer subscriber;

	/** Makes the players of these ids, ready to start. */
	public static synchronized void load(byte[] ids) {
		for (int i = 0; i < ids.length; ++i) {
			byte id = ids[i];
			if (players[id] == null) {
				try {
					Player player = Manager.createPlayer(Sound.class.getResourceAsStream("/snd/" + id + ".wav"), "audio/x-wav");
					player.addPlayerListener(listener);
					player.realize();
					player.prefetch();
					players[id] = player;
				} catch (Throwable t) {
					// No sound on this phone: the game goes on silent.
				}
			}
		}
	}

	/** Plays sound id from its start, unless the level is 0 or it was not made. */
	public static synchronized void play(byte id) {
		Player player = players[id];
		if (level == 0 || player == null) {
			return;
		}
		try {
			setVolume(player);
			if (player.getState() != Player.STARTED) {
				player.setMediaTime(0);
			}
			player.start();
		} catch (Throwable t) {
			App.logError("Sound.play " + id, t);
		}
	}

	public static synchronized void stop(byte id) {
		try {
			if (players[id] != null) {
				players[id].stop();
			}
		} catch (Throwable t) {
			App.logError("Sound.stop " + id, t);
		}
	}

	/** True while sound id plays. */
	public static synchronized boolean isPlaying(byte id) {
		return players[id] != null && players[id].getState() == Player.STARTED;
	}

	/** Stops and closes every player. */
	public static synchronized void releaseAll() {
		for (int i = 0; i < players.length; ++i) {
			if (players[i] != null) {
				try {
					players[i].close();
				} catch (Throwable t) {
					App.logError("Sound.releaseAll " + i, t);
				}
				players[i] = null;
			}
		}
	}

	public static synchronized void subscribe(BaseLayer layer) {
		subscriber = layer;
	}

	/** Drops the subscribed layer. */
	public static synchronized void unsubscribe() {
		subscriber = null;
	}

	/** The sound level, 0 to 3. */
	public static byte getLevel() {
		return level;
	}

	public static void setLevel(byte newLevel) {
		level = newLevel;
	}

	/** Applies the level to the players: 0 stops them, any other sets their volume. */
	public static synchronized void applyLevel() {
		for (byte id = 0; id < players.length; ++id) {
			if (players[id] != null) {
				try {
					if (level == 0) {
						players[id].stop();
					} else {
						setVolume(players[id]);
					}
				} catch (Throwable t) {
					App.logError("Sound.applyLevel " + id, t);
				}
			}
		}
	}

	private static void setVolume(Player player) {
		VolumeControl volume = (VolumeControl)player.getControl("VolumeControl");
		if (volume != null) {
			volume.setLevel(level * 100 / 3);
		}
	}

	public void playerUpdate(Player player, String event, Object data) {
		if (!PlayerListener.END_OF_MEDIA.equals(event)) {
			return;
		}
		BaseLayer layer;
		byte id = -1;
		synchronized (Sound.class) {
			layer = subscriber;
			for (byte i = 0; i < players.length; ++i) {
				if (players[i] == player) {
					id = i;
				}
			}
		}
		if (layer != null && id >= 0) {
			layer.onMessage(id);
		}
	}
}
