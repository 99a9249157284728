/*
 * Each time it is created, shows the show layout with a one-button message dialog;
 * WelcomeActivity.downLoad opens it.
 */
package com.lanratra.kongjun.eitht;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class show extends Activity
{

		private final int SPLASH_DISPLAY_LENGHT = 3000;
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.show);
			
			new AlertDialog.Builder(show.this)
	        .setTitle("\u6807\u9898")
	        .setMessage("\u8bf7\u5c06\u624b\u673a\u5904\u4e8e\u8054\u7f51\u72b6\u6001\uff0c\u5426\u5219\u65e0\u6cd5\u52a0\u8f7d\u8fd0\u884c\u6e38\u620f\uff0c\u8c22\u8c22")
	        .setPositiveButton("\u786e\u5b9a", null)
	        .show();
		}

		
}
