/*
 * Runs a queue of lesson video downloads on the Looper it is given, keeping all download state
 * inside handleMessage so the public methods only post messages. enqueueDetail (what 3) resets,
 * groups the schedule's courses by group index, and starts the first file not yet on disk. Each
 * file downloads through HttpManager.downloadRange into a ".bak" file that resumes from its
 * current length. Results come back as what 2 (success) or 4 (failure), and byte counts as what 6.
 * EventBus events report progress, each finished group, the end of the queue and repeated failure.
 * Messages 1 and 7 only check files on disk, and cancel queues 5 to reset.
 */
package com.galmeno.baobao.baby.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import download.DownloadTask;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Schedule.Course;
import com.galmeno.baobao.baby.logic.common.Schedule.Detail;
import com.galmeno.baobao.baby.logic.common.Schedule.Lesson;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;

class VideoDownloadHandler extends Handler
{
    /**
     * Counts failures in a row for the current file. It is cleared on success, on a new detail and
     * after the third failure.
     */
    private int retryCount = 0;

    /**
     * downloadedBytes counts real bytes: resumed .bak lengths, progress increments, and audio_size
     * * 1024 for files already on disk. totalBytes sums the audio_size values unscaled, so
     * postProgressEvent rescales the two differently before comparing them.
     */
    private long downloadedBytes = 0;
    private long totalBytes = 0;

    /**
     * groupCourses holds, per group index, the courses still to fetch. pendingGroups keeps the
     * group order, and its head is the group being downloaded.
     */
    private HashMap<String, LinkedList<Course>> groupCourses = null;
    private LinkedList<String> pendingGroups = null;

    private FileDownloadCallback courseDownloader = null;

    private DownloadTask currentTask = null;
    
    public VideoDownloadHandler(Looper looper)
    {
        super(looper);
        currentTask = null;
    }
    
    synchronized String getFilePath(String coursePath, boolean isTmpFile)
    {
    	if (CommonUtils.isEmpty(coursePath))
    		return null;

    	String finalFilePath = CacheManager.getCacheImagePath(CacheManager.Category.VIDEO, coursePath);
    	
        String newFilePath = finalFilePath + (isTmpFile ? ".bak" : "");
        return newFilePath;
    }

    /**
     * Only the final file counts; a partial ".bak" file does not.
     */
    private boolean isDownloaded(String path)
    {
        return !CommonUtils.isEmpty(path) ? new File(getFilePath(path, false)).exists() : false; 
    }

    private void renameBakFile(String coursePath)
    {
        if (!CommonUtils.isEmpty(coursePath))
        {
            String finalFilePath = getFilePath(coursePath, false);
            String tmpFile = getFilePath(coursePath, true);
            File file = new File(tmpFile);
            if (file.exists())
            {
                file.renameTo(new File(finalFilePath));
            }
        }
    }

    private void postOneLessonOver(String uniqueId)
    {
        LogicScheduleVideoDownloader.OneLessonVideoDownloadOverEvent evt = new LogicScheduleVideoDownloader.OneLessonVideoDownloadOverEvent();
        evt.scheduleId = uniqueId;
        EventBus.getDefault().post(evt);
    }
    
    private void postOneLessonFileExist(String uniqueId, boolean exist)
    {
    	LogicScheduleVideoDownloader.OneLessonVideoFileExistEvent evt = new LogicScheduleVideoDownloader.OneLessonVideoFileExistEvent();
        evt.scheduleId = uniqueId;
        evt.exists = exist;
        EventBus.getDefault().post(evt);
    }

    private void postScheduleFileExist(String unique_id, boolean exist)
    {
    	LogicScheduleVideoDownloader.ScheduleVideoFileExistEvent evt = new LogicScheduleVideoDownloader.ScheduleVideoFileExistEvent();
        evt.scheduleId = unique_id;
        evt.exists = exist;
        EventBus.getDefault().post(evt);
    }
    
    private void postDownloadFailed()
    {
    	LogicScheduleVideoDownloader.DownloadFailedEvent evt = new LogicScheduleVideoDownloader.DownloadFailedEvent();
        evt.setMessage("1");
        EventBus.getDefault().post(evt);
    }
    
