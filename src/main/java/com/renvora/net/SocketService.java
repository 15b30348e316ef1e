/*
 * Keeps one TCP connection to the server for a logged-in user, and that socket carries both
 * heartbeats and message traffic. Local broadcasts drive the service: a login broadcast reconnects
 * and starts the heartbeat, and a send broadcast writes text to the server and arms a 10-second
 * reply timeout. A single reader thread reads lines, marks the heartbeat as answered and hands
 * each line to FirstParseData, which dispatches on the command before the first "#". A four-minute
 * timer reconnects when no line arrives within 15 seconds of a heartbeat. Connection fields are
 * static and are replaced on a background thread, so writers see null until a connect finishes.
 */
package com.renvora.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.data2.CreateSocketData;
import com.renvora.data2.HeartData;
import com.renvora.data2.MsgDataDao;
import com.renvora.data2.RevMessageData;
import com.renvora.data2.RevNoticeData;
import com.renvora.data2.RevTcapData;
import com.renvora.data2.SendMessageData;
import com.renvora.plat.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SocketService extends Service {

    public static String LogTag = "SocketService";

    private Socket m_DataSocket;
    private PrintWriter m_DataPrintWriter;
    private BufferedReader m_DatabuffRead;
    private LoginReceiver loginReceiver;
    private RevSendMessage SendMsgReceiver;


    /**
     * The only socket this class opens. It is assigned on the connect thread in InitConnect and
     * shut down by CloseAll.
     */
    private static Socket m_HeartBeatSocket;
    private BufferedReader m_heartBeatbuffRead;
    /**
     * Null means "not connected": SendDataToServer writes when it is set and starts a reconnect
     * when it is null.
     */
    private static PrintWriter m_heartBeatPrintWriter;
    /**
     * Also acts as a guard, because CreateHeartBeat builds the reader thread and timer only while
     * this is null.
     */
    private Timer myTimer;
    private HeartBeatRevThread beatRevThread;

    /**
     * Serializes writes so that packets from the heartbeat timer, the reader thread and send
     * broadcasts do not interleave on the socket.
     */
    public static Object lockerdata = new Object();

    public static Object locker = new Object();

    /**
     * Only the close and the thread start happen under this lock; the connect itself runs later on
     * its own thread, outside the lock.
     */
    public static Object lockerinit = new Object();
    /**
     * Set to true when a heartbeat is answered within 15 seconds.
     */
    public boolean bIsConnect = false;

    public static Object locksendtimer = new Object();

    private MyBinder m_myBinder = new MyBinder();


    /**
     * Lets in-process clients that bind to the service call its public methods, such as
     * SendDataToServer, directly.
     */
    public class MyBinder extends Binder {

        public SocketService getService() {
            return SocketService.this;
        }

    }

    /**
     * 发送数据超时，如果10秒内未收到服务器返回，则重新连接socket
     */
    private Timer mySendTimer = null;

    public static String split = "#";


    /**
     * InitConnect returns at once because the connect runs on its own thread, and the first
     * heartbeat fires 5 seconds later. While Const.strUserID is "0", connecting and sending do
     * nothing.
     */
    @Override
    public void onCreate() {
        //注册接收
        RegisterRev();
        //初始化socket
        InitConnect();
        //创建心跳
        CreateHeartBeat();
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return m_myBinder;
    }

    /**
     * Timers are cancelled before CloseAll so that no task reconnects after the socket closes. The
     * reader thread exits once its interrupt meets a sleep, which happens after the closed socket
     * makes readLine fail.
     */
    @Override
    public void onDestroy() {
        UnRegisterRev();
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        synchronized (locksendtimer) {
            if (mySendTimer != null) {
                mySendTimer.cancel();
                mySendTimer = null;
            }
        }
        if (beatRevThread != null) {
            beatRevThread.interrupt();
            beatRevThread = null;
        }
        CloseAll();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void RegisterRev() {

		/*注册登录成功的广播,连接*/
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.guoshui.loginsuccess");
        Tools.registerLocalReceiver(this, loginReceiver, filter);

		/*接收消息发送命令，发送到服务器*/
        SendMsgReceiver = new RevSendMessage();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.guoshui.sendmessage");
        Tools.registerLocalReceiver(this, SendMsgReceiver, filter1);
    }

    private void UnRegisterRev() {
        unregisterReceiver(loginReceiver);
        unregisterReceiver(SendMsgReceiver);
    }

    //发送给服务器消息
    public boolean SendDataToServer(String strSend) {
        boolean bRet = false;
        if (!Const.strUserID.equals("0")) {
            synchronized ((lockerdata)) {
                try {
                    //如果连接了服务器
                    if (m_heartBeatPrintWriter != null) {
                        //记录发送数据的时间
                        Date nowdate = new Date();
                        LastSendDataTime = nowdate.getTime();

                        //发送数据
                        m_heartBeatPrintWriter.write(strSend);

                        m_heartBeatPrintWriter.flush();
                        bRet = true;
                    } else//没有连接服务器，创建连接
                    {
                        InitConnect();
                        bRet = false;
                    }
                } catch (Exception e) {
                    bRet = false;
                }
            }
        }
        return bRet;
    }

    //创建心跳机制，四分钟发送一次
    public void CreateHeartBeat() {
        if (myTimer == null) {

            beatRevThread = new HeartBeatRevThread();
            beatRevThread.start();

            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                                 public void run() {
                                     //发送心跳包
                                     try {
                                         bBeatResponse = false;
                                         synchronized (locker) {

                                             HeartData heartData = new HeartData();
                                             String senddata = heartData.PacketData();
                                             SendDataToServer(senddata);
                                         }
                                         // The 15-second wait blocks the timer thread, but with a
                                         // 4-minute period the runs never overlap.
                                         Thread.sleep(15 * 1000);
                                         if (bBeatResponse == false) {
                                             InitConnect();
                                         } else {
                                             bIsConnect = true;
                                         }
                                     } catch (Exception e) {
                                         InitConnect();
                                     }
                                 }

                             }
                    , 1000 * 5,
                    1000 * 60 * 4);
        }

    }

    /**
     * Time of the last write, in milliseconds since the epoch.
     */
    public static long LastSendDataTime = 0;

    //初始化连接socket
    public boolean InitConnect() {
        synchronized (lockerinit) {
            boolean bRet = true;
            if (!Const.strUserID.equals("0")) {

                //关闭已有连接后重新连接socket
                CloseAll();

                new Thread() {
                    public void run() {
                        try {
                            m_HeartBeatSocket = new Socket(com.renvora.plat.data.Const.host("203.0.113.10"), 9032);
                            m_HeartBeatSocket.setKeepAlive(true);
                            // The reader thread picks up this new reader on its next loop
                            // iteration.
                            m_heartBeatbuffRead = new BufferedReader(
                                    new InputStreamReader(m_HeartBeatSocket.getInputStream()));
                            m_heartBeatPrintWriter = new PrintWriter(m_HeartBeatSocket.getOutputStream());


                            // Every new connection first sends the createsocket packet;
                            // FirstParseData handles the server's reply.
                            CreateSocketData creatData = new CreateSocketData();
                            String senddata = creatData.PacketData();
                            m_heartBeatPrintWriter.write(senddata);
                            m_heartBeatPrintWriter.flush();

                        } catch (UnknownHostException e) {

                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
            return bRet;
        }
    }

    //关闭接受线程和socket
    public void CloseAll() {
        try {
            if (m_HeartBeatSocket != null) {
                m_HeartBeatSocket.shutdownInput();
                m_HeartBeatSocket.shutdownOutput();
                m_HeartBeatSocket.close();
                m_heartBeatbuffRead = null;
                m_heartBeatPrintWriter = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //加200ms延长，以保证线程实际关闭
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    //解析接受的数据
    public String FirstParseData(String strRev) {
        String[] strSplitArr = strRev.split("#");
        if (strSplitArr == null) {
            return "";
        }

        if (strSplitArr.length < 2) {
            return "";
        }
        String strCommand = strSplitArr[0];//commandCode
        if (strCommand.equals("createsocket")) {
            CreateSocketData createSocketData = new CreateSocketData();
            createSocketData.ParseRev(strRev);
        } else if (strCommand.equals("heartbeat")) {
            HeartData heartData = new HeartData();
            heartData.ParseRev(strRev);
        }
        // This check uses indexOf, so any command containing "sendmessage" matches. It is
        // independent of the chain above.
        if (strCommand.indexOf("sendmessage") >= 0) {
            //是发送消息时的服务器返回
            if (mySendTimer != null) {
                mySendTimer.cancel();
                mySendTimer = null;
            }
            SendMessageData sendMsgData = new SendMessageData();
            sendMsgData.ParseRev(strRev);

            Intent myIntent = new Intent("cwdt_message_refresh_data");
            myIntent.putExtra("type", "msgret");
            myIntent.putExtra("msgstatus", sendMsgData.strResponseFlag);

            // Error text is attached only when the response flag is not "OK".
            if (!sendMsgData.strResponseFlag.equals("OK")) {
                myIntent.putExtra("content", sendMsgData.strErrInfo);
            }

            sendBroadcast(myIntent);

        } else if (strCommand.equals("receivemsg")) {
            RevMessageData revMsgData = new RevMessageData();
            revMsgData.ParseRev(strRev);

            //确认收到消息
            sendReceiveOK(revMsgData.strCacheID);
            //广播通知有新消息
            Intent myIntent = new Intent("cwdt_message_refresh_data");
            myIntent.putExtra("type", "revmsg");
            myIntent.putExtra("content", revMsgData.strContent);

            //将新消息写入SQLite数据文件
            MsgDataDao msgDao = new MsgDataDao();
            msgDao.strMsgFromTo = "1";
            msgDao.strmsgContent = revMsgData.strContent;
            msgDao.strShuigId = revMsgData.strSendId;
            msgDao.ct = Tools.getCurrDateStr();
            msgDao.InsertMsg(msgDao);

            sendBroadcast(myIntent);
        } else if (strCommand.equals("receivenotice")) {
            RevNoticeData revNoticeData = new RevNoticeData();
            revNoticeData.ParseRev(strRev);

            //确认收到消息
            sendReceiveOK(revNoticeData.strCacheID);
            //发送广播，告知有新的通告消息
            Intent myIntent = new Intent("cwdt_message_refresh_data");
            myIntent.putExtra("type", "notice");
            myIntent.putExtra("sendid", revNoticeData.strSendId);
            myIntent.putExtra("title", revNoticeData.strTitle);
            myIntent.putExtra("content", revNoticeData.strContent);

            sendBroadcast(myIntent);
        } else if (strCommand.equals("receivetcap")) {
            RevTcapData revTCapData = new RevTcapData();
            revTCapData.ParseRev(strRev);

            sendReceiveOK(revTCapData.strCacheID);
            //广播通知有新消息
            Intent myIntent = new Intent("cwdt_message_refresh_data");
            myIntent.putExtra("type", "yubanlinotify");
            myIntent.putExtra("title", revTCapData.tcapMsgInfo.msg_title);

            sendBroadcast(myIntent);
        }
        return strCommand;
    }


    /**
     * Sends "receiveok#" plus the cache id on the shared socket and returns false when that write
     * did not happen.
     */
    private Boolean sendReceiveOK(String cacheID) {
        Boolean bRet = false;
        try {
            bRet = SendDataToServer("receiveok#" + cacheID);

        } catch (Exception e) {
            Log.e(LogTag, e.getMessage());
        }
        return bRet;
    }


    /**
     * Once login sets the user id, connecting is allowed, so the receiver reconnects and starts
     * the heartbeat if it is not already running.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //登录成功后，需要重新连接socket
            InitConnect();
            CreateHeartBeat();
        }
    }


    public static boolean heartbeatsuccess = false;

    /**
     * Written by the reader thread, then cleared and checked by the heartbeat timer thread.
     */
    private boolean bBeatResponse = false;


    /**
     * Runs until it is interrupted. Before the first connect the reader is null and readLine
     * throws, which leads to a 1-second wait. At end of stream readLine returns null every second
     * until InitConnect installs a new reader.
     */
    private class HeartBeatRevThread extends Thread {
        public void run() {
            while (true) {

                try {
                    String strRev = "";
                    if ((strRev = m_heartBeatbuffRead.readLine()) != null) {
                        if (strRev.length() > 0) {
                            bBeatResponse = true;
                            FirstParseData(strRev);
                        } else {
                            bBeatResponse = false;
                        }

                    } else {
                        // End of stream: the wait keeps the loop from spinning on a closed
                        // connection.
                        bBeatResponse = false;
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    bBeatResponse = false;
                    try {
                        Thread.sleep(1000); // 未连接时等待，不空转
                    } catch (InterruptedException ie) {
                        return;
                    }
                }

            }
        }
    }


    public class RevSendMessage extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收到发送消息的广播，发送数据到服务器
            final String strSend = intent.getStringExtra("sendmsg");
            // The socket write runs off the thread that receives the broadcast.
            new Thread() {
                public void run() {
            boolean bRet = SendDataToServer(strSend);
            // After a failed first send it retries once at once, and no timeout is armed in that
            // case.
            if (!bRet) {
                SendDataToServer(strSend);
            }
            else
            {
                if (mySendTimer != null) {
                    synchronized (locksendtimer) {
                        mySendTimer.cancel();
                        mySendTimer = null;
                    }
                }
                // Replaces any earlier timeout, so only the latest send is timed. If no
                // sendmessage reply cancels it within 10 seconds, the connection is rebuilt.
                mySendTimer = new Timer();
                mySendTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        //发送数据超时
                        InitConnect();
                        synchronized (locksendtimer) {
                            mySendTimer.cancel();
                            mySendTimer = null;
                        }
                    }
                }, 10000);//发送超时
            }
                }
            }.start();

        }
    }


}
