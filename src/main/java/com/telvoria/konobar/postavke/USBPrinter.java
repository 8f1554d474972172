/*
 * Sends plain text to the first attached USB device whose product name contains "printer". The
 * constructor picks the device, stores its first interface and endpoint, and asks the user for
 * permission. printText later reuses those fields: it opens a connection, claims the interface,
 * writes the text in one bulk transfer and closes. If no printer was found, printText does
 * nothing.
 */
package com.telvoria.konobar.postavke;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.nio.charset.StandardCharsets;

public class USBPrinter {
    private UsbManager usbManager;
    private UsbDevice printerDevice;
    private UsbInterface usbInterface;
    private UsbEndpoint usbEndpoint;
    private UsbDeviceConnection usbConnection;

    //VANJSKI PRINTER (USB)

    public USBPrinter(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        //Method to identify printer from the device list
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Only the first matching device is kept; any others are ignored.
            if (isPrinter(device)) {
                printerDevice = device;
                break;
            }
        }

        if (printerDevice != null) {
            // Relies on interface 0, endpoint 0 being the one that accepts output data from the
            // host.
            usbInterface = printerDevice.getInterface(0);
            usbEndpoint = usbInterface.getEndpoint(0);

            //ZA OMOGUĆAVANJE KORIŠTENJA UREĐAJA:
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
            usbManager.requestPermission(printerDevice, permissionIntent);

        }
    }



    private boolean isPrinter(UsbDevice device) {
        // Logika za detekciju printera temeljem product name-a
        String productName = device.getProductName();
        // Lower-casing makes the match case-insensitive ("USB Printer" matches), and a device with
        // no product name is never chosen.
        return productName != null && productName.toLowerCase().contains("printer"); // Detekcija pisača na temelju product name-a
    }

    public void printText(String text) {
        if (printerDevice == null) {
            return;
        }

        // A fresh connection is opened on every call; openDevice returns null on failure, and the
        // next check then skips printing.
        usbConnection = usbManager.openDevice(printerDevice);

        if (usbConnection == null) {
            return;
        }

        // force=true detaches any kernel driver holding the interface so the bulk write can use
        // it.
        usbConnection.claimInterface(usbInterface, true);

        // A newline is appended and the text is UTF-8 encoded, so "Hi" sends 3 bytes and a letter
        // like "č" takes 2 bytes.
        byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
        // The whole buffer goes in one transfer with a 1000 ms timeout.
        usbConnection.bulkTransfer(usbEndpoint, bytes, bytes.length, 1000);
        usbConnection.close();
    }
}
