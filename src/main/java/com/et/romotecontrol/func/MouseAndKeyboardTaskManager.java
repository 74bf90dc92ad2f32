/*
 * Runs a single worker thread that queues mouse and keyboard commands and sends them in the order
 * they were queued. Producers call PushTask from any thread. The thread started by GetInstance
 * loops in OnWorking, takes the oldest entry with PopTask and passes its type and info to
 * MouseAndKeyboardControl.SendCommand. m_listTask is the only shared state, and both queue
 * operations lock it.
 */
package com.et.romotecontrol.func;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MouseAndKeyboardTaskManager extends Thread
{
				public static class ControlInfo implements Serializable
				{
								private static final long serialVersionUID = -457777631572202382L;
				
								public Integer mType = -1;
								public String  mMkInfo = "";
				}
				private static MouseAndKeyboardTaskManager m_instance = null;
				private List<ControlInfo> m_listTask = new ArrayList<ControlInfo>();
				public static MouseAndKeyboardTaskManager GetInstance()
				{
								// The first call creates and starts the thread; later calls return
								// that same instance.
								if(m_instance == null)
								{
												m_instance = new MouseAndKeyboardTaskManager();
												m_instance.start();
								}
								return m_instance;
				}
				private void OnWorking()
				{
												
								// Polls without waiting: when the queue is empty, PopTask returns
								// null and the loop tries again at once.
								while(true)
								{
												ControlInfo c = PopTask();
												if(c != null)
												{
																MouseAndKeyboardControl.SendCommand( c.mType, c.mMkInfo);
												}
								}
				}

				public void PushTask(ControlInfo d)
				{
								synchronized(m_listTask)
								{
												m_listTask.add(d);
								}
				}
				public ControlInfo PopTask()
				{
								ControlInfo d = null;
								synchronized(m_listTask)
								{
												if(!m_listTask.isEmpty())
												{
																// Taking index 0 makes the queue first in, first
																// out.
																d = m_listTask.get(0);
																m_listTask.remove(0);
												}
								}
								return d;
				}
				public void run()
				{
								OnWorking();
								super.run();
				}
}
