/*
 * Part of the stand-in backend: the app's vpn part. The VPN account server is UDP (127.0.0.1:2015, where
 * ApiConfig.host points the code's fixed IP): a request {mesgtype 4, requestbody: hex DES({telenumber})} is answered
 * with that phone's VPN login from vpn-accounts.json, DES-encrypted as the app decrypts it (an empty body when the
 * phone has none); the app's acknowledgement (mesgtype 1) is answered with a confirmation. Also the Wi-Fi app's
 * download, http://vpn-download.example/dl/ZJSZ_VPN.apk, on port 80 when this machine lets it be bound.
 */
package com.velbelia.zjsz.server;

import com.sun.net.httpserver.HttpServer;
import com.velbelia.zjsz.vpn.util.DESPlus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class VpnModule {
    static final int ACCOUNT_PORT = 2015;
    /** The key the app's VpnActivity encrypts with. */
    private static final String KEY = "DES_KEY_PLACEHOLDER";
    private static final DESPlus DES = new DESPlus();

    private VpnModule() {
    }

    static void register() {
        try {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", ACCOUNT_PORT));
            Thread t = new Thread(() -> serve(socket), "vpn-account-server");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            System.out.println("[server] vpn account server not started: " + e);
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 10);
            http.createContext("/dl/ZJSZ_VPN.apk", ex -> {
                try {
                    byte[] apk = CommonModule.dataFile("vpn-wifi.apk");
                    ex.sendResponseHeaders(200, apk.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(apk);
                    }
                } catch (Exception e) {
                    ex.sendResponseHeaders(500, -1);
                } finally {
                    ex.close();
                }
            });
            http.start();
        } catch (Exception e) {
            System.out.println("[server] port 80 (vpn-download.example) not available: " + e);
        }
    }

    private static void serve(DatagramSocket socket) {
        byte[] buf = new byte[2048];
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] reply = answer(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (Exception e) {
                System.out.println("[server] vpn account request refused: " + e);
            }
        }
    }

    private static byte[] answer(String packet) throws Exception {
        JSONObject req = new JSONObject(packet);
        byte[] body = DES.decrypt(DES.string2ByteArr(req.getString("requestbody")), KEY);
        String phone = new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("telenumber");
        int type = req.getInt("mesgtype");
        JSONObject reply = new JSONObject().put("mesgtype", type).put("version", 1).put("reqauthen", req.optString("reqauthen"));
        if (type == 4) {
            JSONObject login = account(phone);
            String sealed = login == null ? ""
                    : DES.byteArr2String(DES.encrypt(login.toString().getBytes(StandardCharsets.UTF_8), KEY));
            reply.put("responsebody", sealed).put("mesglen", sealed.length());
        } else {
            reply.put("mesglen", 0);
        }
        System.out.println("[server] vpn account " + (type == 4 ? "request" : "ack") + " from " + phone);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The VPN login {logname, password} of {@code phone}, or null when it has none. */
    public static JSONObject account(String phone) throws Exception {
        JSONArray all = Json.array("vpn-accounts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("telenumber").equals(phone)) {
                return new JSONObject().put("logname", a.getString("logname")).put("password", a.getString("password"));
            }
        }
        return null;
    }
}
