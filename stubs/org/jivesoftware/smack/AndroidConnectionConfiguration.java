// Stand-in for aSmack's AndroidConnectionConfiguration (Android additions to Smack, not served;
// the rest of Smack is the real 3.2.1): a connection configuration for one host and port, the
// host also being the XMPP domain.
package org.jivesoftware.smack;

public class AndroidConnectionConfiguration extends ConnectionConfiguration {

	public AndroidConnectionConfiguration(String host, int port) {
		super(host, port);
	}
}
