/*
 * Data holder for one record with plain fields and a list of nested BetMatchDto entries, each
 * holding match identifiers, names and two string arrays. The counters ns, u7, w7, u5 and w5 start
 * at 1 or 0 rather than null, so a fresh object reports numbers until a setter stores null.
 * BetMatchDto.getKi falls back through ki2 to -1, and AWARD_FORMAT is a shared two-decimal number
 * format.
 */
package jallerex.app.fox008.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class DetailDto {
  private Long id;

  private String ct;
  private PassType pt;
  private String ti;
  private String c;
  private String kj;

  private Long ud;
  private String un;

  /**
   * Starts at 1, unlike the four counters below, which start at 0.
   */
  private Integer ns = 1;

  private Integer u7 = 0;
  private Integer w7 = 0;
  private Integer u5 = 0;
  private Integer w5 = 0;

  private List<BetMatchDto> b;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getCt() {
    return ct;
  }

  public void setCt(String ct) {
    this.ct = ct;
  }

  public PassType getPt() {
    return pt;
  }

  public void setPt(PassType pt) {
    this.pt = pt;
  }

  public String getTi() {
    return ti;
  }

  public void setTi(String ti) {
    this.ti = ti;
  }

  public String getC() {
    return c;
  }

  public void setC(String c) {
    this.c = c;
  }

  public String getKj() {
    return kj;
  }

  public void setKj(String kj) {
    this.kj = kj;
  }

  public Long getUd() {
    return ud;
  }

  public void setUd(Long ud) {
    this.ud = ud;
  }

  public String getUn() {
    return un;
  }

  public void setUn(String un) {
    this.un = un;
  }

  public Integer getNs() {
    return ns;
  }

  public void setNs(Integer ns) {
    this.ns = ns;
  }

  public List<BetMatchDto> getB() {
    return b;
  }

  public void setB(List<BetMatchDto> b) {
    this.b = b;
  }

  public Integer getU7() {
    return u7;
  }

  public void setU7(Integer u7) {
    this.u7 = u7;
  }

  public Integer getW7() {
    return w7;
  }

  public void setW7(Integer w7) {
    this.w7 = w7;
  }

  public Integer getU5() {
    return u5;
  }

  public void setU5(Integer u5) {
    this.u5 = u5;
  }

  public Integer getW5() {
    return w5;
  }

  public void setW5(Integer w5) {
    this.w5 = w5;
  }

  /**
   * Non-static inner class, so every instance is tied to an enclosing DetailDto and must be
   * created from one, as outer.new BetMatchDto().
   */
  public class BetMatchDto {
    private Long mid;
    private String mk;
    private String mt;
    private String mwk;
    private String sc;
    private String sn;
    private String hid;
    private String gid;
    private String hn;
    private String gn;
    /**
     * b and b2 are returned by reference, so changes made to a returned array show in this object.
     */
    private String[] b;
    private String[] b2;
    private String bf;
    private Integer ki;
    private Integer ki2;

    public Long getMid() {
      return mid;
    }

    public void setMid(Long mid) {
      this.mid = mid;
    }

    public String getMk() {
      return mk;
    }

    public void setMk(String mk) {
      this.mk = mk;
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


    public String getHid() {
      return hid;
    }

    public void setHid(String hid) {
      this.hid = hid;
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

    public String[] getB() {
      return b;
    }

    public void setB(String[] b) {
      this.b = b;
    }

    /**
     * Never null: ki=3 gives 3; ki null with ki2=5 gives 5; both null give -1 through getKi2.
     */
    public Integer getKi() {
      return ki == null ? getKi2() : ki;
    }

    public void setKi(Integer ki) {
      this.ki = ki;
    }

    public String[] getB2() {
      return b2;
    }

    public void setB2(String[] b2) {
      this.b2 = b2;
    }

    /**
     * An unset ki2 reads as -1, so callers compare with -1 rather than with null.
     */
    public Integer getKi2() {
      return ki2 == null ? -1 : ki2;
    }

    public void setKi2(Integer ki2) {
      this.ki2 = ki2;
    }

    public String getBf() {
      return bf;
    }

    public void setBf(String bf) {
      this.bf = bf;
    }
  }

  /**
   * Shared static DecimalFormat with pattern 0.00, so 3 formats as 3.00 and 2.5 as 2.50;
   * DecimalFormat is not synchronized, so threads that use it at the same time need external
   * locking.
   */
  public final static NumberFormat AWARD_FORMAT = new DecimalFormat("0.00");
}
