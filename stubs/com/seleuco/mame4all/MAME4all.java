package com.seleuco.mame4all;

import android.app.Activity;

/** Stand-in for the emulator, an engine that is not rebuilt: a plain activity that opens. */
public class MAME4all extends Activity {
}
