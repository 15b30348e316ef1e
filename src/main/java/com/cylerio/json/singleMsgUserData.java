/*
 * Holds one conversation entry of the user's message list as filled by sgGetUserMsgJson, with the
 * count and last message defaulting to zero and empty.
 */
package com.cylerio.json;

import java.io.Serializable;

public class singleMsgUserData implements Serializable {
    private static final long serialVersionUID = -1L;
    public String from_userName;
    public String from_UserId;

    public String from_userPhone;
    public String from_userNumber;
    public int nreadCount = 0;
    public String lastMsg = "";
    public String lastct = "";
}
