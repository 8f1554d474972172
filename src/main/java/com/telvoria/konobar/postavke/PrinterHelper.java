package com.telvoria.konobar.postavke;

import java.io.OutputStream;
import java.net.Socket;

public class PrinterHelper {
    /** Vraća true kad je račun poslan printeru, a false kad printer nije dostupan ili slanje ne uspije. */
    public static boolean printReceipt(String ipAdresa, int port) {
        // Veza i tok se zatvaraju i kad slanje ne uspije
        try (Socket socket = new Socket(ipAdresa, port);
             OutputStream outputStream = socket.getOutputStream()) {
            byte[] noviRed = {0x0A}; // new line

            // Sadržaj koji printer treba ispisati
            outputStream.write(new byte[]{});
            outputStream.write(new byte[]{});
            outputStream.write("".getBytes("UTF-8"));
            outputStream.write(new byte[]{});
            outputStream.write(noviRed);
            outputStream.write("".getBytes("UTF-8"));
            outputStream.write("Konobar: Marko\n".getBytes("UTF-8"));
            outputStream.write(noviRed);
            outputStream.write("1x Cevapi        500 KM\n".getBytes("UTF-8"));
            outputStream.write("".getBytes("UTF-8"));
            outputStream.write(noviRed);
            outputStream.write("".getBytes("UTF-8"));
            outputStream.write(noviRed);
            outputStream.write("".getBytes("UTF-8"));
            outputStream.write(noviRed);
            outputStream.write(new byte[]{});

            // Pošalji printeru
            outputStream.flush();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
