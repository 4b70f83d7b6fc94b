/*
 * Keeps one start-screen image in a fixed directory, matching a path from the web interface.
 * executeStartImage checks that external storage is mounted and the network is up, then runs
 * StartImgDownloadTask. On a background thread that task asks the web interface for a path,
 * passing the screen bucket from getDisplay, and hands the path to downloadStartImage.
 * downloadStartImage compares formatted names with the file getoldPath finds, clears the directory
 * and streams the new jpg or png into it. getStartImage later decodes whatever file getoldPath
 * returns.
 */
package net.dravator.zwh.ui.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.TextUtil;
import net.dravator.zwh.file.FilePathUtils;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * 下载启动画面
 *
 */
public class StartImageUnits {

	/**
	 * Used for the network check and, in getDisplay, cast to Activity, so it must be an Activity
	 * for a download to happen.
	 */
	private Context mContext;
	
	public StartImageUnits(Context context){
		mContext = context;
	}
	
	/**
	 * 执行下载和删除启动画面操作
	 */
	public void executeStartImage(){

		if(IsCanUseSdCard()){
			
			if(NetWorkUtil.netWorkConnection(mContext)){
				
				new StartImgDownloadTask().execute();
			}
		}
	}
	
	/**
	 * 
	 * @return boolean 判断当前SD设备是否可用
	 */
	public boolean IsCanUseSdCard() {
		// Any exception while reading the storage state counts as not usable.
		try {
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {

		}
		return false;

	}

	/**
	 * @param path 启动画片的下载地址
	 * 如果当前启动画面已存在，跳过，直接return
	 * 启动画片格式保持 xxxxxxxx.jpg形式
	 */
	public void downloadStartImage(String path){

		// A null or empty path clears the stored image and stops.
		if(TextUtils.isEmpty(path)){
			
			deleteAllFile();
			
			return ;
		}
		
		String newImgName = TextUtil.formatName(path);
		
		String oldImgName = TextUtil.formatName(getoldPath());
		
		if(newImgName.equals(oldImgName)){
			
			return ;
		}
		
		File file = null;
		
		try {
			
			// The old image and the directory itself are removed before the new file is made, so
			// getoldPath, which takes the first jpg or png it lists, sees only the new one.
			deleteAllFile();
			
			file = new File(FilePathUtils.START_IMAGE_DIR);
			
			if(!file.exists()){
				file.mkdirs();
			}
			
			if(path.endsWith("jpg")){
				// The stored file name is the formatted name plus the extension, so the check
				// above finds it again at the next start.
				newImgName = newImgName+".jpg";
			}else if(path.endsWith("png")){
				newImgName = newImgName+".png";
			}
			
			file = new File(file, newImgName);
			
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
			
			// Paths with neither extension still got an empty file above; it is removed here so no
			// empty file is left behind.
			if(!path.endsWith("jpg") && !path.endsWith("png")){
				
				if(file.exists()){
					file.delete();
				}
				
				return ;
			}
			
			URL url = new URL(path);  
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			FileOutputStream fos = null;
			InputStream is = null;
			try {
			// Only status codes below 400 are copied to the file; an error status removes the
			// empty file so it is not later read as the stored image.
			if (conn.getResponseCode() < 400){
				
				fos = new FileOutputStream(file);
		        is = conn.getInputStream();
		        // 网络流的available()可能为0，使用固定大小的缓冲区
		        byte[] temp = new byte[Math.max(is.available(), 4096)];
		        int len = -1;  
		        while((len = is.read(temp)) != -1){
		        	fos.write(temp, 0, len);
		        	fos.flush();
		        }
			}else if(file.exists()){
				file.delete();
			}
			} finally {
		        // The connection is closed first, then the input stream, and the output stream is
		        // closed even if closing the input throws.
		        conn.disconnect();
		        try {
		        	if(is != null) is.close();
		        } finally {
		        	if(fos != null) fos.close();
		        }
			}
			

		} catch (Exception tr) {
			
			// Any failure, including a partial copy, deletes the target file, so a later run finds
			// no matching name and downloads again.
			if(file.exists()){
				file.delete();
			}
		}
		
	}
	
	/**
	 * 读取启动画面图片
	 * @return
	 */
	public Bitmap getStartImage(){
		
		File file ;
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		
		try {
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED))
				return bitmap;
			
			file = new File(getoldPath());
			
			if (!file.exists()){
				return bitmap;
			}
			
			options = new BitmapFactory.Options();
			
			// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and the purgeable
			// flags let older platforms reclaim the pixel memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;  
			options.inInputShareable = true;
			
			// decodeFile gives null for a file it cannot decode, the same result as when no file
			// exists.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	        
		} catch (Exception e) {
		}
		
