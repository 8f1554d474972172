package com.telvoria.konobar.postavke;

import java.io.OutputStream;
import java.net.Socket;

public class NetworkPrinter {
    public void printText(String ip, int port, String text) {
        try {
            // 1. Uspostavi TCP vezu
            Socket socket = new Socket(ip, port);
            OutputStream outputStream = socket.getOutputStream();

            // 2. Pošalji tekst
            outputStream.write(text.getBytes("UTF-8")); // Tekst
            outputStream.write(new byte[]{});

            // 3. Završi
            outputStream.flush();
            outputStream.close();
            socket.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
