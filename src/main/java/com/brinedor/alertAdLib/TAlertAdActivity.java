package com.brinedor.alertAdLib;

/**
 * The newer library's name for the pop-up ad screen; the same screen.
 */
public class TAlertAdActivity extends com.brinedor.alertAd.TAlertAdActivity {
}
