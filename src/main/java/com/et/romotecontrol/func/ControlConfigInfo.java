/*
 * Holds, for one control type, the controllable players, each player's events and the key sequence
 * each event sends. Init fills mapPlayers from an XML raw resource through Recover, which also
 * stores the result with ControlConfigDao; when the DAO reports the data as already initialized,
 * Init hands this object to the DAO's Load instead. Load parses the XML. Save, AddControlClass and
 * AddControlClassEvent write through the DAO and leave mapPlayers untouched, so callers run Init
 * again to see their changes. Players are keyed by their id attribute text, and events by their id
 * text within a player.
 */
package com.et.romotecontrol.func;

import android.content.Context;

import com.et.romotecontrol.dao.ControlConfigDao;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ControlConfigInfo {
				
				public static class PlayerInfo 
				{
								public int classId;
								public String strClassName;
								public int playindex;
								/**
								 * Keyed by the event id as text, the same string a caller gets
								 * from Integer.toString of a function code.
								 */
								public Map<String, Event_Info> mapEventInfo = new HashMap<String, Event_Info>();
				}
				
				public static class Event_Info 
				{
								public int eventId;
								public String strEventType;
								/**
								 * Key values in the order their Key elements appear in the XML.
								 */
								public List<String> listEventInfo = new ArrayList<String>();
								
								public String toEventString() 
								{
												
												// Each entry is followed by a comma, e.g. ["A","B"]
												// gives "A,B," and an empty list gives "".
												String strEventInfo="";
												for (String strEventName : listEventInfo)
                            {
                                    strEventInfo += strEventName;
                                    strEventInfo += ",";
                            }
												return strEventInfo;
								}
								
								public void SetEventInfo(String strEventInfo) 
								{
												listEventInfo.clear();
												

												
												// String.split drops trailing empty strings, so
												// "A,B," from toEventString comes back as ["A","B"];
												// an empty input instead yields one empty entry,
												// e.g. "" gives [""].
												String[] strArry = strEventInfo.split(",");
                            for(String strEvent: strArry)
                            {
		                            listEventInfo.add(strEvent);
                            }
											
								}
				}
				

				
				/**
				 * Keyed by the player id string exactly as written in the id attribute.
				 */
				public Map<String, PlayerInfo> mapPlayers = new HashMap<String, PlayerInfo>();
				
				/**
				 * Orders the player keys by their numeric id, so "10" comes after "9".
				 */
				public static final Comparator<Object> PLAYER_ID_ORDER =
								Comparator.comparingInt(key -> Integer.parseInt(key.toString()));
				
				public boolean Init(Context _context,Integer iFileRaw,Integer iControlType)
				{
								ControlConfigDao controlConfigDao = new ControlConfigDao(_context);

								// On the first run for a control type, storage is seeded from the
								// raw file; later runs read what was stored, including edits made
								// through Save.
								if( !controlConfigDao.isDataInit(iControlType))
								{
												Recover(_context,iFileRaw,iControlType);
								}
								else
								{
												mapPlayers.clear();
												controlConfigDao.Load(iControlType, this);
								}

								// The result is false on both branches.
								return false;
				}
				public boolean Load(java.io.InputStream in)
				{
								// Cleared first so a reload replaces the players rather than
								// merging; a failure partway leaves only the players parsed before
								// it.
								mapPlayers.clear();
								javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
								try 
								{
												javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
												org.w3c.dom.Document doc = builder.parse(in);
												// getElementsByTagName searches all descendants, so
												// how deeply Player, Event and Key elements are
												// nested does not matter.
												NodeList list = doc.getElementsByTagName("Player");
												for (int i = 0; i < list.getLength(); i++)
												{
															Element el = (Element)list.item(i);
															PlayerInfo playerInfo = new PlayerInfo();
															String strPlayerId = el.getAttribute("id");
															// The id must be decimal text; anything else throws
															// NumberFormatException, which the catch below turns
															// into the end of the load. PLAYER_ID_ORDER relies
															// on these keys parsing as integers.
															playerInfo.classId =Integer.parseInt(strPlayerId);
															playerInfo.strClassName = getSubelementTextContentByName(el,"ClassName");
															NodeList listEvent = el.getElementsByTagName("Event");
															for (int j = 0; j < listEvent.getLength(); j++)
														 	{
																	Element elEvent = (Element)listEvent.item(j);
                                                    Event_Info eventInfo = new Event_Info();
                                                    String strEventId = elEvent.getAttribute("id");
                                                    eventInfo.eventId =  Integer.parseInt(strEventId);

                                                    // A missing FunType or ClassName child, or one with
                                                    // no text, makes the helper throw and ends the load
                                                    // at this player.
                                                    eventInfo.strEventType = getSubelementTextContentByName(elEvent,"FunType");

																				NodeList listKey = elEvent.getElementsByTagName("Key");

                                                    for (int m = 0; m < listKey.getLength(); m++)
                                                    {
                                                        Element elKey = (Element)listKey.item(m);
                                                        // A Key element with no text has no first child, so
                                                        // the next line throws and ends the load.
                                                        Node nodeValue = elKey.getFirstChild();
		                                                    eventInfo.listEventInfo.add(nodeValue.getNodeValue());
                                                    }
																	// A later Event with the same id replaces an earlier
																	// one in this player.
																	playerInfo.mapEventInfo.put(strEventId, eventInfo);
														}
														mapPlayers.put(strPlayerId, playerInfo);
												}
								} 
								catch (Exception e) 
								{
												e.printStackTrace();
								}
								// True on both paths; parse errors are only printed.
								return true;
				}
				public boolean Save(Context _context,Integer iControlType,Integer iPlayerId,Integer iEventId,String strEventInfo)
				{
								ControlConfigDao controlConfigDao = new ControlConfigDao(_context);
								// Only storage is updated; mapPlayers keeps the old key list until
								// the next Init.
								controlConfigDao.UpdateControlClassEvent(iControlType,iPlayerId, iEventId, strEventInfo);
								return true;
				}
				public boolean Recover(Context _context,Integer iFileRaw,Integer iControlType)
				{
								ControlConfigDao controlConfigDao = new ControlConfigDao(_context);
								try
								{
												InputStream in =  _context.getResources().openRawResource(iFileRaw);
												// Load replaces mapPlayers with the raw file's
												// contents before they are written to storage below.
												Load(in);
												in.close();
								}
												catch(java.io.IOException e)
								{
												e.printStackTrace();
												// If closing the stream fails, storage is not
												// written, although mapPlayers was already reloaded.
												return false;
								}
												// Stores the whole reloaded config under this
												// control type.
												controlConfigDao.Save(iControlType,this);
											return true;
				}
				
				private static String getSubelementTextContentByName(Element el,String name)
				{
								// Takes the first matching descendant in document order.
								Element e = (Element)el.getElementsByTagName(name).item(0);
								Node node = e.getFirstChild();
								return node.getNodeValue();
				}
				
				public int AddControlClass(Context _context,Integer iControlType,PlayerInfo playerInfo)
				{
								ControlConfigDao controlConfigDao = new ControlConfigDao(_context);
								// Returns the DAO's result; MovieControl treats -1 as failure.
								return controlConfigDao.AddControlClass(iControlType, playerInfo);
					
				}
				
				public boolean  AddControlClassEvent(Context _context,Integer iControlType,Event_Info eventInfo)
				{
								ControlConfigDao controlConfigDao = new ControlConfigDao(_context);
								return controlConfigDao.AddControlClassEvent(iControlType, eventInfo);
				}
				
				/**
				 * The names follow the numeric id order of the keys.
				 */
				public List<String> GetControlList()
				{
								List<String> listControlList = new ArrayList<String>();
								// The keys are copied into an array so they can be sorted with
								// PLAYER_ID_ORDER, because HashMap iteration order does not follow
								// the id.
								Object[] unsort_key = mapPlayers.keySet().toArray();
								java.util.Arrays.sort(unsort_key, PLAYER_ID_ORDER);
								for(int i=0;i<unsort_key.length;i++)
								{		
												PlayerInfo playInfo =  mapPlayers.get(unsort_key[i].toString());
												listControlList.add(playInfo.strClassName);
								}
								
								return listControlList;
				}
}
