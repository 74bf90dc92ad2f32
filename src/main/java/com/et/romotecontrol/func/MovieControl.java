/*
 * Drives video players on the server from one shared movie config, loaded from raw resource
 * mobileinfo02 or from storage. SendMoviceCommand looks up a player by type code and an event by
 * function code, then sends that event's class name, type and key list over UDP. GetCommond turns
 * an event's key values into readable names through CKeyManager. SaveCommond, RecoverCommond and
 * AddMovieControl change the stored config; AddMovieControl copies player "0"'s events as empty
 * templates for the new player and reloads. Init must run before any lookup, because mMovieConfig
 * starts empty.
 */
package com.et.romotecontrol.func;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.R;
import com.et.romotecontrol.dao.ControlConfigDao;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.TCPNetMsgCenter;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.et.romotecontrol.protocol.MainProtocol;
import com.et.romotecontrol.protocol.MovePlayerProtocol;
import com.et.romotecontrol.protocol.SoftInfoProtocol;

import java.util.Iterator;
import java.util.List;

public class MovieControl 
{
				/**
				 * SendMoviceCommand looks up a player by the decimal text of its type code, e.g.
				 * PLAYER_TYPE_BAIDU looks for key "3".
				 */
				public static int PLAYER_TYPE_THUNER = 1;
				public static int PLAYER_TYPE_FENGXING = 2;
				public static int PLAYER_TYPE_BAIDU = 3;
				public static int PLAYER_TYPE_QVOD = 4;
				public static int PLAYER_TYPE_PPTV = 5;

				/**
				 * Events are looked up by the decimal text of these codes, e.g. PLAYER_FUN_STOP
				 * looks for event "7".
				 */
				public static int PLAYER_FUN_PLAYPAUSE = 1;
				public static int PLAYER_FUN_QUCIKLEFT = 2;	
				public static int PLAYER_FUN_QUICKRIGHT = 3;
				public static int PLAYER_FUN_VOICEUP = 4;
				public static int PLAYER_FUN_VOICEDOWN = 5;
				public static int PLAYER_FUN_CLOSEWINDOW = 6;
				public static int PLAYER_FUN_STOP = 7;
				public static int PLAYER_FUN_PRE = 8;
				public static int PLAYER_FUN_NEXT = 9;
				public static int PLAYER_FUN_MUTEX = 10;		
				public static int PLAYER_FUN_SCREENON = 11;
				public static int PLAYER_FUN_OPENWINDOW = 12;

                /**
                 * Index into the sorted list from GetListControl; AddMovieControl sets it to the
                 * last entry.
                 */
                public static int iCurSelected = 0;
				/**
				 * Shared by every static method below.
				 */
				private static ControlConfigInfo mMovieConfig = new ControlConfigInfo();
									
				/**
				 * Init, SaveCommond, RecoverCommond and AddMovieControl all pass
				 * CONTROLTYPE_MOVIE.
				 */
				public static boolean Init()
				{
								// Loads from storage if the movie config was stored before,
								// otherwise from raw resource mobileinfo02.
								return mMovieConfig.Init(MobileControlerActivity.mMainInst,R.raw.mobileinfo02,ControlConfigDao.CONTROLTYPE_MOVIE);
				}
				public static void SendMoviceCommand(Integer iPlayerType,Integer iFunType)
				{
								ControlConfigInfo.PlayerInfo playInfo = mMovieConfig.mapPlayers.get(iPlayerType.toString());
								// An unknown player or function code sends nothing.
								if(playInfo != null)
								{
												ControlConfigInfo.Event_Info eventInfo = playInfo.mapEventInfo.get(iFunType.toString());
												if(eventInfo == null)
																return;

												MovePlayerProtocol moviePlayerProtocol = new MovePlayerProtocol();
												moviePlayerProtocol.setStrPlayerClassName(playInfo.strClassName);
												moviePlayerProtocol.setStrPlayerEventType(eventInfo.strEventType);
												moviePlayerProtocol.setListPlayerInfo(eventInfo.listEventInfo);
												

												MainProtocol mainProtcol = new MainProtocol();
												
												String strMsg;
												strMsg = mainProtcol.PackProtocol(moviePlayerProtocol);
											
												NetMsg netMsg = new NetMsg();
												netMsg.setStrAddr(RCInfoControl.strServerIp);
												netMsg.setiPort(MobileControlerActivity.iPort);
												netMsg.setStrInfo(strMsg);
												// UDP on the activity's main port.
												UdpNetMsgCenter.Send(netMsg);
											
								}
				}
				public static String GetCommond(Integer iPlayerType,Integer iFunType)
				{
                    ControlConfigInfo.PlayerInfo playInfo = mMovieConfig.mapPlayers.get(iPlayerType.toString());
                    if (playInfo == null)
                    {
                        return "";
                    }
                    ControlConfigInfo.Event_Info eventInfo = playInfo.mapEventInfo.get(iFunType.toString());

                    if (eventInfo == null)
                    {
                        return "";
                    }
                    StringBuffer strEvent = new StringBuffer();
                        for (String info : eventInfo.listEventInfo)
                        {
                            // Entries that are null or the text "null" are skipped, e.g. [k1,
                            // "null", k2] yields name(k1) + " + " + name(k2).
                            if (info == null || info.equals("null"))
                            {
                             continue;
                            }
                            if (strEvent.length() != 0)
                            {
                                strEvent.append(" + ");
                            }
                            // A value with no entry in CKeyManager gives null, which StringBuffer
                            // appends as the text "null".
                            strEvent.append(CKeyManager.GetKeyName(info));
                        }

                    return strEvent.toString();
				}
				public static void SaveCommond(Integer iPlayerId,Integer iFunType,String strEventInfo)
				{
								// Writes to storage only; mMovieConfig's map changes after the
								// next Init or RecoverCommond.
								mMovieConfig.Save(MobileControlerActivity.mMainInst,ControlConfigDao.CONTROLTYPE_MOVIE,iPlayerId,iFunType,strEventInfo);
				}
				public static void RecoverCommond()
				{
					// Restores the raw file's defaults, replacing both the in-memory map and the
					// stored copy.
					mMovieConfig.Recover(MobileControlerActivity.mMainInst,R.raw.mobileinfo02,ControlConfigDao.CONTROLTYPE_MOVIE);
				}
			
