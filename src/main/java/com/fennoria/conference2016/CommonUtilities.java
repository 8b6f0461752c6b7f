package com.fennoria.conference2016;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Holds the process-wide chat connection and its listeners; each screen that chats goes through
 * these statics.
 */
public final class CommonUtilities {

    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	static Connection connection = null;

	static MyPacketListener listener = null;

	static AndroidConnectionConfiguration cc = null;
	


	// Creating connection to smack server (used for chat history, allows when people arent on the server instance of themselves to be notificed
	public static void setConnection(final Context context, String UserID) {	
		try {
			// making connection to the chat server on port 5222
			cc = new AndroidConnectionConfiguration("chatserver.example",
					5222);
			// Turns on Smack's debugger for this connection.
			cc.setDebuggerEnabled(true);
			if (connection != null) connection.disconnect(); // a second login of this user drops the first, which Smack reconnects in turn
			// Assigned before connect and login, so connection is non-null even if either of them
			// throws.
			connection = new XMPPConnection(cc);
			connection.connect();
			connection.login(UserID, "CHAT_PASSWORD");
			// The presence listener is attached before the chat listener below.
			setMyPacketListener(context);
			// filter so that all chat-type messages are received
			
			PacketFilter filter = new MessageTypeFilter(Message.Type.chat);		
				connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					// Messages without a body, such as state notices, are skipped.
					if (message.getBody() != null) {

						// Drops the resource part, e.g. "ann@host/phone" becomes "ann@host".
						String fromName = StringUtils.parseBareAddress(message
								.getFrom());
						String Body = message.getBody();

						// Checks if there are any delaid delivery notifications
						// and retreives them
						DelayInformation inf = null;
				
							try {
			        
							// Legacy delay extension for messages stored while offline. If it
							// cannot be read, inf stays null and the current time is used.
							inf = (DelayInformation) packet.getExtension("x",
									"jabber:x:delay");

						} catch (Exception e) {

						}
						  Format formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
						  String s = formatter.format(Calendar.getInstance().getTime());
						  if(inf!=null){
						  Date date = inf.getStamp();
						   s = formatter.format(date);
						  }
						  
							// Each message is stored twice: in the chat history and in the
							// offline-message list.
							DataBaseHelperChecklist db = new DataBaseHelperChecklist(context, context.getString(R.string.dataPath));
						     db.openDataBase();
		                         db.insertHistory(s,Body,fromName,"notYou");
		                         db.insertOfflineMessages(s,Body,fromName,"notYou");
		                         db.close();
		                   
		              
		                         CreateNotificacion(context);
				
			
					
				}
				};
				}, filter);
			
		} catch (XMPPException e1) {
			e1.printStackTrace();
		}

	}

	// Setting up the packetlistener which needs to listen if contact adds or removes user from their listing
	public static void setMyPacketListener(Context con) {
		// Needs an open connection. It replaces the stored listener reference, so removal later
		// detaches only the latest one.
		listener = new MyPacketListener(con);
		connection.addPacketListener(listener, new PacketTypeFilter(Presence.class));
	}

	// remviing the packetlistener which needs to listen if contact adds or removes user from their listing
	public static void removeMyPaketListener(Context con) {
		connection.removePacketListener(listener);

	}

	
	// send notification when new messages received
	public static void CreateNotificacion(Context pContexto){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) pContexto.getSystemService(ns);
		
		int icon = R.drawable.icon;
		//Texto que aparecerá en el "Ticker" al inicio
		CharSequence tickerText = "CBI 2016 Chat Message";
		//Hora a mostrar en la notificación
		long when = System.currentTimeMillis();
		
		//Título de la notificación
		CharSequence contentTitle = "CBI 2016 Chat Message";
		//Mensaje de la notificación
		CharSequence contentText = "Click here to view messages.";
		
		Intent notificationIntent = new Intent(pContexto, OfflineMessagesActivity.class);
		
		// Request code 0 and no flags, so every notification opens the same offline-messages
		// screen.
		PendingIntent contentIntent = PendingIntent.getActivity(pContexto, 0, notificationIntent, 0);
		
		Notification notification = new Notification.Builder(pContexto).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		
		// A fixed id, so each new message replaces the previous notification instead of adding
		// another.
		final int HELLO_ID = 1;
		
		mNotificationManager.notify(HELLO_ID, notification);
        showToast(pContexto,"You have new chat messages");
	}

	// a Toast needs the main thread; the chat listener runs on Smack's packet thread
	static void showToast(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}


	

	}
