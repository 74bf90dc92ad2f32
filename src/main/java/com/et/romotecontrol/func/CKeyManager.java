/*
 * Loads a two-way table between key names and key values from an XML raw resource, then answers
 * lookups in either direction. Init opens the resource through the main activity and hands the
 * stream to Load. Load reads every "key" element, taking its "name" attribute as the name and its
 * first child's text as the value. Both maps are static and shared by all callers, so Init must
 * run before GetKeyValue or GetKeyName can return anything but null.
 */
package com.et.romotecontrol.func;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.R;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CKeyManager {
				/**
				 * Kept in step with mapValueToKey: each put here is matched by the inverse put
				 * there. Neither map is ever cleared, so a second Init merges into the existing
				 * entries.
				 */
				private static Map<String, String> mapKeyToValue = new HashMap<String, String>();
				/**
				 * If two names share one value, the name parsed later replaces the earlier one
				 * here, while both names stay in mapKeyToValue.
				 */
				private static Map<String, String> mapValueToKey = new HashMap<String, String>();
				
				public static boolean Init()
				{
								java.io.InputStream in = MobileControlerActivity.mMainInst.getResources().openRawResource(R.raw.mobileinfo05);
								if(in == null)
								{
												return false;
								}
								return Load(in);
				}
				private static boolean Load(java.io.InputStream in)
				{
								javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
								// Try-with-resources on the parameter closes the stream when
								// parsing ends, whether or not it throws.
								try (in) {
												javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
												org.w3c.dom.Document doc = builder.parse(in);
												NodeList list = doc.getElementsByTagName("key");
												for (int i = 0; i < list.getLength(); i++)
												{
																Element el = (Element)list.item(i);
																String strKeyName = el.getAttribute("name");
																// A key element with no child has a null first
																// child, so the next line throws; the catch below
																// then ends the loop and keeps the entries read so
																// far.
																Node nodeValue = el.getFirstChild();
																String strKeyValue = nodeValue.getNodeValue();
																mapKeyToValue.put(strKeyName, strKeyValue);
																mapValueToKey.put(strKeyValue, strKeyName);		
												}
								} 
								catch (Exception e) 
								{
												e.printStackTrace();
								}
								// The result is true on both paths; a parse error shows only as a
								// printed stack trace.
								return true;
				}
				public static String GetKeyValue(String strKeyName)
				{
								// Null for an unknown name.
								return mapKeyToValue.get(strKeyName);
				}
				public static String GetKeyName(String strKeyValue)
				{
								return mapValueToKey.get(strKeyValue);
				}
}
