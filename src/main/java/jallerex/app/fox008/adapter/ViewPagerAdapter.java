package jallerex.app.fox008.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 显示图片的相关数据
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {

	// 图片视图缓存列表
	private ArrayList<View> images;
	
	private final Context mContext;
	
	private int RemoveID = -1;
	
	private View reView;

	// 获得当前的图片视图列表
	public ArrayList<View> getimages() {
		return images;
	}

	// 设置图片视图列表
	public void setimages(ArrayList<View> imageViews) {
		images = imageViews;
	}

	public ViewPagerAdapter(Context context, ArrayList<View> imageViews) {
		mContext = context;
		// 设置图片视图列表
		setimages(imageViews);
	}
	
	
	@Override
	public int getCount() {
		// 图片张数
		return images.size();
	}

	
	/**  
     * 每次更新完成ViewPager的内容后，调用该接口
     * 返回标记视图所在的位置，找不到时返回 POSITION_NONE(-2)
     */  
	@Override  
    public int getItemPosition(Object object) {  
        // The tag holds the list entry this page was built for. Returning its index keeps the
        // page, and POSITION_NONE makes the ViewPager destroy it after notifyDataSetChanged.
        Object tag = ((View)object).getTag();  
        for(int i=0; i < this.images.size(); i++)  
        {  
            View o = this.images.get(i);  
            if(tag.equals(o)) return i;  
        }  
        return POSITION_NONE;  
    }
	
	/**
	 * 必须实现的函数，主要用于验证当前显示的view(即page)是否是自己添加的对象
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the views themselves, so an identity check is enough.
		return arg0 == arg1;
	}
	
	/**
	 * 动态添加一个view
	 * 
	 * @param object
	 */
	public void addView(View object) {
		this.images.add(object);
		notifyDataSetChanged();
	}
	
	/**
	 * 动态删除一个view
	 * */
	public void removeView(int index){
		
		RemoveID = index;
		// Later entries shift down by one. An out-of-range index throws
		// IndexOutOfBoundsException.
		this.images.remove(index);
		notifyDataSetChanged();
	}
	
	
	// 删除View
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}


	/**
	 * 初始化要显示的view对象
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		View v = images.get(position);
		// The tag is read back by getItemPosition to find this page's entry.
		v.setTag(images.get(position));
		((ViewPager) container).addView(v);
		return v;
	}
	

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
}
