/*
 * Is an EditText with a hidden cursor that hands the soft keyboard an EditInputConnection. Typed
 * text and delete presses therefore reach the mouse-and-keyboard task queue.
 */
package com.et.romotecontrol.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class DisplayText extends EditText {

	public DisplayText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setCursorVisible(false); //隐藏光标
	}

	// 创建自定义的输入连接
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Passing false creates a connection that is not a full editor. Its commitText and
		// sendKeyEvent overrides do the forwarding.
		EditInputConnection fic = new EditInputConnection(this, false);
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

		return fic;
	}

	// 向EditText开放一个检查是否为editor的函数
	@Override
	public boolean onCheckIsTextEditor() {
		// Returning true makes the view count as a text editor, so the soft keyboard can attach to
		// it.
		return true;
	}
}
