/*
 * Handles the launcher's create-shortcut request. When started with CREATE_SHORTCUT it returns a
 * name, an icon and an intent that opens MobileControlerActivity; with any other action it returns
 * RESULT_CANCELED. Either way it finishes at once.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class MobileControlerShortcut extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createShortCut();
		finish();
	}

	public void createShortCut() {
		String action = getIntent().getAction();
		if (action.equals("android.intent.action.CREATE_SHORTCUT")) {
			Intent intent = new Intent();

			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "易手遥控");
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
					R.drawable.ic_app);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			// 快捷方式启动主界面
			Intent shortcutIntent = new Intent(this, MobileControlerActivity.class);
			// 设置启动程序的intent
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}

	}
}
