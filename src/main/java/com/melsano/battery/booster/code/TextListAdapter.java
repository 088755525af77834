/*
 * Shows an array of strings as list rows, each holding a single text view; every row gets a
 * right-hand image when the adapter is built with flag 1. The array can be passed to the
 * constructor or replaced later through add, which refreshes the list. Rows are recycled, with a
 * view holder stored in each row's tag.
 */
package com.melsano.battery.booster.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsano.battery.booster.R;

public class TextListAdapter extends BaseAdapter {

    /**
     * Stays null with the one-argument constructor, so getCount reports 0 until add supplies an
     * array.
     */
    private String[] data = null;
    private Context c;
    /**
     * A value of 1 adds the right-hand image to every row; any other value, including the default
     * 0, clears compound drawables.
     */
    private int flag;

    private LayoutInflater mInflater;

    public TextListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        c = context;
    }

    public TextListAdapter(Context context, String[] DATA, int i) {
        mInflater = LayoutInflater.from(context);
        data = DATA;
        c = context;
        flag = i;
    }

    /**
     * Replaces the whole array rather than appending to it, then tells the list to redraw.
     */
    public void add(String[] str) {
        data = str;
        notifyDataSetChanged();

    }

    static class ViewHolder {
        TextView text;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is swallowed, and the view is returned as it stands,
        // possibly without its text set.
        try
        {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // saved in its tag is reused, which avoids another findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_text_list_layout,
                        null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView
                        .findViewById(R.id.txtblank_value);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(data[position]);

            if (flag == 1) {

                holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.backimg, 0);
            } else {

                holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            }


        }
        catch (Exception e)
        {

        }

        return convertView;
    }
}
