/*
 * Flattens data from the public, custom and single-course schedule managers into one ordered list
 * of PageItem rows for the first page. On its first getInstance call the singleton registers
 * itself on the EventBus. After that, each list event from those managers whose message is "0"
 * rebuilds the rows, and every such event, failed or not, is followed by a FirstPageDataEvent.
 * Rows are rebuilt in a fixed order: public schedules, custom evaluations, custom no-course,
 * custom and single-course infos, and finally the single-course no-course row. removeItem deletes
 * a row here and from the manager that owns it.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Help;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Summary;
import com.galmeno.baobao.baby.logic.event.BaseEvent;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogicFirstPageDataMgr {
	public static class FirstPageDataEvent extends BaseEvent{
	}
	
	public static class PageItem {
		public String type;// 1:公开课 2：选修 3：自选
		public String title;// 最顶上的标题
		public Summary summary; // 公开课的总结计划
		public Schedule.NoCourse noCourse; // 未开课记录
		public Schedule.Info info; // 普通课程
		public String subtitle; // 评价底部的二级标题
		public List<Eval.NewEval> evals; // 评价
		public Help tips; // 提示
	}
	
	private static LogicFirstPageDataMgr instance = new LogicFirstPageDataMgr();
	private static boolean isRegisted = false;
	
	private List<PageItem> items;
	
	public static LogicFirstPageDataMgr getInstance() {
		if (!isRegisted) {
			EventBus.getDefault().register(instance);
			isRegisted = true;
		}
		return instance;
	}
	
	public boolean isSingleCourseLoading() {
		return LogicSingleCourseScheduleListMgr.getInstance().isLoading();
	}
	
	public void removeItem(int position) {
		// A null list or an out-of-range position is ignored.
		if (items != null && position >= 0 && position < items.size()) {
			PageItem item = items.get(position);
			// CustomInfo rows go back to the custom manager; any other row, including one with no
			// info, is handed to the single-course manager.
			if (item.info instanceof Schedule.CustomInfo) {
				LogicCustomScheduleListMgr.getInstance().removeCustomInfo((Schedule.CustomInfo) item.info);
			} else {
				LogicSingleCourseScheduleListMgr.getInstance().removeScheduleInfo(item.info);
			}
			items.remove(position);
		}
	}
	
	public List<PageItem> getItems() {
		// Returns the live list, which later rebuilds clear and refill in place; it is null before
		// the first successful rebuild and after clear.
		return items;
	}
	
	private List<PageItem> buildItems() {
		if (items == null) {
			items = new LinkedList<LogicFirstPageDataMgr.PageItem>();
		}
		// The same list object is reused, so a reference obtained earlier from getItems sees its
		// contents replaced.
		items.clear();

		List<Schedule.CommonInfo> publicList = LogicPublicScheduleMgr.getInstance()
				.getScheduleList();

		if (publicList != null && publicList.size() > 0) {

			// The first public row carries the group header (title, summary, noCourse); the
			// following rows carry only info, e.g. 3 public schedules give 3 type "1" rows with
			// only the first titled.
			PageItem item = new PageItem();
			item.title = LogicPublicScheduleMgr.getInstance().getTitle();
			item.info = publicList.get(0);
			item.type = "1";
			item.summary = LogicPublicScheduleMgr.getInstance().getSummary();
			item.noCourse = LogicPublicScheduleMgr.getInstance().getNoCourse();
			items.add(item);

			for (int i = 1; i < publicList.size(); i++) {

				PageItem itemChild = new PageItem();
				itemChild.info = publicList.get(i);
				itemChild.type = "1";
				items.add(itemChild);

			}

		} else {
			// With no public schedules, a single titled no-course row takes their place if the
			// manager has one.
			Schedule.NoCourse nocourse = LogicPublicScheduleMgr.getInstance()
					.getNoCourse();
			if (nocourse != null) {

				PageItem item = new PageItem();
				item.title = LogicPublicScheduleMgr.getInstance().getTitle();
				item.type = "1";
				item.noCourse = nocourse;
				items.add(item);

			}
		}

		List customInfos = LogicCustomScheduleListMgr.getInstance()
				.getCustomInfos();
		List<Eval.NewEval> evals = LogicCustomScheduleListMgr.getInstance()
				.getEvals();

		List scheduleInfos = LogicSingleCourseScheduleListMgr
				.getInstance().getScheduleInfos();

		Schedule.NoCourse customNoCourse = LogicCustomScheduleListMgr.getInstance()
				.getNoCourse();
		Schedule.NoCourse singleNoCourse = LogicSingleCourseScheduleListMgr
				.getInstance().getNoCourse();

		if (evals != null && evals.size() > 0) {
			// Evaluations form one type "2" row whose subtitle comes from getEvalBg.
			PageItem item = new PageItem();
			item.title = LogicCustomScheduleListMgr.getInstance().getTitle();
			item.type = "2";
			item.evals = evals;

			item.subtitle = LogicCustomScheduleListMgr.getInstance()
					.getEvalBg();
			items.add(item);
		}

		if (customNoCourse != null) {
			PageItem item = new PageItem();
			item.title = LogicCustomScheduleListMgr.getInstance().getTitle();
			item.type = "2";
			item.noCourse = customNoCourse;
			items.add(item);
		}

		// Custom infos come first, then single-course infos, merged into one type "2" group, e.g.
		// 2 custom and 1 single give 3 rows with only the first titled.
		List selectedItems = new LinkedList<Schedule.Info>();
		if ((customInfos != null && customInfos.size() > 0)
				|| (scheduleInfos != null && scheduleInfos.size() > 0)) {

			for (int i = 0; i < (customInfos != null ? customInfos.size() : 0); i++) {
				selectedItems.add(customInfos.get(i));
			}

			for (int i = 0; i < (scheduleInfos != null ? scheduleInfos.size()
					: 0); i++) {
				selectedItems.add(scheduleInfos.get(i));
			}
		}

		if (selectedItems.size() > 0) {

			PageItem item = new PageItem();
			item.title = LogicCustomScheduleListMgr.getInstance().getTitle();
			item.info = (selectedItems != null && selectedItems.size() > 0) ? ((Schedule.Info) selectedItems
					.get(0)) : null;
			item.type = "2";
			items.add(item);

			for (int i = 1; i < (selectedItems != null ? selectedItems.size()
					: 0); i++) {
				PageItem itemChild = new PageItem();
				itemChild.info = (Schedule.Info) selectedItems.get(i);
				itemChild.type = "2";
				items.add(itemChild);
			}
		}

		if (singleNoCourse != null) {
			// This row is type "3", but its title is taken from the custom manager.
			PageItem item = new PageItem();
			item.title = LogicCustomScheduleListMgr.getInstance().getTitle();
			item.type = "3";
			item.noCourse = singleNoCourse;
			items.add(item);
		}

		return items;
	}
	
	private void postDataEvent() {
		// post event
		FirstPageDataEvent event = new FirstPageDataEvent();
		EventBus.getDefault().post(event);
	}
	
	@Subscribe
	public void onRecvPublicSchedule(LogicPublicScheduleMgr.PublicScheduleListEvent event) {
		// A failed update skips the rebuild and keeps the previous rows, but the data event is
		// still posted so listeners can react.
		if ("0".equals(event.getMessage())) {
			buildItems();
		}
		postDataEvent();
	}
	

	@Subscribe
	public void onRecvCustomSchedule(LogicCustomScheduleListMgr.CustomScheduleListEvent event) {
		if ("0".equals(event.getMessage())) {
			buildItems();
		}
		postDataEvent();
	}

	@Subscribe
	public void onRecvSingleCourseSchedule(LogicSingleCourseScheduleListMgr.SingleCourseScheduleListEvent event) {
		if ("0".equals(event.getMessage())) {
			buildItems();
		}
		postDataEvent();
	}
	
	/**
	 * Leaves items null, so getItems returns null until the next successful rebuild.
	 */
	public void clear() {
		if (items != null) {
			items.clear();
		}
		
		items = null;
	}
}
