/*
 * Shows a dialog pinned to the top of the window with a grid of square buttons, one per entry of
 * data, and lets the user pick entries by index. The chosen indexes live in values: the
 * constructors seed it, cell clicks change it through setValue or selAll, and the confirm button
 * hands a copy to the OnConfirm listener before dismissing. Unless isSingle is set, an extra first
 * cell selects all or none. ItemAdapter builds each cell once, caches it in selBT and recolours it
 * from values on every getView. SquareLayout writes the measured cell width into squareSide, and
 * setGridViewHeight uses it to size the grid.
 */
package jallerex.app.fox008.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;

public class SelOtherDialogBuilder {
	public String TAG = getClass().getName();
	private OnConfirm onConfirm;
	private String[] data;
	/**
	 * Indexes into data that are currently selected. setValue and selAll can swap in a new list,
	 * so other code must read the field each time rather than keep a reference.
	 */
	private ArrayList<Integer> values;
	private Context context;
	public	Dialog dialog;
	
	private ItemAdapter itemAdapter;
	private Button  confirm;
	private int squareSide;
	/**
	 * Only the four-argument constructor sets this. The other constructors leave it false, which
	 * gives multi-select plus the all/none cell.
	 */
	private boolean isSingle;
	/**
	 * One cached cell per grid position. In multi-select mode position 0 is the all/none cell, so
	 * position p shows data[p-1].
	 */
	private SquareLayout[] selBT;
	
	
	public SelOtherDialogBuilder(Context context, String[] data) {
		this.data = data;
		this.values = new ArrayList<>();
		CreateDialog( context );
	}
	public SelOtherDialogBuilder(Context context, String[] data, Integer[] value) {
		this.values = new ArrayList<>();
		if(value != null)
			for(Integer i : value){
				this.values.add(i);
			}
		this.data = data;
		CreateDialog( context );
	}
	
	
	public SelOtherDialogBuilder(Context context, String[] data, Integer[] value, boolean isSingle) {
		this.values = new ArrayList<>();
		// This must be assigned before CreateDialog, because the cell array size and the adapter
		// count both depend on it.
		this.isSingle = isSingle;
		if(value != null)
			for(Integer i : value){
				this.values.add(i);
			}
		this.data = data;
		CreateDialog( context );
	}
	
	/**
	 * This works only after a constructor has built dialog, which every constructor with arguments
	 * does.
	 */
	public void setTitle(String titleStr){
		TextView titles = (TextView) dialog.findViewById(R.id.title);
		titles.setText(titleStr);
	}
	
