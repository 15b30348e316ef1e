/*
 * Holds one message of a conversation as parsed by sgGetMsgDetailJson, with direct defaulting to
 * "0".
 */
package com.cylerio.json;

import java.io.Serializable;

public class singleOneMessageData implements Serializable {
    private static final long serialVersionUID = -1L;
    public String gongzhong_id;
    public String faguan_id;

    public String ct;
    public String direct = "0";
    public String msg_content;
}
