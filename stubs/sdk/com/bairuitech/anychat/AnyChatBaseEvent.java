// Stand-in for the AnyChat video SDK's AnyChatBaseEvent: the callbacks through which
// AnyChatCoreSDK answers connect, login and room calls; not the real SDK.
package com.bairuitech.anychat;

public interface AnyChatBaseEvent
{
	void OnAnyChatConnectMessage(boolean bSuccess);

	void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode);

	void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode);

	void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId);

	void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter);

	void OnAnyChatLinkCloseMessage(int dwErrorCode);
}
