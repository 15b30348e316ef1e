// Stand-in for the AnyChat video SDK's AnyChatCoreSDK: an in-process video-call host with no media.
// It keeps a static roster of rooms (the users who log in from this process and the peers added by
// PeerEnterRoom) and answers Connect, Login, EnterRoom and the room's comings and goings through the
// AnyChatBaseEvent it was given, on the main looper. Camera, speaker and video-position calls are
// kept as the state of the call (which users' camera and sound are open, which surface shows whom)
// but carry no picture or sound; not the real SDK.
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnyChatCoreSDK
{
	/** Error codes given to the callbacks (0 is success). */
	public static final int ERR_NOT_CONNECTED = 1;
	public static final int ERR_NOT_LOGGED_IN = 2;
	public static final int ERR_NOT_IN_ROOM = 3;
	/** The id by which a user's own camera, speaker and video are meant. */
	private static final int SELF = -1;

	private static final Map<Integer, Integer> options = new HashMap<Integer, Integer>();
	/** Room id -> ids of the users in it, in the order they came. */
	private static final Map<Integer, Set<Integer>> rooms = new HashMap<Integer, Set<Integer>>();
	/** User id -> name, kept after a user leaves so the name can still be shown. */
	private static final Map<Integer, String> userNames = new HashMap<Integer, String>();
	private static int nextUserId = 1;
	private static AnyChatCoreSDK instance;

	private AnyChatBaseEvent baseEvent;
	private boolean connected;
	private volatile int selfUserId = -1;
	private volatile int roomId = -1;
	/** User id (SELF for this user) -> camera / sound opened (1) or closed (0). */
	private final Map<Integer, Integer> cameraState = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	private final Map<Integer, Integer> speakState = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	/** User id -> the surface showing that user's video. */
	private final Map<Integer, Surface> videoSurfaces = Collections.synchronizedMap(new HashMap<Integer, Surface>());

	private AnyChatCoreSDK()
	{
	}

	public static synchronized AnyChatCoreSDK getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AnyChatCoreSDK();
		}
		return instance;
	}

	public static synchronized void SetSDKOptionInt(int optName, int value)
	{
		// The option is only stored, and nothing in this stub reads it again; the SDK applies such
		// options to its behaviour.
		options.put(optName, value);
	}

	/** Callbacks go to the event set when they are delivered. */
	public void SetBaseEvent(AnyChatBaseEvent event)
	{
		baseEvent = event;
	}

	/** Starts afresh: any earlier session of this instance is logged out and disconnected. */
	public void InitSDK(int osVersion, int flags)
	{
		Logout();
		connected = false;
	}

	public void Connect(String ip, int port)
	{
		// No server is contacted. Any non-empty address with a port above 0 counts as connected,
		// where the SDK connects over the network and can fail.
		connected = ip != null && ip.length() > 0 && port > 0;
		final boolean ok = connected;
		post(new Callback()
		{
			public void call(AnyChatBaseEvent e)
			{
				e.OnAnyChatConnectMessage(ok);
			}
		});
	}

	public void Login(String userName, String password)
	{
		final int error;
		if (!connected)
		{
			error = ERR_NOT_CONNECTED;
		}
		else
		{
			error = 0;
			synchronized (AnyChatCoreSDK.class)
			{
				if (selfUserId < 0)
				{
					selfUserId = nextUserId++;
				}
				userNames.put(selfUserId, userName);
			}
		}
		final int userId = error == 0 ? selfUserId : -1;
		post(new Callback()
		{
			public void call(AnyChatBaseEvent e)
			{
				e.OnAnyChatLoginMessage(userId, error);
			}
		});
	}

	/** Enters the room (leaving any other); answers the entry and then the room's online users. */
	public void EnterRoom(final int dwRoomId, String password)
	{
		if (selfUserId < 0)
		{
			post(new Callback()
			{
				public void call(AnyChatBaseEvent e)
				{
					e.OnAnyChatEnterRoomMessage(dwRoomId, ERR_NOT_LOGGED_IN);
				}
			});
			return;
		}
		if (roomId != dwRoomId)
		{
			LeaveRoom(roomId);
			synchronized (AnyChatCoreSDK.class)
			{
				roster(dwRoomId).add(selfUserId);
			}
			roomId = dwRoomId;
		}
		post(new Callback()
		{
			public void call(AnyChatBaseEvent e)
			{
				e.OnAnyChatEnterRoomMessage(dwRoomId, 0);
			}
		});
		post(new Callback()
		{
			public void call(AnyChatBaseEvent e)
			{
				e.OnAnyChatOnlineUserMessage(GetOnlineUser().length, dwRoomId);
			}
		});
	}

	/** Leaves the room given (or the current one for -1). */
	public void LeaveRoom(int dwRoomId)
	{
		if (roomId < 0 || (dwRoomId != -1 && dwRoomId != roomId))
		{
			return;
		}
		synchronized (AnyChatCoreSDK.class)
		{
			roster(roomId).remove(selfUserId);
		}
		roomId = -1;
		cameraState.clear();
		speakState.clear();
		videoSurfaces.clear();
	}

	/** Opens (1) or closes (0) the camera of this user (-1) or of a user in the room; 0 when done. */
	public int UserCameraControl(int dwUserId, int bOpen)
	{
		if (!inMyRoom(dwUserId))
		{
			return ERR_NOT_IN_ROOM;
		}
		cameraState.put(key(dwUserId), bOpen);
		return 0;
	}

	/** Opens (1) or closes (0) the sound of this user (-1) or of a user in the room; 0 when done. */
	public int UserSpeakControl(int dwUserId, int bOpen)
	{
		if (!inMyRoom(dwUserId))
		{
			return ERR_NOT_IN_ROOM;
		}
		speakState.put(key(dwUserId), bOpen);
		return 0;
	}

	/** Shows a user's video on the surface (null: shows it nowhere); 0 when done. */
	public int SetVideoPos(int dwUserId, Surface surface, int dwLeft, int dwTop, int dwRight, int dwBottom)
	{
		if (!inMyRoom(dwUserId))
		{
			return ERR_NOT_IN_ROOM;
		}
		if (surface == null)
		{
			videoSurfaces.remove(key(dwUserId));
		}
		else
		{
			videoSurfaces.put(key(dwUserId), surface);
		}
		return 0;
	}

	private int key(int dwUserId)
	{
		return dwUserId == selfUserId ? SELF : dwUserId;
	}

	private boolean inMyRoom(int dwUserId)
	{
		if (roomId < 0)
		{
			return false;
		}
		if (dwUserId == SELF || dwUserId == selfUserId)
		{
			return true;
		}
		synchronized (AnyChatCoreSDK.class)
		{
			return roster(roomId).contains(dwUserId);
		}
	}

	public void Logout()
	{
		LeaveRoom(-1);
		selfUserId = -1;
	}

	/** Ends the session: logged out, disconnected, no more callbacks; getInstance makes a new one. */
	public void Release()
	{
		Logout();
		connected = false;
		baseEvent = null;
		synchronized (AnyChatCoreSDK.class)
		{
			if (instance == this)
			{
				instance = null;
			}
		}
	}

	/** The other users in this user's room; empty when not in a room. */
	public int[] GetOnlineUser()
	{
		List<Integer> ids = new ArrayList<Integer>();
		synchronized (AnyChatCoreSDK.class)
		{
			if (roomId >= 0)
			{
				for (int id : roster(roomId))
				{
					if (id != selfUserId)
					{
						ids.add(id);
					}
				}
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = ids.get(i);
		}
		return result;
	}

	/** The name the user logged in or came with; null for an unknown id. */
	public String GetUserName(int dwUserId)
	{
		synchronized (AnyChatCoreSDK.class)
		{
			return userNames.get(dwUserId);
		}
	}

	/**
	 * Puts a peer (another party of the call) into a room, as if it had logged in elsewhere, and
	 * tells this process's user if it is in that room. Returns the peer's user id.
	 */
	public static int PeerEnterRoom(int dwRoomId, String userName)
	{
		final int peerId;
		AnyChatCoreSDK current;
		synchronized (AnyChatCoreSDK.class)
		{
			peerId = nextUserId++;
			userNames.put(peerId, userName);
			roster(dwRoomId).add(peerId);
			current = instance;
		}
		if (current != null && current.roomId == dwRoomId)
		{
			current.post(new Callback()
			{
				public void call(AnyChatBaseEvent e)
				{
					e.OnAnyChatUserAtRoomMessage(peerId, true);
				}
			});
		}
		return peerId;
	}

	/** Takes a peer out of a room and tells this process's user if it is in that room. */
	public static void PeerLeaveRoom(int dwRoomId, final int dwUserId)
	{
		boolean removed;
		AnyChatCoreSDK current;
		synchronized (AnyChatCoreSDK.class)
		{
			removed = roster(dwRoomId).remove(dwUserId);
			current = instance;
		}
		if (removed && current != null && current.roomId == dwRoomId)
		{
			current.cameraState.remove(dwUserId);
			current.speakState.remove(dwUserId);
			current.videoSurfaces.remove(dwUserId);
			current.post(new Callback()
			{
				public void call(AnyChatBaseEvent e)
				{
					e.OnAnyChatUserAtRoomMessage(dwUserId, false);
				}
			});
		}
	}

	private static Set<Integer> roster(int dwRoomId)
	{
		Set<Integer> ids = rooms.get(dwRoomId);
		if (ids == null)
		{
			ids = new LinkedHashSet<Integer>();
			rooms.put(dwRoomId, ids);
		}
		return ids;
	}

	private interface Callback
	{
		void call(AnyChatBaseEvent e);
	}

	private void post(final Callback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				AnyChatBaseEvent e = baseEvent;
				if (e != null)
				{
					callback.call(e);
				}
			}
		});
	}
}
