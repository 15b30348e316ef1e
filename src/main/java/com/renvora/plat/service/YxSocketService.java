/*
 * Keeps one TCP connection to the push server alive in the background and turns each received text
 * line into a broadcast. The first start creates a reader thread and a Timer. The thread connects,
 * sends a heartbeat, reads lines until the stream ends or fails, then closes the socket and sleeps
 * before reconnecting; the Timer sends heartbeats on a fixed period. The timer, ACTION_SEND_MSG
 * starts and the reader share the socket and stream through methods synchronized on the service.
 * onDestroy clears the running flag, interrupts the reader, cancels the timer and closes the
 * socket.
 */
package com.renvora.plat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.util.SocketCmdInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送 socket 服务：连接 Const.SERVER_ADDR:SERVER_PORT，连上后先发心跳（告知用户 id），
 * 之后每 HEARTBEAT_TIME 分钟发一次心跳；连接失败或断开后 SOCKETRECONNECT_TIME 秒重连。
 * 收到的每一行（格式见 SocketCmdInfo）解析为 SocketDataInfo，以广播
 * BROADCAST_NETWORK_DATA_RECEIVED（附 EXT_DTA_SOCKET_COMMAND）交给 notifyService 处理。
 * 以 ACTION_SEND_MSG（附字符串 data）启动本服务可向服务器发送一个数据包。
 */
public class YxSocketService extends Service {

	public static final String ACTION_SEND_MSG = "ACTION_SEND_MSG";
	public static final String EXT_SEND_DATA = "data";
	public static final String BROADCAST_NETWORK_DATA_RECEIVED = "BROADCAST_NETWORK_DATA_RECEIVED";
	public static final String EXT_DTA_SOCKET_COMMAND = "EXT_DTA_SOCKET_COMMAND";

	private String LogTag = "YxSocketService";

	private Socket socket;
	private OutputStream outStream;
	private Thread readThread;
	private Timer heartbeatTimer;
	/**
	 * Volatile because it is written on the main thread and read in the reader thread's loops.
	 */
	private volatile boolean bRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later starts, such as each ACTION_SEND_MSG, reuse the running thread and timer instead
		// of opening a second connection.
		if (!bRunning) {
			bRunning = true;
			readThread = new Thread(readRunnable);
			readThread.start();
			heartbeatTimer = new Timer();
			// HEARTBEAT_TIME is taken as minutes, so 5 gives 300000 ms. The first timed beat waits
			// one full period because each new connection sends its own heartbeat.
			long period = Const.HEARTBEAT_TIME * 60 * 1000L;
			heartbeatTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					sendData(SocketCmdInfo.makeHeartbeatString());
				}
			}, period, period);
		}
		if (intent != null && ACTION_SEND_MSG.equals(intent.getAction())) {
			final String data = intent.getStringExtra(EXT_SEND_DATA);
			// The write runs on a new thread to keep network I/O off the main thread. If no
			// connection exists yet, sendData returns false and the data is dropped, not queued.
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendData(data);
				}
			}).start();
		}
		// START_STICKY lets the system recreate the service with a null intent, which the check
		// above tolerates.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		bRunning = false;
		if (readThread != null) {
			// An interrupt does not break a blocking socket read; closeSocket below does, and the
			// interrupt ends the reconnect sleep.
			readThread.interrupt();
		}
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
		}
		closeSocket();
		super.onDestroy();
	}

	// 发送一个数据包（加行结束符）；未连接时返回 false
	private synchronized boolean sendData(String data) {
		// The service lock, shared with closeSocket and the reader's connect step, keeps a write
		// from using a stream another thread is clearing. Each packet ends in a newline, matching
		// the line framing of incoming data.
		if (outStream == null || data == null) {
			return false;
		}
		try {
			outStream.write((data + "\n").getBytes("UTF-8"));
			outStream.flush();
			return true;
		} catch (Exception e) {
			Log.e(LogTag, "发送失败：" + e.toString());
			// Closing after a failed write makes the reader's readLine fail, which leads into the
			// reconnect path.
			closeSocket();
			return false;
		}
	}

	private synchronized void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			Log.e(LogTag, e.toString());
		}
		// The fields are cleared even if close throws, so sendData then reports that it is not
		// connected.
		socket = null;
		outStream = null;
	}

	// 连接、读取，断开后等待重连
	private Runnable readRunnable = new Runnable() {
		@Override
		public void run() {
			while (bRunning) {
				try {
					Socket s = new Socket(Const.SERVER_ADDR, Const.SERVER_PORT);
					BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					// Socket and stream are published together under the lock, so sendData sees
					// either both or neither.
					synchronized (YxSocketService.this) {
						socket = s;
						outStream = s.getOutputStream();
					}
					sendData(SocketCmdInfo.makeHeartbeatString());
					String line;
					// readLine returns null when the server closes the stream, which leaves the
					// inner loop for the reconnect path.
					while (bRunning && (line = reader.readLine()) != null) {
						if (line.trim().length() == 0) {
							continue;
						}
						try {
							// A line that fails to parse is logged and skipped, and the connection
							// stays open.
							SocketDataInfo sdi = SocketCmdInfo.parseSocketDataInfo(line);
							Intent intent = new Intent(BROADCAST_NETWORK_DATA_RECEIVED);
							intent.putExtra(EXT_DTA_SOCKET_COMMAND, sdi);
							sendBroadcast(intent);
						} catch (Exception e) {
							Log.e(LogTag, "无法解析的数据：" + line);
						}
					}
				} catch (Exception e) {
					Log.e(LogTag, "连接中断：" + e.toString());
				}
				closeSocket();
				if (bRunning) {
					try {
						// SOCKETRECONNECT_TIME is taken as seconds; an interrupt during this sleep
						// ends the thread.
						Thread.sleep(Const.SOCKETRECONNECT_TIME * 1000L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	};
}
