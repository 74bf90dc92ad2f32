package com.et.romotecontrol.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpNetMsgCenter {
	final	private	int	BUFFER_SIZE = 1024;

	/**
	 * Shared by Recv and RecvServerInfo, so each result is decoded from it before the next
	 * receive.
	 */
	private	byte[]	pBuffer = new byte[BUFFER_SIZE];
	
	DatagramSocket		m_dsServer;
	
	public UdpNetMsgCenter()	{
		m_dsServer	=	null;
	}
	
	public boolean Start(int iServerPort)	{
		boolean	bRet = true;
		try {
			m_dsServer = new DatagramSocket(iServerPort);
			// With the 500 ms timeout, Recv returns null about twice a second when idle instead of
			// blocking, because the timeout exception is an IOException.
			m_dsServer.setSoTimeout(500);
			
		} catch (Exception e)	{
			e.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}

	public void Stop()	{
		if (m_dsServer != null) {
			// mSocket is set to null only when it was still open; a socket closed elsewhere keeps
			// its reference.
			if (!m_dsServer.isClosed()) {
				m_dsServer.close();
				m_dsServer = null;
			}
		}
	}
	
	public String Recv()	{
		String	strRet = null;
		if (m_dsServer != null) {
			DatagramPacket dp = new DatagramPacket(pBuffer,
					pBuffer.length);
			try {
				m_dsServer.receive(dp);
			} catch (IOException e) {
				e.printStackTrace();
				return strRet;
			}

			String strInfo = new String(dp.getData(), 0,
					dp.getLength());

			strRet = dp.getAddress().getHostAddress() + "," + strInfo;
		}
		
		return strRet;
	}
	
	public String DescoverServer(String strServerIp, int iServerPort, int iClientPort) {
		//先广播，然后去探测服务端 的信息
		try (DatagramSocket udpSocket = new DatagramSocket()) {
			// 发送
			String strInfo = "0,0";
			// The probe payload is the fixed text "0,0" in the platform charset.
			DatagramPacket dataPacket = new DatagramPacket(strInfo.getBytes(), strInfo.getBytes().length);
			dataPacket.setPort(iServerPort);
			InetAddress broadcastAddr = InetAddress.getByName(strServerIp);
			dataPacket.setAddress(broadcastAddr);
			udpSocket.send(dataPacket);
		}	catch (Exception e) {
			return "0.0.0.0";
		}
		
		// The sending socket is already closed here; the reply must arrive on iClientPort within
		// 3000 ms.
		return RecvServerInfo(iClientPort);

	}
	
	private String RecvServerInfo(int iPort)	{
		String str = "0.0.0.0";
		DatagramSocket ds;
		try	{
			ds = new DatagramSocket(iPort);
			ds.setSoTimeout(3000);
			
		} catch (Exception e)	{
			e.printStackTrace();
			return str;
		}
		
		DatagramPacket dp = new DatagramPacket(pBuffer,
                pBuffer.length);
		try	{
			ds.receive(dp);
			ds.close();
			ds = null;
		}	catch (IOException e)	{
			e.printStackTrace();
			if (ds != null)	ds.close();
			return str;
		}
		
		String strInfo = new String(dp.getData(), 0,
                dp.getLength());
		
		// Uses the same "sender,payload" format as Recv.
		str = dp.getAddress().getHostAddress() + "," + strInfo;
		
		return str;
	}
	
	public static boolean Send(NetMsg netMsg) {
		boolean	bRet = false;
		try (DatagramSocket udpSocket = new DatagramSocket()) {
			// 发送
			String strInfo = netMsg.getStrInfo();
			// An unknown encoding, an unresolvable address or a send error all end in the catch,
			// giving false.
			DatagramPacket dataPacket = new DatagramPacket(strInfo.getBytes("GB2312"), strInfo.getBytes("GB2312").length);
			dataPacket.setPort(netMsg.getiPort());
			InetAddress broadcastAddr = InetAddress.getByName(netMsg.getStrAddr());
			dataPacket.setAddress(broadcastAddr);
			udpSocket.send(dataPacket);
			bRet = true;
		}	catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
}
