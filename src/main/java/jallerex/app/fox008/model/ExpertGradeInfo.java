/*
 * Serializable bundle of an expert's statistics: prize totals, hit and return rates, counts, ranks
 * and previous-day ranks, split into all-time, 7-day and 30-day variants, with rt-suffixed fields
 * for a parallel set. Every field is a primitive except nxn. An instance made with new, as
 * ExpertInfoDto.getGradeInfoDG does when none is set, therefore reports 0 for every number and
 * null for nxn. Most accessors are plain, but a few accessors of the rt fields take or return
 * boxed types.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class ExpertGradeInfo implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = -2499554033864518583L;

    /** 记录id */
    private long id;

    /** 总奖金 */
    private double totalPrize;

    /** 命中率 */
    private double winLv;

    /** 回报率 */
    private double prizeLv;

    /** 近7天的命中率 */
    private double winLv7;

    /** 近7天的回报率 */
    private double prizeLv7;

    /** 近30天的命中率 */
    private double winLv30;

    /** 近30天的回报率 */
    private double prizeLv30;

    /** 近7天的命中率(让球) */
    private double winLv7rt;

    /** 近7天的回报率(让球) */
    private double prizeLv7rt;

    /** 近30天的命中率(让球) */
    private double winLv30rt;

    /** 近30天的回报率(让球) */
    private double prizeLv30rt;

    /** 总奖金(近7天) */
    private double totalPrize7;

    /** 总奖金(近30天) */
    private double totalPrize30;


    /** 近7天的总盈利（让球） */
    private double totalPrize7rt;

    /** 总期数 */
    private int totalNums;

    /** 总期数(近7天) */
    private int totalNums7;

    /** 总期数(近30天) */
    private int totalNums30;

    /** 总期数(近7天)(让球) */
    private int totalNums7rt;

    /** 总走水数(近7天)(让球) */
    private long totalZouNums7rt;

    /** 近30天让球总走水 */
    private long totalZouNums30rt;

    /** 近30天让球总中注数 */
    private long totalWonNums30rt;

    /** 近30天让球总期连红数 */
    private long alwayWonDays30rt;

    /** 近30天让球总期数 */
    private int totalNums30rt;


    /** 命中率排名 */
    private int sort;

    /** 近7天排名 */
    private int sort7;

    /** 近30天排名 */
    private int sort30;

    /** 前一天命中率排名 */
    private int lastSort;

    /** 前一天近7天排名 */
    private int lastSort7;

    /** 前一天近30天排名 */
    private int lastSort30;


    /**
     * Only stored and returned; no code here parses or checks it.
     */
    private String nxn;

    /**
     * All-time, 7-day and 30-day counterparts of totalZouNums7rt and totalZouNums30rt, kept as
     * long like the other counters.
     */
    private long totalZouNums;

    private long totalZouNums7;

    private long totalZouNums30;

    /** 总中注数 */
    private long totalWonNums;

    /** 总中注数 */
    private long totalWonNums7;

    /** 总中注数 */
    private long totalWonNums30;

    /** 总期连红数 */
    private long totalAlwayWonDays;

    /** 总期连红数 */
    private long alwayWonDays;

    /** 总期连红数 */
    private long alwayWonDays7;

    /** 总期连红数 */
    private long alwayWonDays30;


    /** 近7天的总中注数（让球） */
    private long totalWonNums7rt;

    /** 近7天的总期连红数（让球） */
    private long alwayWonDays7rt;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getTotalPrize() {
        return totalPrize;
    }

    public void setTotalPrize(double totalPrize) {
        this.totalPrize = totalPrize;
    }

    public double getWinLv() {
        return winLv;
    }

    public void setWinLv(double winLv) {
        this.winLv = winLv;
    }

    /**
     * Rates are plain doubles; nothing here fixes their scale or rounding.
     */
    public double getPrizeLv() {
        return prizeLv;
    }

    public void setPrizeLv(double prizeLv) {
        this.prizeLv = prizeLv;
    }

    public double getWinLv7() {
        return winLv7;
    }

    public void setWinLv7(double winLv7) {
        this.winLv7 = winLv7;
    }

    public double getPrizeLv7() {
        return prizeLv7;
    }

    public void setPrizeLv7(double prizeLv7) {
        this.prizeLv7 = prizeLv7;
    }

    public double getWinLv30() {
        return winLv30;
    }

    public void setWinLv30(double winLv30) {
        this.winLv30 = winLv30;
    }

    public double getPrizeLv30() {
        return prizeLv30;
    }

    public void setPrizeLv30(double prizeLv30) {
        this.prizeLv30 = prizeLv30;
    }

    public double getWinLv7rt() {
        return winLv7rt;
    }

    public void setWinLv7rt(double winLv7rt) {
        this.winLv7rt = winLv7rt;
    }

    public double getPrizeLv7rt() {
        return prizeLv7rt;
    }

    public void setPrizeLv7rt(double prizeLv7rt) {
        this.prizeLv7rt = prizeLv7rt;
    }

    public double getTotalPrize7() {
        return totalPrize7;
    }

    public void setTotalPrize7(double totalPrize7) {
        this.totalPrize7 = totalPrize7;
    }

    public double getTotalPrize30() {
        return totalPrize30;
    }

    public void setTotalPrize30(double totalPrize30) {
        this.totalPrize30 = totalPrize30;
    }

    public double getTotalPrize7rt() {
        return totalPrize7rt;
    }

    public void setTotalPrize7rt(double totalPrize7rt) {
        this.totalPrize7rt = totalPrize7rt;
    }

    /**
     * The totalNums fields are int while the Won and Zou counters are long, so sums that mix them
     * are computed in long.
     */
    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public int getTotalNums7() {
        return totalNums7;
    }

    public void setTotalNums7(int totalNums7) {
        this.totalNums7 = totalNums7;
    }

    public int getTotalNums30() {
        return totalNums30;
    }

    public void setTotalNums30(int totalNums30) {
        this.totalNums30 = totalNums30;
    }

    public int getTotalNums7rt() {
        return totalNums7rt;
    }

    public void setTotalNums7rt(int totalNums7rt) {
        this.totalNums7rt = totalNums7rt;
    }

    public long getTotalWonNums() {
        return totalWonNums;
    }

    public void setTotalWonNums(long totalWonNums) {
        this.totalWonNums = totalWonNums;
    }

    public long getTotalWonNums7() {
        return totalWonNums7;
    }

    public void setTotalWonNums7(long totalWonNums7) {
        this.totalWonNums7 = totalWonNums7;
    }

    public long getTotalWonNums30() {
        return totalWonNums30;
    }

    public void setTotalWonNums30(long totalWonNums30) {
        this.totalWonNums30 = totalWonNums30;
    }

    public long getTotalWonNums7rt() {
        return totalWonNums7rt;
    }

    /**
     * Takes a boxed Integer that is unboxed and widened into the long field, so null throws
     * NullPointerException and values above Integer.MAX_VALUE cannot be passed, while the getter
     * returns long.
     */
    public void setTotalWonNums7rt(Integer totalWonNums7rt) {
        this.totalWonNums7rt = totalWonNums7rt;
    }

    public long getAlwayWonDays() {
        return alwayWonDays;
    }

    public void setAlwayWonDays(long alwayWonDays) {
        this.alwayWonDays = alwayWonDays;
    }

    /**
     * Independent of alwayWonDays; each has its own field and accessors.
     */
    public long getTotalAlwayWonDays() {
        return totalAlwayWonDays;
    }

    public void setTotalAlwayWonDays(long totalAlwayWonDays) {
        this.totalAlwayWonDays = totalAlwayWonDays;
    }

    public long getAlwayWonDays7() {
        return alwayWonDays7;
    }

    public void setAlwayWonDays7(long alwayWonDays7) {
        this.alwayWonDays7 = alwayWonDays7;
    }

    public long getAlwayWonDays30() {
        return alwayWonDays30;
    }

    public void setAlwayWonDays30(long alwayWonDays30) {
        this.alwayWonDays30 = alwayWonDays30;
    }

    public long getTotalZouNums() {
        return totalZouNums;
    }

    public void setTotalZouNums(long totalZouNums) {
        this.totalZouNums = totalZouNums;
    }

    public long getTotalZouNums7() {
        return totalZouNums7;
    }

    public void setTotalZouNums7(long totalZouNums7) {
        this.totalZouNums7 = totalZouNums7;
    }

    public long getTotalZouNums30() {
        return totalZouNums30;
    }

    public void setTotalZouNums30(long totalZouNums30) {
        this.totalZouNums30 = totalZouNums30;
    }

    public int getTotalNums30rt() {
        return totalNums30rt;
    }

    public void setTotalNums30rt(int totalNums30rt) {
        this.totalNums30rt = totalNums30rt;
    }

    public long getTotalWonNums30rt() {
        return totalWonNums30rt;
    }

    public void setTotalWonNums30rt(long totalWonNums30rt) {
        this.totalWonNums30rt = totalWonNums30rt;
    }

    public long getAlwayWonDays7rt() {
        return alwayWonDays7rt;
    }

    public void setAlwayWonDays7rt(long alwayWonDays7rt) {
        this.alwayWonDays7rt = alwayWonDays7rt;
    }

    public long getAlwayWonDays30rt() {
        return alwayWonDays30rt;
    }

    public void setAlwayWonDays30rt(long alwayWonDays30rt) {
        this.alwayWonDays30rt = alwayWonDays30rt;
    }

    public long getTotalZouNums7rt() {
        return totalZouNums7rt;
    }

    public void setTotalZouNums7rt(long totalZouNums7rt) {
        this.totalZouNums7rt = totalZouNums7rt;
    }

    public long getTotalZouNums30rt() {
        return totalZouNums30rt;
    }

    public void setTotalZouNums30rt(long totalZouNums30rt) {
        this.totalZouNums30rt = totalZouNums30rt;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Double getWinLv30rt() {
        return winLv30rt;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setWinLv30rt(Double winLv30rt) {
        this.winLv30rt = winLv30rt;
    }

    /**
     * Same boxing as getWinLv30rt, so the result is never null.
     */
    public Double getPrizeLv30rt() {
        return prizeLv30rt;
    }

    /**
     * Same as setWinLv30rt: a null argument throws NullPointerException.
     */
    public void setPrizeLv30rt(Double prizeLv30rt) {
        this.prizeLv30rt = prizeLv30rt;
    }

    /**
     * Previous-day ranks sit beside sort, sort7 and sort30; nothing here relates the two sets, and
     * both are stored as given.
     */
    public int getLastSort() {
        return lastSort;
    }

    public void setLastSort(int lastSort) {
        this.lastSort = lastSort;
    }

    public int getLastSort7() {
        return lastSort7;
    }

    public void setLastSort7(int lastSort7) {
        this.lastSort7 = lastSort7;
    }

    public int getLastSort30() {
        return lastSort30;
    }

    public void setLastSort30(int lastSort30) {
        this.lastSort30 = lastSort30;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort7() {
        return sort7;
    }

    public void setSort7(int sort7) {
        this.sort7 = sort7;
    }

    public int getSort30() {
        return sort30;
    }

    public void setSort30(int sort30) {
        this.sort30 = sort30;
    }

    public String getNxn() {
        return nxn;
    }

    public void setNxn(String nxn) {
        this.nxn = nxn;
    }
}
