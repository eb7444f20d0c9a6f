/*
 * Builds a purchase or recommendation record from positional strings, given as an array or a list;
 * isBuy selects the layout. Both constructors then apply the same timestamp rules as UserGrade to
 * produce a day label and a time text. A change to that logic must be repeated in both
 * constructors to keep array and list input consistent.
 */
package jallerex.app.fox008.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserRecommend {
	long uId;
	String name;
	String dates;
	String userName;// 购买时有
	boolean isZJ;
	String days;
	String times;

	/**
	 * With isBuy true, index 1 is the date, 3 the buyer name and 5 the flag. Otherwise index 5 is
	 * the date, and userName stays null and isZJ false.
	 */
	public UserRecommend(String[] result, boolean isBuy) {
		super();

		if (isBuy) {// 购买记录的标记
			this.uId = Long.parseLong(result[0]);
			this.name = result[2];
			this.dates = result[1];
			this.userName = result[3];
			// Boolean.parseBoolean is true only for "true" in any letter case; "1" or "yes" give
			// false.
			this.isZJ = Boolean.parseBoolean(result[5]);
		} else {
			this.uId = Long.parseLong(result[0]);
			this.name = result[2];
			this.dates = result[5];
		}
		// ".0" is literal, so a timestamp without it fails to parse and falls back to the current
		// time, which shows the first label with the current hour and minute.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		Date d = new Date();
		try {
			d = sdf.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 计算多少天以前
		int days = getIntervalDays(d);
		// Bucket by elapsed whole days: 0 and 1 get fixed labels, 2 to 7 show the month and day,
		// and more than 7 gets a third fixed label. For example, 3 days ago shows the month and
		// day for that date.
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

	/**
	 * Same field mapping as the array constructor, but reading through List.get, so a short list
	 * throws IndexOutOfBoundsException instead.
	 */
	public UserRecommend(ArrayList<String> value, boolean isBuy) {
		if (isBuy) {// 购买记录的标记
			this.uId = Long.parseLong(value.get(0));
			this.name = value.get(2);
			this.dates = value.get(1);
			this.userName = value.get(3);
			this.isZJ = Boolean.parseBoolean(value.get(5));
		} else {
			this.uId = Long.parseLong(value.get(0));
			this.name = value.get(2);
			this.dates = value.get(5);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		Date d = new Date();
		try {
			d = sdf.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 计算多少天以前
		int days = getIntervalDays(d);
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
		// Past seven days the time string also falls back to the month and day, so both display
		// strings can carry the same date.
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
		// Truncating division counts full 24-hour spans, not calendar days, so 47 hours ago still
		// counts as 1.
		return (int) ((new Date().getTime() - thisDate.getTime()) / 24 / 60 / 60 / 1000);
	}

	public String getName() {
		return name;
	}

	public String getDates() {
		return dates;
	}

	public String getDays() {
		return days;
	}

	public String getTimes() {
		return times;
	}

	public boolean getIsZJ() {
		return isZJ;
	}

	public String getUserName() {
		return userName;
	}

	public long getuId() {
		return uId;
	}
}
