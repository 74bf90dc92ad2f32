/*
 * Gives access to the external storage root and to the app's private files directory, and reads a
 * file through a 1024-byte buffer.
 */
package com.et.romotecontrol.func;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileSystemManager 
{
				private Context m_context;
				public FileSystemManager(Context context)
				{
								m_context = context;
				}
				public File GetExternlFileSystem()
				{
								// Returns null unless external storage is mounted, so callers must
								// check for null before using the directory.
								if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    							{  
												return null;
    							}  
								
								return Environment.getExternalStorageDirectory();
				}
				public File GetPrivateFileSystem()
				{
								// The private files directory of the Context given to the
								// constructor.
								File fileRoot = m_context.getFilesDir();
								return fileRoot;
				}
				public void SendFile(File file)
				{
								// Try-with-resources closes the stream; a missing file or a read
								// error is printed and not rethrown.
								try (FileInputStream fileInputStream = new FileInputStream(file))
								{
												int iBufferSize = 1024;
												int iReadSize = 0;
												byte[] bBuffer = new byte[iBufferSize];
												// iReadSize counts bytes across reads, and the loop
												// ends once it reaches 1024 or read reports end of
												// file. Each read fills bBuffer from its start.
												while(iReadSize < iBufferSize)
												{
																int iSize = fileInputStream.read(bBuffer);
																// Stop at end of file
																if(iSize < 0)
																{
																				break;
																}
																iReadSize += iSize;
												}								
								} 
								catch (FileNotFoundException e) 
								{
												e.printStackTrace();
								} 
								catch (IOException e) 
								{
												e.printStackTrace();
								}
				}
}
