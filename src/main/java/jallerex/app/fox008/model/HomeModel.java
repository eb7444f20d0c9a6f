/*
 * Builds the flat item list for one home screen from an array of slide images and four arrays of
 * recommendations. getList tags each item with a type string and two title codes, marks the first
 * item of each recommendation group so a heading can be shown, and appends the groups in a fixed
 * order. HomeList is the shared abstract base that lets slides and recommendations sit in one
 * list; SlideImg and Recommend are inner, non-static classes, so each instance needs an enclosing
 * HomeModel. The type strings are public, static and not final, so changing one affects every
 * later getList call.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModel implements Serializable {
    private static final long serialVersionUID = -1609566880471910433L;
    private SlideImg[] slideImg;
    private SlideImg[] infoImg;
    private Recommend[] ypRecommend;
    private Recommend[] sfRecommend;
    private Recommend[] ypFreeRecommend;
    private Recommend[] sfFreeRecommend;

    /**
     * Type tags stored in pType; silde marks slide items, while news is not used by getList.
     */
    public static String silde = "1001";
    public static String news = "1002";
    /**
     * The four recommendation tags are HTML font markup, so each serves both as display text and
     * as the pType key for its group.
     */
    public static String yp = "<font color=\"#444444\">稳盈</font><font color=\"#B3B3B3\">/亚盘</font>";						//Pan
    public static String sf = "<font color=\"#444444\">稳盈</font><font color=\"#B3B3B3\">/单关</font>";						//SingleVS
    public static String ypfree = "<font color=\"#444444\">免费</font><font color=\"#B3B3B3\">/亚盘</font>";			//PanFree
    public static String sffree = "<font color=\"#444444\">免费</font><font color=\"#B3B3B3\">/单关</font>";				//SingleVSFree

    /**
     * Appends slides, then yp, sf, ypfree and sffree recommendations, mutating each item in place.
     * All five arrays must be non-null, since a for-each over null throws NullPointerException; an
     * empty array adds nothing and sets no heading. Calling it twice adds the same objects again
     * and reapplies the same values.
     */
    public ArrayList<HomeList> getList(){
    	// Position within the current group, reset before each loop; only the value 0 matters, to
    	// flag the first item.
    	int a = 0;
    	
    	ArrayList<HomeList> list = new ArrayList<HomeList>();
    	// Slides get only their type tag; their title codes stay at the default 0.
    	for (SlideImg slideImgItem : getSlideImg()) {
    		slideImgItem.setPType(silde);
    		list.add(slideImgItem);
		}
    	a = 0;
    	// A group of three gives one item with mustTitle true and three items tagged yp with codes
    	// 8 and 2, matching the 8 and 2 codes noted on HomeList.
    	for (Recommend recommendItem : getYpRecommend()) {
    		if(a == 0)
    			recommendItem.setMustTitle(true);
    		a++;
    		recommendItem.setPType(yp);
    		// Each recommendation points to itself as its current recommendation.
    		recommendItem.setNowRecommend(recommendItem);
    		recommendItem.setTitleYP(8);
    		recommendItem.setTitleRT(2);
    		list.add(recommendItem);
		}
    	a = 0;
    	// Same steps as the yp group, with codes 1 and 2.
    	for (Recommend recommendItem : getSfRecommend()) {
    		if(a == 0)
    			recommendItem.setMustTitle(true);
    		a++;
    		recommendItem.setPType(sf);
    		recommendItem.setNowRecommend(recommendItem);
    		recommendItem.setTitleYP(1);
    		recommendItem.setTitleRT(2);
    		list.add(recommendItem);
		}
    	a = 0;
    	// The item is added before its codes are set; since the list holds the same object, the
    	// codes still show when the list is read.
    	for (Recommend recommendItem : getYpFreeRecommend()) {
    		if(a == 0)
    			recommendItem.setMustTitle(true);
    		a++;
    		recommendItem.setPType(ypfree);
    		recommendItem.setNowRecommend(recommendItem);
    		list.add(recommendItem);
    		recommendItem.setTitleYP(8);
    		recommendItem.setTitleRT(3);
		}
    	a = 0;
    	// Same steps as the ypfree group, with codes 1 and 3.
    	for (Recommend recommendItem : getSfFreeRecommend()) {
    		if(a == 0)
    			recommendItem.setMustTitle(true);
    		a++;
    		recommendItem.setPType(sffree);
    		recommendItem.setNowRecommend(recommendItem);
    		list.add(recommendItem);
    		recommendItem.setTitleYP(1);
    		recommendItem.setTitleRT(3);
		}
		
		return list;
    	
    }
    
    
    public SlideImg[] getSlideImg() {
        return slideImg;
    }

    public void setSlideImg(SlideImg[] slideImg) {
        this.slideImg = slideImg;
    }

    public SlideImg[] getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(SlideImg[] infoImg) {
        this.infoImg = infoImg;
    }

    public Recommend[] getYpRecommend() {
        return ypRecommend;
    }

    public void setYpRecommend(Recommend[] ypRecommend) {
        this.ypRecommend = ypRecommend;
    }

    public Recommend[] getSfRecommend() {
        return sfRecommend;
    }

    public void setSfRecommend(Recommend[] sfRecommend) {
        this.sfRecommend = sfRecommend;
    }

    public Recommend[] getYpFreeRecommend() {
        return ypFreeRecommend;
    }

    public void setYpFreeRecommend(Recommend[] ypFreeRecommend) {
        this.ypFreeRecommend = ypFreeRecommend;
    }

    public Recommend[] getSfFreeRecommend() {
        return sfFreeRecommend;
    }

    public void setSfFreeRecommend(Recommend[] sfFreeRecommend) {
        this.sfFreeRecommend = sfFreeRecommend;
    }
    
    /**
     * Common base for home list items: holds the heading flag, title codes, the current
     * recommendation and an untyped cache slot, and leaves type, URL, id, title and c text to
     * subclasses; getLink gives an empty string unless overridden.
     */
    public abstract class HomeList implements Serializable {
        private static final long serialVersionUID = 561439399518433369L;
    	private Object listCache;
    	private Recommend nowRecommend;
    	
    	
    	private int TitleYP;					// 1单关 8亚盘
    	private int TitleRT;					// 2稳盈   3免费
    	
		private boolean mustTitle;
    	public boolean isMustTitle() {
			return mustTitle;
		}
		public void setMustTitle(boolean mustTitle) {
			this.mustTitle = mustTitle;
		}

    	
    	public Recommend getNowRecommend() {
			return nowRecommend;
		}
		public void setNowRecommend(Recommend nowRecommend) {
			this.nowRecommend = nowRecommend;
		}
		
		public Object getListCache() {
			return listCache;
		}
		public void setListCache(Object listCache) {
			this.listCache = listCache;
		}
		
		public void setTitleYP(int TitleYP){
			this.TitleYP = TitleYP;
		}
		public int getTitleYP(){
			return TitleYP;
		}
		public void setTitleRT(int TitleRT){
			this.TitleRT = TitleRT;
		}
		public int getTitleRT(){
			return TitleRT;
		}
		
		public String getLink(){
			return "";
		}
		public abstract String getPType();
		public abstract String getUrl();
		public abstract long getId();
		public abstract String getTi();
		public abstract String getC();
    }
    
    
    public class SlideImg extends HomeList implements Serializable {
        private static final long serialVersionUID = 3233074481950327178L;
        private long id;
        private String src;
        private String ti;
        private String type;
        
        private String url;
        
        public String getPType() {
			return pType;
		}
		public void setPType(String pType) {
			this.pType = pType;
		}

		private String pType;


        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        /**
         * Returns src, not url; the url field is reached only through getLink.
         */
        public String getUrl() {
            return src;
        }

        public void setUrl(String url) {
            this.url = url;
        }
		public String getLink() {
			return url;
		}
        public String getTi() {
            return ti;
        }

        public void setTi(String ti) {
            this.ti = ti;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The c text for a slide is its type field.
         */
        public String getC() {
            return getType();
        }
    }

    public class Recommend extends HomeList implements Serializable {
        private static final long serialVersionUID = 6816781281807039659L;
        private long id;
        private int qb;
        private String ti;
        private String c;
        private String un;
        private int ud;
        private int w5;
        private int u5;
        private int ns;
        
        public String getPType() {
			return pType;
		}
		public void setPType(String pType) {
			this.pType = pType;
		}

		private String pType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getQb() {
            return qb;
        }

        public void setQb(int qb) {
            this.qb = qb;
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

        public String getUn() {
            return un;
        }

        public void setUn(String un) {
            this.un = un;
        }

        public int getUd() {
            return ud;
        }

        public void setUd(int ud) {
            this.ud = ud;
        }
        
        public int getW5() {
            return w5;
        }

        public void setW5(int w5) {
            this.w5 = w5;
        }
        
        public int getU5() {
            return u5;
        }

        public void setU5(int u5) {
            this.u5 = u5;
        }
        
        public int getNs() {
            return ns;
        }

        public void setNs(int ns) {
            this.ns = ns;
        }

        /**
         * Builds a relative icon path from ud: ud 42 gives upload/userIcon/42_cuted.jpg.
         */
        public String getUrl() {
			return "upload/userIcon/"+getUd() + "_cuted.jpg";
        }
    }

}