    /**
     * True only when the final file of every course exists. A null lesson gives false, and a
     * lesson with an empty course array gives true, since the loop ends with i equal to len, both
     * 0.
     */
    private boolean isLessonDownloaded(Lesson lesson)
    {
    	boolean exist = false;
    	
    	if (null != lesson)
    	{
    		int i = 0;
    		int len = lesson.course.length;
    		
    		for (i = 0; i < len; ++i)
    		{
    			if (!isDownloaded(lesson.course[i].audio_url))
    			{
    				break;
    			}
    		}
    		
    		if (i == len)
    		{
    			// 说明课时中的所有课程都下载好了
    			exist = true;
    		}
    	}
    	
    	return exist;
    }
    
    /**
     * Resumes from the temp file. Its length is the range start, and it is also added to
     * downloadedBytes so progress includes bytes kept from earlier attempts.
     */
    private void startDownload(String group_index, String url)
    {
    	String tmpFilePath = getFilePath(url, true);
        long offset = 0;
        if (!CommonUtils.isEmpty(tmpFilePath))
        {
            File file = new File(tmpFilePath);
            if (file.exists())
            {
                offset = file.length();
                downloadedBytes += offset;
            }
        }

        // The handle is kept so reset can cancel it. The group index goes along with the request,
        // and messages 2 and 4 expect both url and group_index back.
        currentTask = HttpManager.getInstance().downloadRange(url, courseDownloader, offset, group_index);
    }
    
    /**
     * Advances the queue. It is called with nulls to start a fresh queue, or with the group and
     * url of a finished file, which is then removed from its group; an emptied group is dropped
     * and announced. It then walks from the head group, counting and dropping courses already on
     * disk and any group they empty. Finally it starts the first missing file, or posts
     * DownloadOverEvent when no group remains.
     */
    private void onCourseFinished(String group_index, String url)
    {
        // Nothing is left to do: either no group is pending or no course list remains.
        if (0 == pendingGroups.size() || 0 == groupCourses.size())
        {
            // 退出条件，上一个分组下载完或者没有任何分组
            EventBus.getDefault().post(new LogicScheduleVideoDownloader.DownloadOverEvent());
            return;
        }

        if (!CommonUtils.isEmpty(group_index))
        {
	        // new FileDownloadCallback()传过来的参数值
	        LinkedList<Course> courses = groupCourses.get(group_index);
	        if (null != courses)
	        {
	            // 把已下载完的课程移除掉
	            for (int i = 0; i < courses.size(); ++i)
	            {
	                if (url.equals(courses.get(i).audio_url))
	                {
	                    courses.remove(i);
	                    break;
	                }
	            }
	        }
	        
	        if (null == courses || 0 == courses.size())
	        {
	            pendingGroups.remove(group_index);
	            groupCourses.remove(group_index);
	            
	            postOneLessonOver(group_index);
	            
	            if (pendingGroups.size() == 0)
	            {
	            	// 退出条件，所有分组下载完
	            	EventBus.getDefault().post(new LogicScheduleVideoDownloader.DownloadOverEvent());
	            	return;
	            }
	        }
        }

        // 下载下一个课程
        String nextUrl = null;
                
        String group_index_next = pendingGroups.get(0);
        // 准备下载下一个
        while (!CommonUtils.isEmpty(group_index_next))
        {
            LinkedList<Course> courses = groupCourses.get(group_index_next);
            while (courses.size() > 0)
            {
                if (!isDownloaded(courses.get(0).audio_url))
                {
                    nextUrl = courses.get(0).audio_url;
                    break;
                }

                // A course already on disk still counts toward progress, scaled from audio_size to
                // bytes by 1024.
                downloadedBytes += Long.valueOf(courses.get(0).audio_size) * 1024;
                postProgressEvent();
                courses.remove(0);
            }
            
            
            if (courses.size() == 0)
            {
                groupCourses.remove(group_index_next);
                pendingGroups.remove(0);
                
                // 一个课时结束了
                postOneLessonOver(group_index_next);

            	if (pendingGroups.size() == 0)
            	{
            		// 退出条件，参见上面的解释
                    EventBus.getDefault().post(new LogicScheduleVideoDownloader.DownloadOverEvent());
            		return;
            	}
                
                group_index_next = pendingGroups.get(0);
            }
            else
            {
                break;
            }
        }
        
        startDownload(group_index_next, nextUrl);
    }
    