				public static int AddMovieControl(String strClassName)
				{
								// Needs at least one player here, and needs player "0", whose
								// events serve as templates for the new player.
								Object[] unsort_key = mMovieConfig.mapPlayers.keySet().toArray();
								java.util.Arrays.sort(unsort_key, ControlConfigInfo.PLAYER_ID_ORDER);
								ControlConfigInfo.PlayerInfo playerInfo = new ControlConfigInfo.PlayerInfo();
		
								// The new id is the highest key plus one, e.g. keys "0","1","2"
								// give 3.
								playerInfo.classId = Integer.parseInt(unsort_key[unsort_key.length-1].toString())+1;
								playerInfo.strClassName = strClassName;  
	
								int iRet =	mMovieConfig.AddControlClass(MobileControlerActivity.mMainInst,ControlConfigDao.CONTROLTYPE_MOVIE,playerInfo);

								// -1 from the DAO means nothing was added.
								if(-1 != iRet)
								{
									ControlConfigInfo.PlayerInfo tmpPlayInfo = mMovieConfig.mapPlayers.get("0");

                                            Iterator<String> itEvent = tmpPlayInfo.mapEventInfo.keySet().iterator();
                                        
                                            while (itEvent.hasNext())
                                            {
                                                String keyEvent = itEvent.next();

                                                ControlConfigInfo.Event_Info eventInfo = tmpPlayInfo.mapEventInfo.get(keyEvent);
                                                // Clears the template event's key list in memory
                                                // before it is stored for the new player; since
                                                // "".split gives one empty entry, each event gets
                                                // [""]. Init below then reloads player 0 from
                                                // storage.
                                                eventInfo.SetEventInfo("");
                                                mMovieConfig.AddControlClassEvent(MobileControlerActivity.mMainInst,iRet, eventInfo);
                                            }
                                            // Reloads so that mapPlayers includes the new player.
                                            Init();
                                            // The new id is the highest, so the new player sorts
                                            // last, at index size-1.
                                            iCurSelected = mMovieConfig.mapPlayers.size()-1;
								}
								return iRet;
				}

				public static String[] GetListControl() {

								List<String> listTmp = mMovieConfig.GetControlList();
								// The array is sized to the list so toArray fills it in place.
								String[] strList = new String[listTmp.size()];
								listTmp.toArray( strList );
							
								return strList;
				}
				public static String GetAllSoftInfo()
				{
								SoftInfoProtocol softInfoProtocol = new SoftInfoProtocol();
							
								MainProtocol mainProtcol = new MainProtocol();
								
								String strMsg = mainProtcol.PackProtocol(softInfoProtocol);
								
								
								NetMsg netMsg = new NetMsg();
								netMsg.setStrAddr(RCInfoControl.strServerIp);
								netMsg.setiPort(MobileControlerActivity.itcpport);
								netMsg.setStrInfo(strMsg);
								
								// Sent over TCP to itcpport; the call waits for the server's reply
								// and returns it unchanged.
								String strRet = TCPNetMsgCenter.SendMsgAndRecvMsg(netMsg);
								
								return strRet;
				}
}