	private void CreateDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.selother_dialog);
		// For example, 5 entries in multi-select mode give 6 cells: the toggle plus 5 data cells.
		selBT = new SquareLayout[isSingle ? data.length : data.length+1];
		confirm = ( Button ) dialog.findViewById(R.id.confirm);
		confirm.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// The listener gets the indexes in the order they were added, or an empty array if
				// nothing is picked.
				if(onConfirm != null) onConfirm.OnConfirm( values.toArray(new Integer[0]) );
				dialog.dismiss();
			}

		} );
		
		// The button starts with the confirm label when indexes were preselected, and with the
		// cancel label otherwise.
		if(values != null && !values.isEmpty()){
			confirm.setText("确定");
		}else{
			confirm.setText("取消");
		}
		
		Window dialogWindow = dialog.getWindow();

		GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
		itemAdapter = new ItemAdapter(context);
		gridView.setAdapter(itemAdapter);

		//设置进入和移除的动画
		dialog.getWindow().setWindowAnimations(R.anim.dialog_show);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
	}
	
	/**
	 * Sets the grid height from squareSide and starts a slide-in animation. With more than 16
	 * entries the grid is capped at four rows and the user is told it scrolls. Otherwise it is
	 * tall enough for every row.
	 */
	private void setGridViewHeight(){
		int height = 0;
		if(data.length > 16){
			// squareSide holds the square's side in pixels, as last recorded by
			// SquareLayout.onMeasure. It stays 0 until some cell has been measured.
			height = squareSide * 4 + LotteryApplication.getPX(10, context)*3 + LotteryApplication.getPX(15, context);
			ToastTips("选项可往下拉");
		}else{
			// Four cells per row, rounded up. For example, 7 entries in multi-select mode give 8
			// cells, so rows = 2 and the height is 2*squareSide plus 20dp.
			double row = (isSingle ? data.length : data.length+1 )/4D, row2 = Math.ceil(row);  
			int rows = (int) row2; 
			height = squareSide * rows + LotteryApplication.getPX(10, context)*rows ;
		}
		GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.height = height;
		// The grid slides from one full height above its place to 20px below it, after a 300ms
		// delay.
		TranslateAnimation TA = new TranslateAnimation(0, 0, 0-layoutParams.height, 20);
		TA.setDuration(300);
		TA.setStartOffset(300);
		gridView.setAnimation(TA);
		TA.startNow();
	}
	
	public interface OnConfirm {
		void OnConfirm(Integer[] selected);

	}
	
	/**
	 * 正方形item,传入的宽即为算出来的正方形的边长
	 */
	class SquareLayout extends LinearLayout{
		public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		public SquareLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		public SquareLayout(Context context) {
			super(context);
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The cell takes the width its parent offers. Reusing that width as an EXACTLY spec
			// for both sides makes it square.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
			int childWidthSize = getMeasuredWidth();
			int childHeightSize = getMeasuredHeight();
			
			heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
					MeasureSpec.EXACTLY);
			SelOtherDialogBuilder.this.squareSide = childWidthSize;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
	
	private class ItemAdapter extends BaseAdapter implements View.OnClickListener {
		private Context context;

		
		public ItemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return isSingle ? data.length : data.length+1;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View arg1, ViewGroup arg2) {
			// In multi-select mode position 0 maps to -1. That value becomes the toggle button's
			// tag, and onClick uses it to spot the toggle.
			int pos2 = isSingle ? pos : pos -1;
			// The toggle cell reads select-none while anything is selected, and all otherwise.
			// Every other cell shows its data entry.
			String text = (pos <= 0 && !isSingle) ? (values != null && !values.isEmpty()) ? "全不选" : "全部" : data[pos2];
			
			// The recycled view argument is ignored. Each position is built once and then served
			// from selBT.
			if( selBT[pos] == null ){
				SquareLayout squareLayout = new SquareLayout(context);
				squareLayout.setGravity(Gravity.CENTER);
				Button textButton = new Button(context);     
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				textButton.setLayoutParams(params);  
				textButton.setGravity(Gravity.CENTER); 
				textButton.setTag(pos2);
				textButton.setText(text);
				textButton.setBackgroundResource(R.drawable.selother_dialog);
				textButton.setOnClickListener(this);
				// The grid height is computed once, when the cell at position 1 is first built,
				// using whatever squareSide holds at that moment.
				if(pos == 1){
					setGridViewHeight();
				}
				squareLayout.addView(textButton);
				
				selBT[pos] = squareLayout;
			}
			if(!(pos<=0) || isSingle){
				Button textButton = (Button) selBT[pos].getChildAt(0);
				
				// The tag is the entry's index in data, which is what values stores.
				int d = (Integer) textButton.getTag();
				
				boolean isChecked = values.contains(d);
				textButton.setTextColor(context.getResources().getColor(isChecked ? R.color.white : R.color.black ));
				if(isChecked) textButton.setBackgroundResource(R.color.org);
				else textButton.setBackgroundResource(R.color.selother_dialog);
			}else{
				// The toggle cell is not recoloured. Its label follows the current selection.
				((Button) selBT[pos].getChildAt(0)).setText(text);
			}

			return selBT[pos];
		}

		/**
		 * The toggle cell clears the selection whenever anything is selected, even when only some
		 * entries are. It selects every entry only when the selection is empty. Afterwards the
		 * confirm label is updated to match.
		 */
		@Override
		public void onClick(View view) {
			Button button = (Button) view;
			Integer tag = (Integer) button.getTag();
			if(tag.equals(-1)){
				if(values.isEmpty()){
					button.setText("全不选");
					selAll(true);
				}else{
					button.setText("全部");
					selAll(false);
				}
			}else{
				setValue(button, tag);
				// Redraws the grid so getView recolours each cell from the new values.
				notifyDataSetChanged();
			}
			if(values.isEmpty())
				confirm.setText("取消");
			else
				confirm.setText("确定");
		}

	}

	/**
	 * In single mode, clicking a new index replaces the selection with just that index, and
	 * clicking the selected one empties it. In multi-select mode a click toggles that index in or
	 * out.
	 */
	private void setValue(Button button, int tag) {
		if(isSingle){
			if(!values.contains(tag)){
				values = new ArrayList<>();
				values.add((Integer)button.getTag());
			}else{
				values = new ArrayList<>();
			}
		}else{
			if(!values.contains(tag)){
				values.add((Integer)button.getTag());
			}else{
				// getTag returns an Object, so this calls remove(Object), which removes the value.
				// Passing the int tag would call remove(int) and remove by position instead.
				values.remove(button.getTag());
			}
		}
	}

	/**
	 * true selects every index from 0 to data.length-1, and false leaves the list empty. The
	 * adapter is then told to redraw.
	 */
	private void selAll(boolean checked) {
		values = new ArrayList<Integer>();
		if(checked){
			for(int i = 0; i< data.length; i++ ){
				values.add( i );
			}
		}else{
			values.clear();
		}
		itemAdapter.notifyDataSetChanged();
	}
	

	/**
	 * Shows text in a long toast built from the tips layout.
	 */
	public void ToastTips(String text){
		LayoutInflater inflater = (LayoutInflater) context
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.tips, null);
			
			TextView tv = (TextView) view.findViewById(R.id.tips_txt);
			tv.setText(text);
			Toast toast = new Toast(context);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
	}
	
	private int getPX(int px){
		// Converts dp to pixels for this display, truncating any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,px,context.getResources().getDisplayMetrics());
	}

	public OnConfirm getOnConfirm() {
		return onConfirm;
	}

	public void setOnConfirm(OnConfirm onConfirm) {
		this.onConfirm = onConfirm;
	}


}
