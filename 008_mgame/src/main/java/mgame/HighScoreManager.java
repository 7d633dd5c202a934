/*
 * Keeps up to eight scores in a persistent RMS record store, each record a serialized
 * HighScoreRecord. The class is also the comparator for every enumeration here and sorts records
 * best first. checkHighScore decides whether a finished score qualifies and opens the name input;
 * that input then calls addScore, which stores the entry and trims the store. getHighScores lists
 * the entries. Each method opens the store, creating it if needed, and closes it again.
 */
package mgame;

import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class HighScoreManager implements RecordComparator {
	private Game game;

	private static final String RECORDSTORE_NAME = "HighScore";
	private static final int MAX_ELEMENTS = 8;

	public HighScoreManager(Game game) {
		this.game = game;
	}

	public void checkHighScore(long newScore) {
		try {

			if (isInHighScore(newScore)) {
				game.uiManager.showInputHighScoreDialog(newScore);
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Example with a full table whose lowest entry is 120: a new score of 120 is rejected and 121
	 * is accepted. With fewer than eight records, result is already true and the loop can only
	 * confirm it.
	 */
	private boolean isInHighScore(long newScore) throws RecordStoreException {

		RecordStore store = RecordStore.openRecordStore(RECORDSTORE_NAME, true);

		// Solange die Tabelle nicht voll ist, zählt jeder Punktestand als Highscore
		boolean result = store.getNumRecords() < MAX_ELEMENTS;
		// Because the order is best first, the loop can stop at the first stored score the new one
		// beats.
		RecordEnumeration en = store.enumerateRecords(null, this, true);
		HighScoreRecord record = new HighScoreRecord();
		while (en.hasNextElement()) {
			// In a full table, the new score only qualifies if it beats a stored score; a tie does
			// not.
			try {
				record.setBytes(en.nextRecord());
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch (InvalidRecordIDException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
			if (newScore > record.score) {
				result = true;
				break;
			}
		}

		// RMS counts opens, so each openRecordStore needs a matching close before the store is
		// really released.
		store.closeRecordStore();
		return result;
	}

	/**
	 * Decodes both records and compares their scores: PRECEDES when rec1 is higher, FOLLOWS when
	 * it is lower, and 0 (EQUIVALENT) on a tie or a decoding error. This order puts the highest
	 * score first.
	 */
	public int compare(byte[] rec1, byte[] rec2) {
		int result = 0;
		try {
			HighScoreRecord high1 = new HighScoreRecord();
			high1.setBytes(rec1);

			HighScoreRecord high2 = new HighScoreRecord();
			high2.setBytes(rec2);

			if (high1.score > high2.score)
				result = RecordComparator.PRECEDES;
			else if (high1.score < high2.score)
				result = RecordComparator.FOLLOWS;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public void addScore(long score, String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(RECORDSTORE_NAME, true);

			HighScoreRecord hsr = new HighScoreRecord();
			hsr.score = score;
			hsr.name = name;
			try {
				byte[] record = hsr.getBytes();
				// Every call appends a new record. Beyond MAX_ELEMENTS the lowest, last in score
				// order, is removed.
				store.addRecord(record, 0, record.length);
				while (store.getNumRecords() > MAX_ELEMENTS) {
					// Sorted best first, so the id left after walking to the end belongs to the
					// lowest score. Example: nine records after the add means one deletion brings
					// the count back to eight. The store is not changed during the walk, so
					// keepUpdated is false.
					RecordEnumeration en = store.enumerateRecords(null, this, false);
					int lowest = 0;
					while (en.hasNextElement())
						lowest = en.nextRecordId();
					store.deleteRecord(lowest);
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				store.closeRecordStore();
			}

		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null rather than an empty array when nothing is stored; otherwise one "name(score)"
	 * string per record, best first. The early return inside the try still runs finally, so the
	 * store is closed.
	 */
	public String[] getHighScores() {
		String[] ergebnis = null;
		try {
			RecordStore store = RecordStore.openRecordStore(RECORDSTORE_NAME, true);
			try {
				if (store.getNumRecords() == 0)
					return ergebnis;
				// Sized from the record count so that i fills slots 0 to n-1 in enumeration order.
				ergebnis = new String[store.getNumRecords()];
				RecordEnumeration en = store.enumerateRecords(null, this, true);
				HighScoreRecord record = new HighScoreRecord();
				int i = 0;
				while (en.hasNextElement()) {
					record.setBytes(en.nextRecord());
					ergebnis[i] = record.toString();
					i++;
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ergebnis;
	}
}
