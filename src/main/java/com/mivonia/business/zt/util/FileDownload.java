/*
 * Downloads one URL into a file on a worker thread and reports progress to a Handler using the
 * four message codes below. startDownload or recovery creates a MyThread, which first fetches the
 * content length and then runs download from a byte offset, using a Range request and writing at
 * that offset. pause sets a flag that the read loop checks, and recovery clears it and starts a
 * fresh thread. The myThread field marks the current owner: a thread that finds itself replaced
 * stops, so only the newest thread keeps writing.
 */
package com.mivonia.business.zt.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.mivonia.business.zt.R;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload {
	/**
	 * These codes go in msg.what. arg1 carries the percentage and arg2 a byte count or the file
	 * size.
	 */
	public static final int START_DOWNLOAD = -10;
	public static final int BEING_DOWNLOAD = -11;
	public static final int DOWNLOAD_COMPLETE = -12;
	public static final int DOWNLOAD_FAILURE = -13;
	
	private Context context;
	private String fileURL;
	private String filePath;
	private String fileName;
	private Handler handler;
	/**
	 * Bytes written so far by this instance. pause returns it so the caller can pass it back to
	 * recovery as the offset.
	 */
	private long downloadCount;
	private int progress=0;
	private long fileSize;
	private volatile boolean isPause = false;
	private volatile MyThread myThread; 
	
	/**
	 * 用这个构造方法下载路径是/Download/msd/下
	 */
	public FileDownload(Context context,Handler handler, String fileURL){	
        this.context=context;
        this.fileURL=fileURL;
        this.handler=handler;
        this.filePath=getSDcard()+"/Download/msd/";
        // The default name is the current epoch milliseconds plus .apk, so each instance writes a
        // new file.
        this.fileName = System.currentTimeMillis()+".apk";
        
	}
	
	/**
	 * 用这个构造方法可以指定下载路径和文件名称
	 */
	public FileDownload(Context context,Handler handler, String fileURL, String filePath,String fileName){
		this.context=context;
		this.handler=handler;
		this.fileURL=fileURL;
		this.filePath=filePath;
		this.fileName=fileName;
	}
		
	
	/**暂停下载
	 */
	public long pause() {
		isPause = true;
		return downloadCount;
	}
	
	//开启下载
	public String startDownload() throws Exception {
		//确定SD卡是否存在
		if (getSDcard() == null) {
			// This check runs before any thread starts, so no messages are sent when storage is
			// unavailable.
			throw new Exception(context.getResources().getString(R.string.sd_not_available));
		}
		myThread = new MyThread(0);
		myThread.start();
		// Returns the target path immediately; the file is filled in asynchronously.
		return filePath+fileName;
	}
	
	
	//恢复下载
	public void recovery(long offset) {
		isPause = false;
		// Replacing myThread makes any older thread still in its loop stop after its next read,
		// because it no longer matches the field.
		myThread = new MyThread(offset);
		myThread.start();
	}
	
	//获得文件大小 (传URL路径)
	public long getContentLength(String fileURL) {
		long length=0;
		try {
			URL url=new URL(fileURL);
			HttpURLConnection con=(HttpURLConnection)url.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");		
			con.connect();
			// getContentLength gives -1 when the server sends no length; any exception leaves 0.
			length=con.getContentLength();		
		} catch (Exception e) {
			
		}
		return length;
	}
	
	
	//获得文件大小
	public long getContentLength() {
		long length=0;
		try {
			length=getContentLength(fileURL);
		} catch (Exception e) {
			
		}
		return length;
	}
	
	
	
	
	private void download(long offset) throws Exception {
		
		final int length = 1024;
		HttpURLConnection con = null;
		InputStream in = null;
		RandomAccessFile random = null;
		try {
			File file=new File(filePath);
			//如果文件不存在,则创建
			if(!file.exists()){
				file.mkdirs();
			}
			// Opening in rw mode does not truncate, so bytes before offset from an earlier run are
			// kept and new data overwrites from offset onward.
			random = new RandomAccessFile(new File(filePath, fileName), "rw");			
			random.seek(offset);
			URL url=new URL(fileURL);
			con=(HttpURLConnection)url.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			// The range runs from offset up to fileSize: offset 5000 with size 20000 gives
			// bytes=5000-20000. With no known size the end is left open, as bytes=5000-.
			con.setRequestProperty("Range","bytes="+offset+"-"+(fileSize > 0 ? String.valueOf(fileSize) : ""));
			con.connect();
			//发送开始下载消息
			Message message = Message.obtain();
			message.what=START_DOWNLOAD;	
			message.arg1=progress;
			message.arg2=(int)fileSize;
			handler.sendMessage(message);
			
			
			int temp=0;
			int lastProgress=0;
			byte[] buffer=new byte[length];
			in= con.getInputStream();
			
		// The pause flag is checked once per read of up to 1024 bytes. After a pause the loop
		// exits without a completion message, leaving a partial file.
		while (true && (!isPause)) {
				temp=in.read(buffer);
				// The ownership check comes after the read, so a replaced thread discards its last
				// chunk instead of writing it.
				if (Thread.currentThread() != myThread) {
					break;
				}
				//每循环读取一次文件,就执行一次,直到最后会读取到文件末尾,结束标志是-1
				if(temp==-1){
					//发送下载完成消息
					message = Message.obtain();
					message.what = DOWNLOAD_COMPLETE;
					message.arg1 = progress;
					message.arg2 = (int) downloadCount;
					message.obj = filePath+fileName;//存放了文件路径
					handler.sendMessage(message);
					break;
				}
				//得到目前下载的百分比
				progress=(int) ((float)downloadCount/fileSize*100);
				//累加下载的大小
				downloadCount+=temp;		
				random.write(buffer, 0, temp);
				//每下载1%，就发送一次数据
				if(progress>lastProgress){
					lastProgress=progress;
					message = Message.obtain();
					message.what = BEING_DOWNLOAD;
					message.arg1 = progress;
					message.arg2 = (int) downloadCount;
					handler.sendMessage(message);
				}
		}
			
		}finally{
			try {
				random.close();
				if(in!=null){
					in.close();
				}
				if(con!=null){
					in.close();
				}
			} catch (Exception e2) {
			}
		}

	}
	
	private class MyThread extends Thread {

		private long offset;

		public MyThread(long offset) {
			this.offset = offset;
		}

		@Override
		public void run() {
			// The size is fetched again on every thread start, so a resumed download uses a fresh
			// length for its Range header and its progress.
			fileSize = getContentLength(fileURL);
			try {
				download(offset);
			} catch (Exception e) {
				Message message = Message.obtain();
				message.what = DOWNLOAD_FAILURE;
				message.arg1 = progress;
				message.arg2 = (int) downloadCount;
				message.obj = filePath+fileName;
				handler.sendMessage(message);
			}
		}
	}
	/**
	 * 获取SD卡目录
	 */
	public String getSDcard() {
		// Returns null unless external storage is mounted; startDownload relies on that null as
		// its availability check.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			return sdcardDir.toString();
		}
		return null;
	}
	
}
