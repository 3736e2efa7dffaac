package unnamed;

import com.superscape.aliboxing3d.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The session (what is being played now) and the saved records: record 0 holds the career,
 * record 1 the sound level. Each record is the one entry of its own record store.
 */
public final class GameState {
	/** 0 none, 1 a bout, 2 a title bout. */
	public static int mode;
	public static int stage;
	public static int round;
	public static boolean knockout;
	/** A fight's end: 2 won, 1 drawn, 0 lost. */
	public static int result;
	public static int skillLevel;
	public static boolean demoMode;
	public static boolean practiceMode;
	public static boolean showTutorial;
	public static boolean focusHintShown;
	/** When the fight's first round began, in ms. */
	public static long roundStart;

	public static void setResult(int newResult) {
		result = newResult;
	}

	public static void markRoundStart() {
		roundStart = System.currentTimeMillis();
	}

	private static String storeName(byte record) {
		return "record" + record;
	}

	/** Loads record 0 or 1; a record never saved leaves things as they are. */
	public static void load(byte record) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName(record), true);
			try {
				if (store.getNumRecords() > 0) {
					read(record, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))));
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			App.logError("GameState.load " + record, e);
		}
	}

	/** Saves record 0 or 1. */
	public static void save(byte record) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			write(record, new DataOutputStream(bytes));
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName(record), true);
			try {
				if (store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			App.logError("GameState.save " + record, e);
		}
	}

	private static void read(byte record, DataInputStream in) throws IOException {
		if (record == 1) {
			Sound.setLevel(in.readByte());
		} else {
			Career.read(in);
		}
	}

	private static void write(byte record, DataOutputStream out) throws IOException {
		if (record == 1) {
			out.writeByte(Sound.getLevel());
		} else {
			Career.write(out);
		}
	}

	/** True once a career has been saved. */
	public static boolean isUnlocked() {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName((byte)0), true);
			try {
				return store.getNumRecords() > 0;
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			App.logError("GameState.isUnlocked", e);
			return false;
		}
	}

	/** No full version is sold through this build: it answers no. */
	public static boolean isFullVersion() {
		return false;
	}
}
