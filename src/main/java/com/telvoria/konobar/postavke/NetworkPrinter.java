package com.telvoria.konobar.postavke;

import java.io.OutputStream;
import java.net.Socket;

public class NetworkPrinter {
    /** Vraća true kad je tekst poslan printeru, a false kad printer nije dostupan ili slanje ne uspije. */
    public boolean printText(String ip, int port, String text) {
        // 1. Uspostavi TCP vezu; veza i tok se zatvaraju i kad slanje ne uspije
        try (Socket socket = new Socket(ip, port);
             OutputStream outputStream = socket.getOutputStream()) {

            // 2. Pošalji tekst
            outputStream.write(text.getBytes("UTF-8")); // Tekst
            outputStream.write(new byte[]{});

            // 3. Završi
            outputStream.flush();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
