/*
 * Fetches VPN login credentials for the logged-in user's phone number from a server over UDP, then
 * starts or stops the VPN with them. onCreate first tries to load an account saved earlier in a
 * private JSON file; without one, the request button sends a DES-encrypted JSON request and a
 * background thread running revMsg passes each reply to handler on the main thread. handler reads
 * the first reply as the encrypted account, decrypts it and sends an acknowledgement; the next
 * reply enables the start and stop buttons and saves the account. onDestroy ends the receive loop,
 * drops the VPN state listener and closes the socket.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.vpn.bean.Mesgbody;
import com.velbelia.zjsz.vpn.bean.RequestMessage;
import com.velbelia.zjsz.vpn.bean.ResponseMessage;
import com.velbelia.zjsz.vpn.bean.Responsebody;
import com.velbelia.zjsz.vpn.util.DESPlus;
import com.zendetro.vpn.VPNActivity;
import com.zendetro.vpn.core.VpnStatus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class VpnActivity extends VPNActivity {
    /**
     * Credentials handed to startVPN: name and password come from the saved file or from the
     * decrypted server reply, and phone from the logged-in user.
     */
    private String phone = "", name = "", password = "";
    private boolean isConnectServer = false;
    private DatagramSocket socketUDP = null;
    private Thread thread = null;
    /**
     * Keeps the receive loop in revMsg running; it is set true before the thread starts and false
     * in onDestroy.
     */
    private boolean flag = false;
    /**
     * Counts replies in one exchange. At 1, the next reply is taken as the account reply; handler
     * post-increments it, so any later reply is taken as the acknowledgement. It is reset to 1 by
     * each new request, by a failed decryption and by a reply without credentials.
     */
    private int RTS = 1;
    /**
     * Kept so a later start click can replace it and onDestroy can remove it from VpnStatus.
     */
    private VpnStatus.StateListener vpnStateListener = null;
    private DESPlus desPlus = new DESPlus();
    /**
     * The same key encrypts request bodies and decrypts response bodies, so it must match the key
     * the server uses.
     */
    private String key = "DES_KEY_PLACEHOLDER";
    private TextView sendBtn, startVpnBtn, stopVpnBtn, text_pro, text_img;
    private LinearLayout linear_loading;
    private Responsebody vpnlong = new Responsebody();//本地保存的帐号
    private String vpnaccount, revData;//本地保存的文件名
    private Responsebody mBody = new Responsebody();//服务器返回的帐号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vpn);
        final Toast toast = ToastUtil.showToast(VpnActivity.this, "");
        findViewById(R.id.meun_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The path lives in app-private storage and is reused by the handler when it saves the
        // account.
        vpnaccount = FileUtils.getPrivatePath(this, "vpnaccount.json");
        // Only a successful, non-null read replaces vpnlong; errors are ignored, which leaves the
        // empty Responsebody in place.
        AsyncFileAccessor.read(vpnaccount, Responsebody.class, false, new OnDataListener<Responsebody>() {
            @Override
            public void onError(ErrorCode code) {
            }

            @Override
            public void onData(boolean isSuccess, Responsebody data, int errorCode, String errorReason) {
                if (isSuccess && data != null) {
                    vpnlong = data;
                }
            }
        });
        RelativeLayout headView = (RelativeLayout) this.findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        text_pro = (TextView) findViewById(R.id.text_pro);
        text_img = (TextView) findViewById(R.id.text_img);
        final int androidCode = Build.VERSION.SDK_INT;
        sendBtn = (TextView) findViewById(R.id.send_btn);
        startVpnBtn = (TextView) findViewById(R.id.startVpn_btn);
        stopVpnBtn = (TextView) findViewById(R.id.stopVpn_btn);
        // Saved credentials are used only when both fields are set, and then the request button is
        // hidden; otherwise start and stop stay disabled until the handshake in handler enables
        // them.
        if (vpnlong.logname != null && vpnlong.password != null) {
            name = vpnlong.logname;
            password = vpnlong.password;
            sendBtn.setVisibility(View.GONE);
        } else {
            startVpnBtn.setEnabled(false);
            stopVpnBtn.setEnabled(false);
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // API level 14 is Android 4.0, the lowest version the request path accepts.
                if (androidCode < 14) {
                    toast.setText("抱歉暂不支付Android4.0以下版本");
                    toast.show();
                } else {
                    // The thread policy only logs disk and network access on the main thread,
                    // while the VM policy's penaltyDeath ends the process when a leaked SQLite or
                    // closable object is detected.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .detectDiskReads()
                            .detectDiskWrites()
                            .detectNetwork()
                            .penaltyLog().build();
                    StrictMode.setThreadPolicy(policy);
                    StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                            .detectLeakedSqlLiteObjects()
                            .detectLeakedClosableObjects().penaltyLog()
                            .penaltyDeath().build();
                    StrictMode.setVmPolicy(vmPolicy);

                    // Only a logged-in user has a phone number to send; anyone else is sent to the
                    // login screen.
                    if (CommonData.getInstance().isLogined()) {
                        phone = CommonData.getInstance().getLoginer().tel;
                        try {
                            flag = true;
                            // The socket is bound to local port 8988 only when none is open, so
                            // repeated clicks reuse it and do not start a second receive thread.
                            if (socketUDP == null || socketUDP.isClosed()) {
                                socketUDP = new DatagramSocket(8988);
                                thread = new Thread(revMsg);
                                thread.start();
                            }
                            Log.i("-------连接服务器---------", "成功！");
                            isConnectServer = true;
                            linear_loading.setVisibility(View.VISIBLE);
                            text_pro.setVisibility(View.VISIBLE);
                            text_pro.setText("连接服务器成功!");
                            text_img.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("-------连接服务器---------", "异常！");
                            toast.setText("服务连接失败!");
                            toast.show();
                            // If binding fails, nothing is sent and the loading panel stays
                            // hidden.
                            return;
                        }
                        if (isConnectServer) {
                            // Account request: version 1, mesgtype 4, mesglen 42, with reqauthen
                            // taken from desPlus.getCode(16).
                            RequestMessage rqMsg = new RequestMessage();
                            rqMsg.version = 1;
                            rqMsg.mesglen = 42;
                            rqMsg.mesgtype = 4;
                            rqMsg.reqauthen = desPlus.getCode(16);
                            Mesgbody msg = new Mesgbody();
                            msg.telenumber = phone;
                            String requestbody = "";
                            try {
                                // The body is the Mesgbody JSON as UTF-8 bytes, DES-encrypted and
                                // then turned into a string with byteArr2String; if encryption
                                // throws, the body stays empty and the request is still sent.
                                byte[] eresult = desPlus.encrypt(JsonParser.parseString(msg).getBytes("UTF-8"), key);
                                requestbody = desPlus.byteArr2String(eresult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            rqMsg.mesgbody = requestbody;
                            // Resetting RTS makes handler read the reply to this request as the
                            // account reply, even after an earlier exchange.
                            RTS = 1;
                            sendData(JsonParser.parseString(rqMsg));
                        } else {
                            toast.setText("服务连接失败!");
                            toast.show();
                        }
                    } else {//调整到登录页面
                        Intent intent = new Intent(VpnActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        startVpnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever name and password hold at click time, either saved or freshly
                // decrypted, with the VPN files kept under external storage.
                startVPN(VpnActivity.this, Environment.getExternalStorageDirectory() + "/ZENDETRO_VPN", name, password);
                // The listener only logs each connection level; it does not change the UI.
                VpnStatus.StateListener stateListener = new VpnStatus.StateListener() {
                    @Override

                    public void updateState(String state,
                                            String logmessage, int localizedResId,
                                            VpnStatus.ConnectionStatus level) {
                        Log.d("VPN", state);
                        switch (level) {
                            case LEVEL_CONNECTED:
                                Log.i("--------vpn链接状态---------", "已链接");
                                break;
                            case LEVEL_AUTH_FAILED:
                                Log.i("--------vpn链接状态---------", "授权失败");
                                break;
                            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                                Log.i("--------vpn链接状态---------", "链接服务器未响应");
                                break;
                            case LEVEL_CONNECTING_SERVER_REPLIED:
                                Log.i("--------vpn链接状态---------", "链接服务器响应中");
                                break;
                            case LEVEL_NONETWORK:
                                Log.i("--------vpn链接状态---------", "无网络");
                                break;
                            case LEVEL_NOTCONNECTED:
                                Log.i("--------vpn链接状态---------", "未链接");
                                break;
                            case LEVEL_VPNPAUSED:
                                Log.i("--------vpn链接状态---------", "已中断");
                                break;
                            case LEVEL_WAITING_FOR_USER_INPUT:
                                Log.i("--------vpn链接状态---------", "等待用户输入");
                                break;
                            case UNKNOWN_LEVEL:
                                Log.i("--------vpn链接状态---------", "未知状态");
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Replacing the old listener keeps repeated start clicks from stacking several
                // listeners on VpnStatus.
                if (vpnStateListener != null) {
                    VpnStatus.removeStateListener(vpnStateListener);
                }
                vpnStateListener = stateListener;
                VpnStatus.addStateListener(stateListener);
            }
        });
        stopVpnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopVPN(VpnActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing flag before closing the socket lets the receive loop leave after the blocked
        // receive throws on the closed socket.
        flag = false;
        if (vpnStateListener != null) {
            VpnStatus.removeStateListener(vpnStateListener);
            vpnStateListener = null;
        }
        if (socketUDP != null) {
            socketUDP.close();
        }
    }

    /**
     * Called from the click handler and from handler, both on the main thread, which this method
     * needs because it updates text_pro.
     */
    public void sendData(String msg) {
        try {
            // getBytes() without an argument uses the platform default charset.
            byte data[] = msg.getBytes();
            InetAddress local = null;
            try {
                // The server address is resolved through ApiConfig.host on every send.
                local = InetAddress.getByName(ApiConfig.host("203.0.113.10"));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            Log.i("-------要发送的信息---------", msg);
            // Requests go to server port 2015; replies arrive on the local port 8988 bound in the
            // click handler.
            DatagramPacket packet = new DatagramPacket(data, data.length, local, 2015);
            socketUDP.send(packet);
            Log.i("-------信息发送---------", "成功！");
            // Reaching this line means only that the datagram was handed to the socket; the reply
            // is read later by revMsg.
            text_pro.setText("请求响应中...");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("-------信息发送---------", "异常！");
            text_pro.setText("请求发送失败!");
        }
    }

    // 获取服务器响应
    private Runnable revMsg = new Runnable() {
        @Override
        public void run() {
            // Each pass blocks in receive until a datagram arrives. Receive errors are logged and
            // the loop goes on, so it stops only once flag is false.
            while (flag) {
                // A 1024-byte buffer: any longer datagram is cut to its first 1024 bytes, as UDP
                // drops the excess.
                byte[] data = new byte[1024];
                DatagramPacket packetR = new DatagramPacket(data, data.length);
                try {
                    Log.i("-------线程开启---------", "等待响应！");
                    socketUDP.receive(packetR);
                    // Only the bytes actually received are decoded, using the default charset.
                    String rev = new String(packetR.getData(), packetR.getOffset(), packetR.getLength());
                    Log.i("-------服务器响应---------", "成功！" + rev);
                    // Parsing and view updates must run on the main thread, so the text is posted
                    // to handler rather than handled here.
                    Message message = Message.obtain();
                    message.obj = rev;
                    handler.sendMessage(message);
                    Log.i("-------服务器响应---------", "RTS" + RTS);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("-------服务器响应---------", "异常！");
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this activity, so
     * handleMessage runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            revData = (String) msg.obj;
            // Post-increment: the first reply finds RTS at 1, takes this branch and leaves 2; the
            // next reply finds 2, goes to the acknowledgement branch and leaves 3.
            if (RTS++ == 1) {
                if (revData != null) {
                    Log.i("-------报文响应信息---------", revData);
                    text_pro.setText("请求响应成功!");
                    ResponseMessage result = JsonParser.parse(revData, ResponseMessage.class);
                    //对账号信息进行解密
                    try {
                        // Reverses the request encoding: string2ByteArr, then DES decrypt, then
                        // UTF-8 JSON into a Responsebody. Any failure, including a reply that does
                        // not parse, resets RTS and waits for a new click.
                        byte[] account = desPlus.decrypt(desPlus.string2ByteArr(result.responsebody), key);
                        String lognInfo = new String(account, "UTF-8");
                        Log.i("-------帐号信息---------", "--" + account);
                        mBody = JsonParser.parse(lognInfo, Responsebody.class);
                        name = mBody.logname;
                        password = mBody.password;
                    } catch (Exception e) {
                        e.printStackTrace();
                        text_pro.setText("帐号信息解密失败!");
                        RTS = 1;
                        return;
                    }
                    System.out.println("------解密帐号信息-------" + name);
                    //获取相应后发送
                    RequestMessage rqMsgAck = new RequestMessage();
                    // With both credentials present, the acknowledgement is a mesgtype 1 message
                    // carrying the phone number again.
                    if (name != null && password != null) {
                        rqMsgAck.version = 1;
                        rqMsgAck.mesglen = 42;
                        rqMsgAck.mesgtype = 1;
                        rqMsgAck.reqauthen = desPlus.getCode(16);
                        Mesgbody mesg = new Mesgbody();
                        mesg.telenumber = phone;
                        String requestbody = "";
                        try {
                            byte[] eresult = desPlus.encrypt(JsonParser.parseString(mesg).getBytes("UTF-8"), key);
                            requestbody = desPlus.byteArr2String(eresult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rqMsgAck.mesgbody = requestbody;
                        text_pro.setText("确认请求响应中...");
                    } else {
                        // Without credentials, RTS goes back to 1 and the mesgtype 4 account
                        // request is sent again, so the next reply is once more read as an account
                        // reply.
                        RTS = 1;
                        rqMsgAck.version = 1;
                        rqMsgAck.mesglen = 42;
                        rqMsgAck.mesgtype = 4;
                        rqMsgAck.reqauthen = desPlus.getCode(16);
                        Mesgbody mesg = new Mesgbody();
                        mesg.telenumber = phone;
                        String requestbody = "";
                        try {
                            byte[] eresult = desPlus.encrypt(JsonParser.parseString(mesg).getBytes("UTF-8"), key);
                            requestbody = desPlus.byteArr2String(eresult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rqMsgAck.mesgbody = requestbody;
                    }
                    sendData(JsonParser.parseString(rqMsgAck));
                }
            } else if (revData != null) {
                // Reached only after an acknowledgement was sent, which required non-null
                // credentials; the start and stop buttons unlock here.
                sendBtn.setVisibility(View.GONE);
                startVpnBtn.setEnabled(true);
                stopVpnBtn.setEnabled(true);
                text_pro.setText("确认请求响应成功!");
                linear_loading.setVisibility(View.GONE);
                //将账号信息进行文本存储
                if (!password.equals("")) {
                    // Only a non-empty password is saved, so a later onCreate can skip the request
                    // and use this account directly.
                    AsyncFileAccessor.write(vpnaccount, mBody);
                }
                Log.i("-------ACK响应信息---------", revData);
            }
        }
    };
}
