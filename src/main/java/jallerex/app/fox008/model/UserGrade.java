/*
 * Turns a positional string array into a grade entry with a name, a float grade and two display
 * strings derived from its timestamp. The constructor parses the timestamp, counts the whole
 * 24-hour periods since then with getIntervalDays, and uses that count to pick both the day label
 * and the time text.
 */
package jallerex.app.fox008.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserGrade {
	private String names;
	private String times;
	private float grade;
	private String days;
	private String dates;

	public UserGrade(String[] result) {
		super();
		this.dates = result[4];
		this.names = result[3];
		this.grade = Float.parseFloat(result[2]);

		// In this pattern ".0" is literal text, so the input must end with exactly ".0" after the
		// seconds. Otherwise parsing fails, d stays at the current time, and the row shows the
		// "today" label with the current time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		Date d = new Date();
		try {
			d = sdf.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 计算多少天以前
		int days = getIntervalDays(d);
		// 0 gives the first fixed label and 1 the second. 2 to 7 give the month and day, and more
		// than 7 gives a third fixed label. A date 30 hours in the future yields -1, which also
		// lands on the second label.
		if (days < 2) {
			if (days == 0)
				this.days = "今天";
			else
				this.days = "昨天";
		} else {
			if (days > 7) {
				this.days = "往后";
			} else {
				SimpleDateFormat sdf_md = new SimpleDateFormat("MM-dd");
				this.days = sdf_md.format(d);
			}
		}
		// 七天以上显示日期，否则显示时间
		if (days > 7) {
			SimpleDateFormat sdf_md = new SimpleDateFormat("MM-dd");
			this.times = sdf_md.format(d);
		} else {
			SimpleDateFormat sdf_hm = new SimpleDateFormat("HH:mm");
			this.times = sdf_hm.format(d);
		}
	}

	// 距今的整天数
	private int getIntervalDays(Date thisDate) {
		// Integer division truncates elapsed milliseconds toward zero. It counts 24-hour periods,
		// not calendar days, so 23 hours ago gives 0 even across midnight, and 30 hours ago gives
		// 1.
		return (int) ((new Date().getTime() - thisDate.getTime()) / 24 / 60 / 60 / 1000);
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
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

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
