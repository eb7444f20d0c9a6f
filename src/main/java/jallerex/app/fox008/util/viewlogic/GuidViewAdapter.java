/*
 * A BaseAdapter for a GridView that hands the item count and item views to an Implementor, passing
 * the grid along so one Implementor can serve several grids.
 */
package jallerex.app.fox008.util.viewlogic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class GuidViewAdapter extends BaseAdapter {
    private GridView gridView;
    private Implementor implementor;

    public GuidViewAdapter(GridView gridView, Implementor implementor) {
        super();
        this.gridView = gridView;
        this.implementor = implementor;
    }

    public int getCount() {
        return implementor.getAdapterItemCount(gridView);
    }

    public Object getItem(int position) {
        // Items carry no data object, and the position itself serves as the item id.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return implementor.getAdapterItemView(gridView, position, convertView, parent);
    }

    public static interface Implementor {
        public int getAdapterItemCount(GridView gridView);
        public View getAdapterItemView(GridView gridView, int position, View convertView, ViewGroup parent);
    }
}
