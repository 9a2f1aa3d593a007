// Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members the project uses.
package javax.wireless.messaging;

public interface Message {
	/** The destination, e.g. "sms://+15551234". */
	String getAddress();
}
