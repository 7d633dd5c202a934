/*
 * Keeps the game's settings as strings in an RMS record store, one UTF-encoded record per setting,
 * and uses the option constants directly as record IDs. The store is opened on the first get or
 * set and stays open until destroyApp closes it. Missing records are filled with defaults in
 * order, so record 1 is the audio switch and record 2 the volume.
 */
package mgame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class OptionManager {

    private RecordStore rs = null;
    private static final String RS_NAME = "OPTIONEN";
    public static final int OPTION_AUDIO_ON = 1;
    public static final int OPTION_AUDIO_VOLUME = 2;
    /**
     * Index i holds the default for record ID i+1, since a new record store numbers its records
     * from 1.
     */
    private static final String[] DEFAULT_VALUES = new String[]{"ON", "100"};

    private RecordStore getStore() throws RecordStoreFullException, RecordStoreNotFoundException, RecordStoreException, IOException {
        if (rs == null) {
            rs = RecordStore.openRecordStore(RS_NAME, true);

            rs.getNumRecords();
            // This only appends: a store with one record gets just the "100" volume default, and a
            // store with more records than defaults is left as it is.
            if (rs.getNumRecords() != DEFAULT_VALUES.length) {
                for (int i = rs.getNumRecords(); i < DEFAULT_VALUES.length; i++) {
                    byte[] data = getBytes(DEFAULT_VALUES[i]);
                    rs.addRecord(data, 0, data.length);
                }
            }
        }

        return rs;
    }

    private String getString(byte[] record) throws java.io.IOException {
        String s;
        ByteArrayInputStream bais = new ByteArrayInputStream(record);
        DataInputStream dis = new DataInputStream(bais);

        // readUTF expects the two-byte length prefix that writeUTF in getBytes adds.
        s = dis.readUTF();

        dis.close();
        return s;
    }

    private byte[] getBytes(String record) throws java.io.IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(baos);

        das.writeUTF(record);

        das.close();
        return baos.toByteArray();


    }

    public void destroyApp() {
        try {
            rs.closeRecordStore();
            // Clearing the field makes the next get or set reopen the store.
            rs = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String get(int key) {
        byte[] data = null;
        // Stays null when any record store or read error occurs, so callers get null instead of an
        // exception.
        String s = null;
        try {
            data = getStore().getRecord(key);
            s = getString(data);
        } catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return s;
    }

    public void set(int key, String data) {
        try {
            byte[] b = getBytes(data);
            // The key must be an existing record ID; the whole record is replaced by the newly
            // encoded string.
            getStore().setRecord(key, b, 0, b.length);
        } catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
