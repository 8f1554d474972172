package com.telvoria.konobar.postavke;

import java.io.OutputStream;
import java.net.Socket;

public class PrinterHelper {
    public static void printReceipt(String ipAdresa, int port) {
        try {
            Socket socket = new Socket(ipAdresa, port);
            OutputStream outputStream = socket.getOutputStream();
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

            // Zatvori sve
            outputStream.close();
            socket.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
