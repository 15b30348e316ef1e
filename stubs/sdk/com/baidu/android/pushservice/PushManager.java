// Stand-in for the Baidu push SDK's PushManager: no push server; it remembers that the app started
// the service and keeps the tags the app sets in the static set TAGS, which a test may read; not
// the real SDK.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager
{
	private static final String TAG = "PushManager";

	/** The tags set, in the order they were first set. */
	public static final Set<String> TAGS = Collections.synchronizedSet(new LinkedHashSet<String>());

	private static String apiKey;

	public static void startWork(Context context, int loginType, String apiKey)
	{
		PushManager.apiKey = apiKey;
		Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
	}

	public static void setTags(Context context, List<String> tags)
	{
		if (tags != null)
		{
			for (String tag : tags)
			{
				if (tag != null && tag.length() > 0)
				{
					// Kept at once here; the Baidu SDK sends tags to its server.
					TAGS.add(tag);
				}
			}
		}
	}

	/** The tags now set; they are also written to the log. */
	public static List<String> listTags(Context context)
	{
		List<String> tags;
		synchronized (TAGS)
		{
			tags = new ArrayList<String>(TAGS);
		}
		Log.i(TAG, "listTags " + tags + (apiKey == null ? " (service not started)" : ""));
		return tags;
	}
}
