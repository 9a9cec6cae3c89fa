/*
 * One calendar cell: day, month and year as strings, with boolean flags for display and marks.
 */
package com.fenrarel.entity;

public class CalendarProtocol {

	public String day;

	public String month;

	public String year;

	public boolean isShow;
	//点中
	public boolean isChecked;

	public boolean isSign;

	public boolean isMissions;

	public boolean isBks;

	public boolean isToday;

}
