/*
 * Binder that holds a ChatService so a bound client can reach that service.
 */
package unnamed;

import android.os.Binder;

import com.solberen.blindspot.service.ChatService;

public final class ChatBinder extends Binder {
	final ChatService service;
	public ChatBinder(ChatService service) {
		this.service = service;
	}
}
