/*
 * One high-score entry and its byte form for the record store: getBytes writes the score as an
 * 8-byte long followed by the name as length-prefixed modified UTF-8, and setBytes reads them back
 * in the same order.
 */
package mgame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HighScoreRecord {
	public long score;
	public String name;

	public void setBytes(byte[] record) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(record);
		DataInputStream dis = new DataInputStream(bais);
		score = dis.readLong();
		name = dis.readUTF();
		dis.close();
	}

	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(baos);
		das.writeLong(score);
		// writeUTF throws if the name is null or encodes to more than 65535 bytes.
		das.writeUTF(name);
		das.close();
		return baos.toByteArray();
	}

	public String toString() {
		return name + "(" + String.valueOf(score) + ")";
	}
}