		return bitmap;
	}
	
	/**
	 * 获得图片缓存路径
	 * @return
	 */
	public String getoldPath(){
		
		File tmpFile = new File(FilePathUtils.START_IMAGE_DIR);
		
		if(tmpFile.exists()){
			
			// With several matches the first in listing order wins, and listFiles promises no
			// order.
			File [] pngfiles = tmpFile.listFiles(getFileExtensionFilter("jpg","png"));
			
			if(pngfiles != null && pngfiles.length > 0){
				
				File file = pngfiles[0];
				
				return file.getPath();
			}
		}
		
		// Empty when the directory is missing or holds no jpg or png file.
		return "";
		
	}
	
	/**
	 * 删除所有文件
	 */
	public void deleteAllFile() {
		
		File tmpFile = new File(FilePathUtils.START_IMAGE_DIR);
		
		if(tmpFile.exists()){

			File [] pngfiles = tmpFile.listFiles();
			
			if(pngfiles.length > 0){
				
				for(int i=0;i<pngfiles.length;i++){
					
					pngfiles[i].delete();
				}
			}
			
			tmpFile.delete();
		}
		
	}
	
	
	/**
	 * 获得所有指定扩展名的文件
	 */
	public FilenameFilter getFileExtensionFilter(final String jpgextension,final String pngextension) {
		        return new FilenameFilter() {
		            public boolean accept(File file, String name) {
		                // Matches on name suffix only, so a name ending in the text, with or
		                // without a dot, is accepted.
		                if (name.endsWith(jpgextension) || name.endsWith(pngextension)) {
		                    return true;
		                }
		                return false;
		            }
		        };
	 }

	/**
	 * 获得当前手机屏幕信息
	 * @return 按像素总数：1:≤320*240 , 2:≤480*320 , 3:≤800*480 , 4:≤854*480 , 5:≤960*540 , 6:更大
	 */
	public int getDisplay(){
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Buckets by total pixel count, so orientation does not matter; for example 720 × 1280 =
		// 921600 is above 518400 and gives 6.
		if(width*height<=76800){// 320 × 240存在
			return 1;
		}else if(76800<width*height && width*height<=153600){// 480 × 320存在
			return 2;
		}else if(153600<width*height && width*height<=384000){// 480 × 800存在
			return 3;
		}else if(384000<width*height && width*height<=409920){// 480 × 854存在
			return 4;
		}else if(409920<width*height && width*height<=518400){// 960 × 540存在
			return 5;
		}else{
			return 6;
		}
		
	}
	
	class StartImgDownloadTask extends AsyncTask<String, Integer, String>{
		
		/**
		 * 主要进行耗时操作 params：开启线程时传入的参数
		 */
		@Override
		protected String doInBackground(String... params) {
			
			// getDisplay runs here on the background thread; any exception, including a failed
			// Activity cast, is swallowed and the task returns an empty string.
			try {
				
				WebInterfaceImpl webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
				
				String path = webInterfaceImpl.wsStartImage(getDisplay());//得到下载图片地址
				
				downloadStartImage(path);//执行下载图片
				
			} catch (Exception e) {
				
			}
			return "";
					
		}
	
	}
	
}
