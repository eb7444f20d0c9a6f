/*
 * Read-only holder whose getters for g, h and pk replace null with an empty string, while getPv
 * may return null and getHu and getGu box their ints.
 */
package jallerex.app.fox008.model;

public class YapanDto {
	private String g;
	private int gu;
	private String h;
	private int hu;
	private String pk;
	private String pv;

	public String getH() {
		return h == null ? "" : h;
	}

	public String getPk() {
		return pk == null ? "" : pk;
	}

	public String getPv() {
		return pv;
	}
	
	public String getG() {
		return g == null ? "" : g;
	}

	public Integer getHu() {
		return hu;
	}

	public Integer getGu() {
		return gu;
	}

}
