/*
 * Sends text to a server over TCP in two ways. SendMsgAndRecvMsg is one-shot: it opens its own
 * socket, writes the request, reads the reply and closes. The instance methods share the static
 * mSocket: ConnectServer opens it, and Send and Recv use it until an IO error sets it to null. The
 * static pBuffer is shared by both ways for reading.
 */
package com.et.romotecontrol.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPNetMsgCenter {

	/**
	 * Shared by every instance. ConnectServer closes and replaces it, and an IO error sets it to null.
	 */
	static Socket	mSocket = null;
	
	private static final int BUFFER_SIZE = 1024;
	private static byte[]	pBuffer = new byte[BUFFER_SIZE];
	
	/**
	 * Opens a new connection per call and closes it after the reply. The payload is encoded with
	 * the platform charset and the reply is decoded as GB2312. Returns "" on any IO error.
	 */
	public static String SendMsgAndRecvMsg(NetMsg netMsg) {
		String strMsgRet = "";
		int iReadLen = 0;
		try (Socket s = new Socket(netMsg.getStrAddr(), netMsg.getiPort())) {
			OutputStream out = s.getOutputStream();
			out.write(netMsg.getStrInfo().getBytes());
			out.flush();
			InputStream in = s.getInputStream();
			//循环读取
			do	{
				// Reading stops after the first read shorter than 1024 bytes. For example, reads
				// of 1024 and then 476 bytes end the loop with 1500 bytes.
				iReadLen = in.read(pBuffer);
				if (iReadLen > 0)
					strMsgRet += new String(pBuffer, 0, iReadLen, "GB2312");
			} while (iReadLen == BUFFER_SIZE);
			
			return strMsgRet;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Closes any earlier socket first and waits at most 1000 ms to connect. Any exception gives
	 * false, and mSocket then holds the new, unconnected socket.
	 */
	public boolean ConnectServer(String strHostName, int iPort)	{
		boolean bRet = true;
		try {
			if (mSocket != null)	mSocket.close();
			mSocket = new Socket();
			InetSocketAddress socketAddr = new InetSocketAddress(strHostName, iPort);
			mSocket.connect(socketAddr, 1000);
		}	catch (Exception e)	{
			e.printStackTrace();
			bRet =  false;
		}
		return bRet;
	}
	
	public String GetServerIp() {
		return	( mSocket != null && mSocket.isConnected())
				? mSocket.getInetAddress().getHostAddress() : "0.0.0.0";
	}
	
	public NetMsg Recv() {
		int iRet = 0;
		NetMsg	netMsg = null;
		// Returns null without reading unless ConnectServer has succeeded.
		if (mSocket == null || !mSocket.isConnected())	return netMsg;
		
		netMsg = new NetMsg();
		try {
			InetAddress netAddr = mSocket.getInetAddress();
			netMsg.setStrAddr(netAddr.getHostAddress());
			InputStream is = mSocket.getInputStream();
			String strInfo = "";
			do	{
				iRet = is.read(pBuffer);
				// Decodes with the platform charset, unlike the GB2312 decoding in
				// SendMsgAndRecvMsg.
				if (iRet > 0)
					strInfo += new String(pBuffer, 0, iRet);
			} while (iRet >= BUFFER_SIZE); /* 循环读取 */
			
			// Closing a socket's input stream closes the socket itself. A later Send or Recv on
			// mSocket then fails with an IOException and clears it.
			is.close();
			
			netMsg.setStrInfo(strInfo);
			
		} catch (IOException e) {
			mSocket = null;
			e.printStackTrace();
			return null;
		}
		
		return netMsg;
	}
	
	public boolean Send(NetMsg netMsg) {
		boolean	bRet = false;
		if (mSocket == null || !mSocket.isConnected())	return bRet;
		
		try {
			OutputStream os = mSocket.getOutputStream();
			// Encoded with the platform charset and written without an explicit flush.
			os.write(netMsg.getStrInfo().getBytes());
			bRet = true;
		} catch (IOException e) {
			mSocket = null;
			e.printStackTrace();
		}
		
		return bRet;
	}
	
}