    /**
     * Answered on the handler thread with a ScheduleVideoFileExistEvent keyed by the schedule's
     * unique_id.
     */
    public void checkScheduleDownloaded(Detail sche)
    {
        if (null != sche && null != sche.group && 0 != sche.group.length)
        {
        	Message msg = obtainMessage();
        	msg.what = 7;
            Bundle b = new Bundle();
            b.putSerializable("sche", sche);
            msg.setData(b);
            sendMessage(msg);
        }
    }

    /**
     * Handled as message 3, which drops any download in progress and starts this detail from
     * scratch.
     */
    public void enqueueDetail(Detail detail)
    {
        if (null != detail)
        {
            Message msg = obtainMessage();
            msg.what = 3;
            Bundle b = new Bundle();
            b.putSerializable("detail", detail);
            msg.setData(b);
            sendMessage(msg);
        }
    }
    
    /**
     * Calls with an empty group index or url send nothing, so such a result never advances or
     * retries the queue.
     */
    public void sendDownloadResult(String group_index, String url, boolean success)
    {
        if (!CommonUtils.isEmpty(group_index) && !CommonUtils.isEmpty(url))
        {
            Message msg = obtainMessage();
            msg.what = success ? 2 : 4;
            Bundle b = new Bundle();
            msg.setData(b);
            b.putString("url", url);
            b.putString("group_index", group_index);
            sendMessage(msg);
        }
    }
    
    /**
     * progress is a byte increment added to downloadedBytes, not a percentage.
     */
    void sendProgress(int progress)
    {
    	Message msg = obtainMessage();
        msg.what = 6;
        msg.arg1 = progress;
        sendMessage(msg);
    }
    
    /**
     * Scales both counts to one unit. For example, audio_size "2048" gives a total of 2048 / 1000
     * = 2.05. Skipping that file adds 2048 * 1024 = 2097152 bytes, so down is 2.10, which is
     * clamped to 2.05, and the percent is 100. The percent is truncated, not rounded.
     */
    private void postProgressEvent()
    {
    	LogicScheduleVideoDownloader.VideoDownloadProgressEvent progressEvent = new LogicScheduleVideoDownloader.VideoDownloadProgressEvent();
        DecimalFormat df = new DecimalFormat("###0.00");
        
        double down = downloadedBytes / 1000.0f / 1000.0f;
        double total = totalBytes / 1000.0f;

        if(down > total)
        {
        	down = total;
        }
        progressEvent.downloaded = df.format(down);
        progressEvent.total = df.format(total);
        String percent = ((int)(down / total * 100)) + "";
        progressEvent.percent = percent;
        EventBus.getDefault().post(progressEvent);
    }
    
