// Stand-in for MXCHIP's EasyLink provisioning library (not served): sends the Wi-Fi credentials and token as a UDP
// datagram on the local network once a second until stopped, and reports a module that answers (its DeviceInfo as
// JSON) as found. Address: the system property "elsaria.easylink" (host:port), else the broadcast address, port 8090.
package com.mxchip.easylink;

import com.elsaria.plat.events.DeviceFindEvent;
import com.elsaria.plat.io.device.finder.IEasyLink;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class EasyLink implements IEasyLink {
    public static final String PROP_ADDR = "elsaria.easylink";
    private DatagramSocket socket;

    @Override
    public synchronized void start(String ssid, String pwd, String token) {
        stop();
        String addr = System.getProperty(PROP_ADDR, "255.255.255.255:8090");
        JsonObject o = new JsonObject();
        o.addProperty("ssid", ssid);
        o.addProperty("pwd", pwd);
        o.addProperty("token", token);
        final byte[] data = o.toString().getBytes(StandardCharsets.UTF_8);
        try {
            final DatagramSocket s = socket = new DatagramSocket();
            s.setBroadcast(true);
            s.setSoTimeout(1000);
            final DatagramPacket out = new DatagramPacket(data, data.length,
                    InetAddress.getByName(addr.substring(0, addr.lastIndexOf(':'))), Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1)));
            new Thread(() -> {
                DatagramPacket in = new DatagramPacket(new byte[2048], 2048);
                while (!s.isClosed()) {
                    try {
                        s.send(out);
                        s.receive(in);
                        String answer = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                        EventUtils.postEvent(new DeviceFindEvent(new Gson().fromJson(answer, DeviceInfo.class)));
                        return;
                    } catch (SocketTimeoutException noAnswerYet) {
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "EasyLink").start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void stop() {
        if (socket != null) socket.close();
        socket = null;
    }
}
