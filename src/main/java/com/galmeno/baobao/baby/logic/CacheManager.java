/*
 * Builds cache paths under one root folder, with a subfolder per Category. The root is on external
 * storage when it is mounted and under the system root otherwise. Separately, it measures or
 * empties the video and image caches on a background AsyncTask that writes its result to a
 * TextView. The clearing and calculating flags and the shared cacheTask let only one such job
 * start at a time. A finished clear starts a new size calculation for the same label.
 */
package com.galmeno.baobao.baby.logic;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.galmeno.baobao.baby.utils.CommonUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class CacheManager
{
	// 缓存磁盘路径
	private static String cacheRoot = null;
	
    /**
     * Maps a Category constant to its subfolder name and returns the full path with a trailing
     * separator. Any value not listed, such as 5 or 6, falls back to "img". For example, VIDEO
     * gives root + "video/". The folder is created on every call, and the mkdirs result is not
     * checked.
     */
    public static synchronized String getCacheDir(int category)
    {
    	String ret = "img";
    	
    	if(category == Category.IMG)
    	{
    		ret = "img";
    	}
    	else if(category == Category.AUDIO)
    	{
    		ret = "audio";
    	}
    	else if(category == Category.VIDEO)
    	{
    		ret = "video";
    	}
    	else if(category == Category.DATA)
    	{
    		ret = "data";
    	}
    	else if(category == Category.APK)
    	{
    		ret = "apk";
    	}
    	else if(category == Category.CASH)
    	{
    		ret = "cash";
    	}
    	else if(category == Category.HEADER)
    	{
    		ret = "header";
    	}
    	
    	ret = getRootCacheDir() + ret + File.separator;
    	new File(ret).mkdirs();
    	
        return ret;
    }

    
    /**
     * 获取缓存根路径(sd卡存在时在sd卡，否则在系统根目录)
     */
    public static synchronized String getRootCacheDir()
    {
        // The root is chosen once and cached, so a card that is mounted or removed later does not
        // move it.
        if (null == cacheRoot)
        {
            if (CommonUtils.isSdCardMounted())
            {
                // sdcard存在
                cacheRoot = Environment.getExternalStorageDirectory() + File.separator + "ayst" + File.separator;
            }
            else
            {
                // sdcard没有
                cacheRoot = Environment.getRootDirectory() + File.separator + "ayst" + File.separator;
            }
        }

        new File(cacheRoot).mkdirs();

        return cacheRoot;
    }
    
    public static synchronized String getCacheImagePath(int category, String url)
    {
    	String filePre = CacheManager.getCacheDir(category);

    	try
        {   
    		if(url.endsWith(".mp4"))
    		{
    			url = url.substring(0, url.length() - ".mp4".length());
    		}
            if (CommonUtils.isHttpUrl(url) || url.contains("/"))
            {
                url = URLEncoder.encode(url, "UTF-8");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return filePre + url + ".jpg";
    }
    
    public static synchronized String getCacheFilePath(int category, String url)
    {
    	String filePre = CacheManager.getCacheDir(category);

    	try
        {             
            if (CommonUtils.isHttpUrl(url) || url.contains("/"))
            {
                url = URLEncoder.encode(url, "UTF-8");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return filePre + url;
    }
    
    /**************************下面是关于清除和计算缓存大小的*****************************/
    private static boolean clearing = false; // 正在清除
    private static boolean calculating = false;
    /**
     * One task is shared by size and clear requests. It is set back to null when its result is
     * shown, so the next request builds a new one, since an AsyncTask can only be executed once.
     */
    private static CacheTask cacheTask = null;
	
    /**
     * params[0] picks the job. A value of 0 measures the video and image folders and returns a
     * size text; any other value deletes their files and returns null.
     */
    private static class CacheTask extends AsyncTask
    {
    	private TextView sizeLabel;
    	
    	@Override
    	protected Object doInBackground(Object[] params)
    	{
    		return computeOrClear((Integer[])params);
    	}

    	@Override
    	protected void onPostExecute(Object result)
    	{
    		showResult((String) result);
    	}
    	
    	public void setLabel(TextView label)
    	{
    		sizeLabel = label;
    	}
    	    	
    	private long getDirSize(File file)
    	{
    		long size = 0;
    		
    		try
			{ 
		    	// If listFiles returns null, the loop throws; the exception is caught and the size
		    	// counted so far for this folder is returned.
		    	File[] files = file.listFiles(); 
		    	
		    	for (int i = 0; i < files.length; i++)
		    	{ 
			    	if (".".equals(file.getName()) || "..".equals(file.getName()))
			    	{
			    		continue;
			    	}
			    	
			    	if (file.getAbsolutePath().endsWith("bak"))
			    	{
			    		continue;
			    	}
			    	
			    	if (files[i].isDirectory())
			    	{
			    		size += getDirSize(files[i]); 
			    	}
			    	else
			    	{ 
			    		size += files[i].length(); 
			    	}
		    	} 
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return size;
    	}
    	
    	/**
    	 * Deletes only the plain files directly inside dir; subfolders and their contents are left
    	 * in place.
    	 */
    	public void deleteFilesIn(String dir)
		{
    		try 
    		{      
    			File[] files = new File(dir).listFiles();
    			
    			for (int i = 0; i < files.length; ++i)
    			{
    				if (!files[i].isDirectory())
    				{
    					files[i].delete();
    				}
    			}
			} 
    		catch (Exception e) 
    		{
    			e.printStackTrace();
			}
		}
    	
		protected String computeOrClear(Integer... params)
    	{
			 String videoCacheDir = getCacheDir(Category.VIDEO);
			 String imageCacheDir = getCacheDir(Category.IMG);
			
			// 最终返回给用户的字符串(将缓存大小转换为用户想要的单位呈现)
			String text = null;
			
    		int cal_or_clean = params[0];
    		if(cal_or_clean == 0)
    		{	
    			long videoSize = getDirSize(new File(videoCacheDir));
    			long imageSize = getDirSize(new File(imageCacheDir));

    			// Sizes are shown in megabytes with one decimal, and in gigabytes once above 1024
    			// MB. For example, 3 MB of video plus 1.5 MB of images gives "4.5M", and 2048 MB
    			// gives "2.0G".
    			double totalSize = (videoSize + imageSize) / 1024.f / 1024.f;
                DecimalFormat df = new DecimalFormat("###0.0");
                
            	text = df.format(totalSize) + "M";
            	if(totalSize > 1024)
            	{
            		text = df.format(totalSize / 1024) + "G";
            	}
    		}
    		else
    		{
    			deleteFilesIn(videoCacheDir);
    			deleteFilesIn(imageCacheDir);
    		}
    		
    		return text;
    	}
    	
    	
    	protected void showResult(String result)
    	{
    		// A null or empty result means a clear just finished. The flag is dropped and the task
    		// discarded before calculateCacheSize runs, so its guard passes and it builds a fresh
    		// task to show the new size on the same label.
    		if(CommonUtils.isEmpty(result))
    		{
    			clearing = false;
    			cacheTask = null;
    			calculateCacheSize(sizeLabel);
    		}
    		else
    		{
    			calculating = false;
    			if(sizeLabel != null)
    			{
    				sizeLabel.setText(result);
    				sizeLabel = null;
    				cacheTask = null;
    			}
    		}
    	}
    }
    
    public static void calculateCacheSize(TextView label)
    {
    	// Ignored while either a size job or a clear job is running, so only one CacheTask is
    	// started at a time through these two entry points.
    	if(!clearing && !calculating)
    	{
			calculating = true;
			
			if(cacheTask == null)
			{
				cacheTask = new CacheTask();
			}
			
			cacheTask.setLabel(label);
			cacheTask.execute(new Integer[]{0});
    	}
    }
    
    public static boolean isCalculating()
    {
    	return calculating;
    }
    
    public static boolean isClearing()
    {
    	return clearing;
    }
    
    public static void clearCache(TextView label)
    {
    	if(!clearing && !calculating)
    	{
    		clearing = true;
    		
    		if(cacheTask == null)
    		{
    			cacheTask = new CacheTask();
    		}
    		
    		cacheTask.setLabel(label);
			cacheTask.execute(new Integer[]{1});
    	}
    }
    
    /**
     * 只清除图片缓存的文件
     */
    public static void clearImageCache()
    {
    	// Runs on the calling thread, leaves the clearing and calculating flags alone, and removes
    	// only the top-level files of the image folder.
    	try 
		{
    		
    		File image = new File(getCacheDir(CacheManager.Category.IMG));
    		
    		if (image.exists())
    		{
	    		File[] files = image.listFiles();
	    		
	    		for (int i = 0; i < files.length; ++i)
	    		{
					if (!files[i].isDirectory())
					{
						files[i].delete();
					}
	    		}
    		}
    		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    
    public static class Category
    {
        public static final int IMG = 0;
        public static final int AUDIO = 1;
        public static final int VIDEO = 2;
        public static final int DATA = 3;
        public static final int APK = 4;
        public static final int CASH = 7;
        public static final int HEADER = 8;
    }
}