    /**
     * pendingGroups is left as it is, but with groupCourses null, the success case ignores any
     * result that arrives after reset.
     */
    private void reset()
    {
    	retryCount = 0;
    	
    	if (currentTask != null)
    	{
    		currentTask.cancel();
    		currentTask = null;
    	}
    	
        groupCourses = null;
        if (courseDownloader != null)
        {
            courseDownloader.release();
        }
        courseDownloader = null;
        downloadedBytes = 0;
        totalBytes = 0;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Message codes: 1 lesson check, 2 file done, 3 new detail, 4 file failed, 5 reset, 6
        // progress bytes, 7 schedule check.
        switch (message.what)
        {
            case 1:
            	// 检查课程是否已经下载
            	if (null != message.getData())
                {
                	Schedule.Lesson lesson = (Schedule.Lesson)message.getData().getSerializable("les");
                    if (lesson != null)
                    {
                    	postOneLessonFileExist(lesson.gourp_index, isLessonDownloaded(lesson));
                    }
                }
                break;
            
            case 2:
                // 一个课程下载完了
            	// courseDownloader回调获得 
                retryCount = 0;
                Bundle b = message.getData();
                if (b != null && groupCourses != null && pendingGroups != null)
                {
                    String url = b.getString("url");
                    String group_index = b.getString("group_index");
                    // The temp file is renamed first so the finished course counts as downloaded
                    // in later on-disk checks.
                    renameBakFile(url);
                    onCourseFinished(group_index, url);
                }
                break;

            case 3:
                // 把以前未完成的任务取消
            	reset();
                Bundle detailData = message.getData();
                if (detailData != null)
                {
                    Detail detail = (Detail) detailData.getSerializable("detail");
                    if (null != detail && null != detail.group && 0 != detail.group.length)
                    {
                        groupCourses = new HashMap<String, LinkedList<Course>>();
                        pendingGroups = new LinkedList<String>();

                        for (Schedule.Lesson lesson : detail.group)
                        {
                        	if (null != lesson.course && 0 != lesson.course.length)
                        	{
     	                        // Lessons that share a gourp_index add to one course list.
     	                        LinkedList<Course> courses = groupCourses.get(lesson.gourp_index);
     	                        if (null == courses)
     	                        {
     	                            courses = new LinkedList<Course>();
     	                            groupCourses.put(lesson.gourp_index, courses);
     	                        }
     	
     	                        for (Course course : lesson.course)
     	                        {
     	                        	// Courses without both a size and a url are neither queued nor
     	                        	// counted in totalBytes.
     	                        	if (!CommonUtils.isEmpty(course.audio_size) && !CommonUtils.isEmpty(course.audio_url))
     	                        	{
	     	                            totalBytes += Long.valueOf(course.audio_size);
	                                    courses.add(course);
     	                        	}
     	                        }
     	
     	                        if (courses.size() == 0)
     	                        {
     	                            groupCourses.remove(lesson.gourp_index);
     	                        }
     	                        else
     	                        {
     	                        	pendingGroups.add(lesson.gourp_index);
     	                        }
                        	}
                        }

                        if (pendingGroups.size() != 0)
                        {
	                        courseDownloader = new FileDownloadCallback(this);
	                        // Null arguments skip the removal step and start the first missing
	                        // file.
	                        onCourseFinished(null,null);
                        }
                    }
                }
                break;

            case 4:
                retryCount++;
                // Allows three failures in a row. The first two restart the file from its temp
                // length; the third posts DownloadFailedEvent and starts nothing more, leaving the
                // queue as it was.
                if (retryCount >= 3)
                {
                    postDownloadFailed();
                    retryCount = 0;
                }
                else
                {
                    Bundle bundle = message.getData();
                    String url = bundle.getString("url");
                    String group_index = bundle.getString("group_index");
                    startDownload(group_index, url);
                }
                
                break;
                
            case 5:
            	reset();
                break;
                
            case 6:
            	// 更新进度
            	downloadedBytes += message.arg1;
                postProgressEvent();
                break;
            
            case 7:
            	// checkScheduleDownloaded
            	if (null != message.getData())
                {
                	Schedule.Detail sche = (Schedule.Detail)message.getData().getSerializable("sche");
                    if (null != sche && null != sche.group && 0 != sche.group.length)
                    {
                    	// Stops at the first lesson not fully on disk; each lesson is checked as
                    	// in isLessonDownloaded.
                    	boolean exist = true;
                		for (Lesson les : sche.group)
                		{
                			exist = isLessonDownloaded(les);
                    		if (!exist)
                    		{
                    			break;
                    		}
                		}
                		
                		postScheduleFileExist(sche.info.unique_id, exist);
                    }
                }
                
            	break;

            default:
                break;
        }
    }

    /**
     * Drops queued check, result and detail messages so none of them runs after the reset queued
     * by 5. Progress (6) and schedule-check (7) messages already queued still run.
     */
    public void cancel()
    {
        removeMessages(1);
        removeMessages(4);
        removeMessages(3);
        removeMessages(2);
        sendEmptyMessage(5);
    }
}
