/*
 * Request parameter map seeded from a session. It adds email when present and tid when the thread
 * id is non-empty. A null session leaves the map empty.
 */
package unnamed;

import android.text.TextUtils;

import com.solberen.blindspot.models.Session;

import java.util.HashMap;

public final class RequestParams extends HashMap<String, Object>
{
	final MessageApi paramBuilder;

	public RequestParams(MessageApi paramBuilder, Session session)
	{
		this.paramBuilder = paramBuilder;

		if (session == null) return;

		if (AppUtils.isPresent(session.email))
			put("email", session.email);

		if (!TextUtils.isEmpty(session.getThreadId()))
			put("tid", session.getThreadId());
	}
}
