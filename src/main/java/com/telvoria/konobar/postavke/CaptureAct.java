/*
 * A subclass of the barcode scanner's CaptureActivity that adds no behaviour of its own.
 */
package com.telvoria.konobar.postavke;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureAct extends CaptureActivity {
}
