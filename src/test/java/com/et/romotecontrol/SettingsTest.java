/*
 * Checks the settings screen. Each box is clicked once, and both the stored value and
 * MobileControlerActivity's static flag are read back. Each button is then followed to the intent,
 * screen, log line or toast it produces.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.et.romotecontrol.dao.ConfigDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the settings screen. */
public class SettingsTest extends AppCase {

	@Test
	public void boxesAreStoredAndAppliedAndEachButtonGoesWhereItSays() throws Exception {
		click(startConnected(), R.id.btn_config);
		MCToolsActivity tools = open(main);
		click(tools, R.id.tools_checkbox_wakeup);
		click(tools, R.id.tools_checkbox_vibrate);
		click(tools, R.id.tools_checkbox_exitwarn);
		ConfigDao configDao = new ConfigDao(tools);
		// One click on each box stores "0" and turns the matching static flag off.
		assertEquals("0", configDao.GetWakeupType());
		assertEquals("0", configDao.GetVibrateType());
		assertEquals("0", configDao.GetConfigInfo("exitwarn", "1"));
		assertFalse(MobileControlerActivity.m_isWakeup || MobileControlerActivity.m_isVibrate || MobileControlerActivity.m_isExitWarn);
		// With wakeup off, the window no longer keeps the screen on.
		assertEquals(0, tools.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		click(tools, R.id.tool_btn_home);
		Intent home = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http", home.getData().getScheme());

		click(tools, R.id.tool_btn_help);
		MCToolsWeb help = open(tools);
		// The help screen loads its page as data, so the text is looked for in the loaded data
		// rather than at a URL.
		assertTrue(shadowOf((WebView) help.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data.contains("使用帮助"));

		click(tools, R.id.tool_btn_about);
		AboutSoftActivity about = open(tools);
		assertEquals("关于软件", text(about, R.id.title_name));
		click(about, R.id.main_btn_back);
		assertTrue(about.isFinishing());

		click(tools, R.id.tool_btn_tips);
		// The tips button is checked through its log line under UMFeedbackService. Version
		// checking is expected to end in the timeout toast.
		assertEquals("feedback asked for", ShadowLog.getLogsForTag("UMFeedbackService").get(0).msg);
		click(tools, R.id.tool_btn_checkversion);
		assertEquals("更新超时，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
