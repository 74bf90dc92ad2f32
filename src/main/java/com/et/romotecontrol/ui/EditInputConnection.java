/*
 * Intercepts input-method events for an EditText. Committed text is pushed as an "other" key task,
 * and a delete key-down is pushed as a "back" task to the MouseAndKeyboardTaskManager singleton.
 * Both overrides then pass the event on to the base connection, so the field still updates
 * locally.
 */
package com.et.romotecontrol.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

import com.et.romotecontrol.func.MouseAndKeyboardControl;
import com.et.romotecontrol.func.MouseAndKeyboardTaskManager;

public class EditInputConnection extends BaseInputConnection {

	EditText tv = null;

	public EditInputConnection(View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
		
		// Specifying EditText within BaseInputconnecton
		tv = (EditText) targetView;
	}

	// 将输入的文本作为键盘任务推送出去
	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {

		// Any exception from building or queueing the task is swallowed, so the text is still
		// committed to the field below.
		try {
			MouseAndKeyboardTaskManager.ControlInfo tmpControl = new MouseAndKeyboardTaskManager.ControlInfo();
			tmpControl.mType = MouseAndKeyboardControl.MK_KEY_EVENT_OTHER;
			tmpControl.mMkInfo = text.toString();
			MouseAndKeyboardTaskManager.GetInstance().PushTask(tmpControl);
		} catch ( Exception e ) {
			
		}
		
		return super.commitText(text, newCursorPosition);
	}
	
	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN queues a task, so one press and release of delete sends one back event,
		// not two.
		if ( KeyEvent.KEYCODE_DEL == event.getKeyCode() ) { //back
			if ( KeyEvent.ACTION_DOWN == event.getAction() ) {
				MouseAndKeyboardTaskManager.ControlInfo tmpControl = new MouseAndKeyboardTaskManager.ControlInfo();
				tmpControl.mType = MouseAndKeyboardControl.MK_KEY_EVENT_BACK;
				tmpControl.mMkInfo = "";
				MouseAndKeyboardTaskManager.GetInstance().PushTask(tmpControl);
			}			
		}

		return super.sendKeyEvent(event);
	}
}
