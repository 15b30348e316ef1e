/*
 * Receives socket data packets through start intents, routes each by its command number to a
 * processor object, and acknowledges handled packets back through the socket service.
 * startProcessSocketData packs a SocketDataInfo into an intent; onStartCommand passes it through
 * onHandleIntent to processSocketData, which builds a processor for commands 110, 111 or 130 and
 * gives it the shared dataProcessHandler. Results come back as Handler messages, and a successful
 * result with PUSH_TYPE 0 leads to sendReceiveOk, which asks YxSocketService to send the receipt
 * string.
 */
package com.renvora.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.faguanhudong.ProcesserChuangjianhuihua_zhuanjia;
import com.renvora.faguanhudong.ProcesserZixun_zhuanjia;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.service.YxSocketService;
import com.renvora.plat.util.SocketCmdInfo;
import com.renvora.workflow.Processer_lianshenhe;

/*
数据处理服务
 */
public class SocketProcessService extends Service {
    private String LOG_TAG = getClass().getSimpleName();

    /**
     * onHandleIntent ignores intents with any other action, so this must match the action that
     * startProcessSocketData sets.
     */
    private static final String ACTION_PROCESS_SOCKET_DATA = "com.renvora.jiningdishui.ACTION_PROCESS_SOCKET_DATA";

    private static final String EXTRA_SOCKET_DATA = "com.renvora.jiningdishui.EXTRA_SOCKET_DATA";

    //后台处理的消息回传
    private Handler dataProcessHandler = new Handler(){
        // Runs for each message posted to this handler; what selects the case, arg1 equal to 0
        // marks a result to acknowledge, and the packet is read back from the message Bundle under
        // EXT_SOCKETCMD_DATA.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Any what value not listed below is dropped without an acknowledgement.
                switch (msg.what) {
                    case 101:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                    case 111: //只处理模板列表，忽略其他任何协议
                        if(msg.arg1 == 0){

                            SocketDataInfo sdi = (SocketDataInfo) msg.getData().get(Base_SocketProcesser.EXT_SOCKETCMD_DATA);
                            // A receipt is sent only when Const.PUSH_TYPE is 0; with any other
                            // push type, the acknowledgement is skipped.
                            if (Const.PUSH_TYPE == 0){
                                sendReceiveOk(sdi);
                            }
                        }
                        break;
                    case 120://接收测试

                        if(msg.arg1 == 0){

                            SocketDataInfo sdi = (SocketDataInfo) msg.getData().get(Base_SocketProcesser.EXT_SOCKETCMD_DATA);
                            if (Const.PUSH_TYPE == 0){
                                sendReceiveOk(sdi);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // A failed cast or lookup ends the handling of this one message, so no receipt is
                // sent for it.
                Log.e(LOG_TAG,e.getMessage());
                return;
            }
        }
    };

    /**
     * Entry point for callers: the packet travels as an intent extra, and starting the service
     * leads to onStartCommand receiving it.
     */
    public static void startProcessSocketData(Context context,SocketDataInfo dataInfo) {
        Intent intent = new Intent(context, SocketProcessService.class);
        intent.setAction(ACTION_PROCESS_SOCKET_DATA);
        intent.putExtra(EXTRA_SOCKET_DATA, dataInfo);
        context.startService(intent);
    }

    public SocketProcessService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 方法主体
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        try {
            onHandleIntent(intent);
        } catch (Exception e) {
            Log.e(LOG_TAG,e.getMessage());
        }
        // Returns the default Service start mode; after a system restart the service may be handed
        // a null intent, which onHandleIntent skips.
        return super.onStartCommand(intent, flags, startId);
    }

    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_SOCKET_DATA.equals(action)) {
                // Reads the packet back under the same key that startProcessSocketData used.
                SocketDataInfo dataInfo = (SocketDataInfo) intent.getExtras().get(EXTRA_SOCKET_DATA);
                processSocketData(dataInfo);
            }
        }
    }

    //对SocketBroadserver传入的数据包进行分类处理
    private void processSocketData(SocketDataInfo dataInfo){
        if (dataInfo == null){
            return;
        }

        // Commands 0, 2, 3 and 4 stop here without processing; any other number goes to the inner
        // switch, which also drops numbers it does not list.
        switch (dataInfo.SocketCommand){
            case 0://心跳包数据
            case 2://回传回来的数据接收返回
            case 3://档案交换

            case 4://自在派对
                break;
            default:
                //执行类分发处理操作，剥离后可以在后台进行
                switch (dataInfo.SocketCommand){
                    //互动部分

                    case 110://资讯专家
                        // Each packet gets a fresh processor; dataHandler is set before
                        // doProcessData so the processor already has this service's handler to
                        // post its results to.
                        Base_SocketProcesser processerzx= new ProcesserZixun_zhuanjia();
                        processerzx.dataHandler = this.dataProcessHandler;
                        processerzx.doProcessData(dataInfo);
                        break;
                    case 111://专家回话
                        Base_SocketProcesser processerhuihua= new ProcesserChuangjianhuihua_zhuanjia();
                        processerhuihua.dataHandler = this.dataProcessHandler;
                        processerhuihua.doProcessData(dataInfo);
                        break;

                    //流程信息部分
                    case 130://联审核
                        // Follows the same steps as the commands above: create a processor, attach
                        // the handler, then process.
                        Base_SocketProcesser processerliansh = new Processer_lianshenhe();
                        processerliansh.dataHandler = this.dataProcessHandler;
                        processerliansh.doProcessData(dataInfo);
                        break;
                }
                break;

        }
    }
    //发送确认接收函数
    private void sendReceiveOk(SocketDataInfo dataInfo){
        //使用服务发送消息
        String strCmd = SocketCmdInfo.makeReceiveString(dataInfo);
        // The receipt goes out by starting YxSocketService with the ACTION_SEND_MSG action and the
        // command string in the "data" extra, rather than by writing to a socket here.
        Intent intent = new Intent(this,YxSocketService.class);
        intent.setAction("ACTION_SEND_MSG");
        intent.putExtra("data", strCmd);
        this.startService(intent);
    }
}
