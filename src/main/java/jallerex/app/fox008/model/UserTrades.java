/*
 * Turns one row of string fields into a display record: index 1 is a timestamp, 2 an amount parsed
 * as float, 3 is compared with 收入 to set the in/out flag, and 8 is a name. The constructor then
 * derives a day label and a time label from how many whole days have passed since the timestamp.
 */
package jallerex.app.fox008.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserTrades {

	private String days , times , dates; //[1]
	private String names; //[8]
	private float  grade; //[2]
	private boolean isIn; //[3]
		
	//0000-00-00 00:00:00
	public UserTrades(String[] s){
		dates = s[1];
		names = s[8];
		grade = Float.parseFloat(s[2]);
		isIn  = s[3].equals("收入");	
		
		// The pattern expects a literal ".0" after the seconds; if parsing fails, d keeps the
		// current time, so the day count comes out as 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		Date d = new Date();
		try {
			d = sdf.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Day counts of 0 and 1 get fixed labels, 2 to 7 show MM-dd, and above 7 a third fixed
		// label. The times field shows MM-dd beyond 7 days and HH:mm otherwise.
		int day = getIntervalDays(d);
		if (day < 2){			
			days =  day == 0 ? "今天" : "昨天";
		}  else if (day > 7){
			this.days = "往后";
		}  else {
			SimpleDateFormat sdf_md = new SimpleDateFormat("MM-dd");
			this.days = sdf_md.format(d);
		}
		if (day > 7){
			SimpleDateFormat sdf_md = new SimpleDateFormat("MM-dd");
			times = sdf_md.format(d);			
		} else {
			SimpleDateFormat sdf_hm = new SimpleDateFormat("HH:mm");
			times = sdf_hm.format(d);
		}
	}
	
	/**
	 * Whole days elapsed, truncated by integer division: 47 hours gives 1. A future timestamp
	 * gives 0 or a negative count.
	 */
	private int getIntervalDays(Date thisDate) {
		return (int) ((new Date().getTime() - thisDate.getTime()) / 24 / 60 / 60 / 1000);
	}
	
	public String getNames() {
		return names;
	}
	
	public void setNames(String names) {
		this.names = names;
	}
	
	public float getGrade() {
		return grade;
	}
	
	public void setGrade(float grade) {
		this.grade = grade;
	}
	
	public boolean isIn() {
		return isIn;
	}
	
	public void setIn(boolean isIn) {
		this.isIn = isIn;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
