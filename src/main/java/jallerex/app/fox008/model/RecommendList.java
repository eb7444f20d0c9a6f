/*
 * Mutable holder for one recommendation entry, read and written through plain getters and setters.
 * It does not implement Serializable, unlike most of its sibling models. The two string arrays can
 * only be read here, and listCache holds any object a caller attaches.
 */
package jallerex.app.fox008.model;

public class RecommendList {
	private Integer id;// 计划Id
	private String c; // 关联竞彩编号
	private String pt; // 串法统一
	private int qb;// 编号
	private String ti; // 内容

	private String rc;// 推介理由
	private String rt;// 推介时间

	private Integer ud;// 计划编辑者id
	private String un;// 计划编辑者
	private int ns;
	private int u5;
	private int w5;

	/**
	 * b and b2 have no setters in this class, so they stay null unless something outside these
	 * accessors fills them.
	 */
	private String[] b;// 推介方案
	private String[] b2;

	/**
	 * Typed as Object, so whatever is stored here must be cast back by the caller that reads it.
	 */
	private Object listCache;

	public Integer getUd() {
		return ud;
	}

	public void setUd(Integer ud) {
		this.ud = ud;
	}

	public String getUn() {
		return un;
	}

	public void setUn(String un) {
		this.un = un;
	}

	public int getNs() {
		return ns;
	}

	public void setNs(int ns) {
		this.ns = ns;
	}

	public int getU5() {
		return u5;
	}

	public void setU5(int u5) {
		this.u5 = u5;
	}

	public int getW5() {
		return w5;
	}

	public void setW5(int w5) {
		this.w5 = w5;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getTi() {
		return ti;
	}

	public void setTi(String ti) {
		this.ti = ti;
	}

	public int getQb() {
		return qb;
	}

	public void setQb(int qb) {
		this.qb = qb;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Object getListCache() {
		return listCache;
	}

	public void setListCache(Object listCache) {
		this.listCache = listCache;
	}

	/**
	 * Both array getters return the stored array itself, not a copy, so writing into the result
	 * changes this object.
	 */
	public String[] getB() {
		return b;
	}

	public String[] getB2() {
		return b2;
	}
}
