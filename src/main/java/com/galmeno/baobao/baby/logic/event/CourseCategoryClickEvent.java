/*
 * Event carrying a category id string and a Condition object of the type nested in
 * PackageOptionCourseList's request, plus the inherited code and message.
 */
package com.galmeno.baobao.baby.logic.event;

import com.galmeno.baobao.baby.logic.request.PackageOptionCourseList;

public class CourseCategoryClickEvent extends BaseEvent {
	/**
	 * Uses the nested Condition type of OptionCourseListRequest and stays null until setCondition
	 * is called.
	 */
	private PackageOptionCourseList.OptionCourseListRequest.Condition condition;
	private String categoryId;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public PackageOptionCourseList.OptionCourseListRequest.Condition getCondition() {
		return condition;
	}

	public void setCondition(PackageOptionCourseList.OptionCourseListRequest.Condition condition) {
		this.condition = condition;
	}
	

}
