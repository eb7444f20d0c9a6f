/*
 * Small Android helpers: a tip dialog limited by a count in SharedPreferences, a Chinese weekday
 * name, dip-to-pixel conversion and screen size. showTips reads and updates the "tips" preferences
 * file before building a SimpleDialogBuilder. The other methods only read a Calendar or the
 * context's display metrics.
 */
package jallerex.app.fox008.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Calendar;
import java.util.Date;

import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class ZYLib {
	public enum TipsType{
		leftClose,analysis,other
	}
	public static void showTips(Context context,TipsType key)
	{
		showTips(context, null, key);
	}
	// 每种提示最多显示两次
	public static void showTips(Context context,String text,TipsType key)
	{
		SharedPreferences mSharedPreferences= context.getSharedPreferences("tips", Context.MODE_PRIVATE);
		
		// The count is kept per enum constant under its name plus "tips", e.g. analysistips;
		// counts 0 and 1 pass, so the third call reads 2 and does nothing.
		int shownCount = mSharedPreferences.getInt(key + "tips", 0);
		if(shownCount<=1)
		{
			// The count is raised and committed before the dialog is built, so it advances even
			// when text ends up null and nothing is shown.
			shownCount++;
			SharedPreferences.Editor editor=mSharedPreferences.edit();
			editor.putInt(key+"tips", shownCount);
			editor.commit();
			// Built-in messages replace any caller text for leftClose and analysis; for other, the
			// caller's text is kept.
			switch(key)
			{
				case leftClose:text="在屏幕左侧往右滑动可返回上一页面";
					break;
				case analysis:text="点击比赛可查看比赛数据分析";
					break;
			}
			
			if(text!=null)
				new SimpleDialogBuilder(context, text, text,
		
				SimpleDialogBuilder.DIALOG_tips);
		}
	}
	public static String getWeek(Date times){ 
		Calendar   calendar   =   Calendar.getInstance();  
		 calendar.setTime(times);
		 int   number   =   calendar.get(Calendar.DAY_OF_WEEK);  
		 // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is an unused empty entry.
		 String[]   weekNames   ={"","星期日","星期一","星期二","星期三","星期四","星期五","星期六"};  
		return   weekNames[number]; 
	}
	public static int getPX(int dip,Context context){
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		// The cast truncates: 3 dip at density 1.5 gives 4.5 and returns 4.
		return (int) px;
	}
	public static  float[] getScreenSize(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new float[]{dm.widthPixels, dm.heightPixels};
	}
}
