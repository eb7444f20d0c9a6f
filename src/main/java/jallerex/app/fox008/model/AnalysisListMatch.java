/*
 * Serializable record of one match, with string fields for identifiers, names and time text, two
 * int arrays and an untyped cache slot. getGroupName derives a label from mt by parsing it under
 * the current year and pairing ZYLib.getWeek's result with the time part. viewGroupName is a
 * separate label that is stored and returned as given, and getYp always returns null.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import jallerex.app.fox008.util.ZYLib;

public class AnalysisListMatch implements Serializable {
   private static final long serialVersionUID = -730968524680804231L;
   private String mk;
   private String mt;
   private String mwk;
   private int[] h5;
   private int[] g5;
   private String gid;
   private String hn;
   private String gn;
   private String hid;
   private String sc;
   private String sn;
   private float maxSP;
   /**
    * Holds any object and is serialized with the record, so a value that is not Serializable makes
    * serialization of the match fail.
    */
   private Object listCache;
   private String viewGroupName;

   public int[] getH5() {
      return h5;
   }

   public int[] getG5() {
      return g5;
   }

   public String getGid() {
      return gid;
   }

   public void setGid(String gid) {
      this.gid = gid;
   }

   public String getHn() {
      return hn;
   }

   public void setHn(String hn) {
      this.hn = hn;
   }

   public String getGn() {
      return gn;
   }

   public void setGn(String gn) {
      this.gn = gn;
   }

   public String getHid() {
      return hid;
   }

   public void setHid(String hid) {
      this.hid = hid;
   }

   public String getSc() {
      return sc;
   }

   public void setSc(String sc) {
      this.sc = sc;
   }

   public String getSn() {
      return sn;
   }

   public void setSn(String sn) {
      this.sn = sn;
   }

   public String getMt() {
      return mt;
   }

   public void setMt(String mt) {
      this.mt = mt;
   }

   public String getMwk() {
      return mwk;
   }

   public void setMwk(String mwk) {
      this.mwk = mwk;
   }

   /**
    * Builds a label from ZYLib.getWeek's result and the time. mt must be non-null and read like
    * MM月dd日 HH:mm. The current year is prefixed, so a date from another year is parsed as this
    * year. If parsing fails, wk stays empty and the label starts with a space. "03月15日 19:30"
    * gives wk + " 19:30".
    */
   public String getGroupName() {
      Calendar calendar = Calendar.getInstance();
      String matchTime = getMt();
      // A new SimpleDateFormat is built on each call; that class is not thread-safe, so a shared
      // instance would need locking.
      DateFormat df = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日" + " " + "HH:mm");
      String wk = "";
      try {
         wk = ZYLib.getWeek(df.parse(calendar.get(Calendar.YEAR) + "年" + matchTime));
      } catch (ParseException e) {
         e.printStackTrace();
      }
      String mt = getMt();
      // The indexOf > 0 check keeps only the second space-separated token, so 03月15日 19:30 becomes
      // 19:30; an mt without a space, or one starting with a space, is used whole.
      if (mt.indexOf(" ") > 0)
         mt = mt.split(" ")[1];
      return wk + " " + mt;
   }

   public void setViewGroupName(String viewGroupName) {
      this.viewGroupName = viewGroupName;
   }

   /**
    * Not derived from mt; it changes only through setViewGroupName.
    */
   public String getViewGroupName() {
      return viewGroupName;
   }

   public String getMk() {
      return mk;
   }

   public void setMk(String mk) {
      this.mk = mk;
   }

   public Object getListCache() {
      return listCache;
   }

   public void setListCache(Object listCache) {
      this.listCache = listCache;
   }

   public List<YapanDto> getYp() {
      return null;
   }
}
