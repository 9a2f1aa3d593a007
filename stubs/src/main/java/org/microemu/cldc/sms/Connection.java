// Stand-in for the "sms" protocol that MicroEmulator lacks (its ConnectorImpl loads org.microemu.cldc.<protocol>.Connection):
// send() appends "ADDRESS<TAB>TEXT" lines (backslash and newline escaped as \\ and \n) to the file named by the
// system property sms.outbox, default sms-outbox.txt in the working directory.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		Connection c = new Connection();
		c.address = name;
		return c;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException(type);
		return new TextMessage() {
			private String text;

			public String getAddress() {
				return address;
			}

			public String getPayloadText() {
				return text;
			}

			public void setPayloadText(String text) {
				this.text = text;
			}
		};
	}

	public void send(Message msg) throws IOException {
		if (address == null)
			throw new IOException("closed");
		String to = msg.getAddress(), text = ((TextMessage) msg).getPayloadText();
		StringBuffer line = new StringBuffer(to.startsWith("sms://") ? to.substring(6) : to).append('\t');
		for (int i = 0; text != null && i < text.length(); i++) {
			char c = text.charAt(i);
			line.append(c == '\\' ? "\\\\" : c == '\n' ? "\\n" : String.valueOf(c));
		}
		line.append('\n');
		synchronized (Connection.class) {
			OutputStream out = new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true);
			try {
				out.write(line.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
	}

	public void close() {
		address = null;
	}
}
