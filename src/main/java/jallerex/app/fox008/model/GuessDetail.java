/*
 * Read-only record of one placed guess, with its question, stake grade, possible reward, match
 * names, outcome and creation time in epoch milliseconds; getTimeStr turns that time into a short
 * label by way of getIntervalDays.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GuessDetail implements Serializable {
    private static final long serialVersionUID = -1830381052499957503L;
    private long id;
    private long userId;
    private String question;
    private double payGrade;
    /**
     * Boxed like won, so either can hold null, which the primitive payGrade cannot.
     */
    private Double rewardGrade;
    private long createTime;
    private String homeName;
    private String guestName;
    private Boolean won;
    private String guessItem;
    private boolean modified;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }


    public String getQuestion() {
        return question;
    }

    public double getPayGrade() {
        return payGrade;
    }

    public Double getRewardGrade() {
        return rewardGrade;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getGuestName() {
        return guestName;
    }

    public Boolean getWon() {
        return won;
    }

    public String getGuessItem() {
        return guessItem;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Counts whole 24-hour spans since the given date, truncated by integer division: a guess made
     * 47 hours ago gives 1, and one made at 23:00 yesterday, read at 08:00, gives 0.
     */
    private int getIntervalDays(Date thisDate) {
        return (int) ((new Date().getTime() - thisDate.getTime()) / 24 / 60 / 60 / 1000);
    }

    public String getTimeStr() {
        Date date = new Date(createTime);
        int days = getIntervalDays(date);
        String temp;
        // 0 gives 今天, 1 gives 昨天, 2 to 7 give the month and day, and anything above 7 gives 往后.
        if (days < 2) {
            if (days == 0) {
                temp = "今天";
            } else {
                temp = "昨天";
            }
        }else if (days > 7){
        	temp = "往后";
		} else {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            temp = formatter.format(date);
        }
        return temp;
    }
}
