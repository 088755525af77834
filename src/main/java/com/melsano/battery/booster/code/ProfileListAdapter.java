/*
 * Backs a list of profiles, one row per profile, showing its name in a custom font and a radio
 * button checked when its on/off value is 1. The adapter keeps its own list, filled from the
 * constructor, and every mutating method refreshes the view afterwards. All row clicks go to the
 * one listener passed in, with the row position carried in the button's tag.
 */
package com.melsano.battery.booster.code;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsano.battery.booster.R;

import java.util.ArrayList;

public class ProfileListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Filled by copying the constructor list's entries, so later changes to the caller's list do
     * not show here. The profile objects themselves are shared.
     */
    private ArrayList<profileObject> mContent = new ArrayList<profileObject>();
    private View.OnClickListener mVisibilityListener;
    private Context mContext;

    public ProfileListAdapter(Context context, ArrayList<profileObject> content,
                              View.OnClickListener mVisibilityListener) {
        init(context, content);
        this.mVisibilityListener = mVisibilityListener;
        mContext = context;
    }




    public void AddProfile(profileObject _profile) {
        this.mContent.add(_profile);
        notifyDataSetChanged();
    }

    public ArrayList<profileObject> getAll() {
        return this.mContent;
    }

    /**
     * Flips the state in memory only: 1 becomes 0, and any other number becomes 1. A non-numeric
     * value throws NumberFormatException. Nothing is written to the database here.
     */
    public void updateVisibilityMode(int position) {
        profileObject temp = this.mContent.get(position);

        int stat = Integer.parseInt(temp.getProfile_on_off());
        if (stat == 1) {
            stat = 0;
        } else {
            stat = 1;
        }
        temp.setProfile_on_off(String.valueOf(stat));
        this.mContent.set(position, temp);
        notifyDataSetChanged();
    }

    public void RemoveItem(int position) {
        this.mContent.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Deletes only the stored row, by id. The item stays in mContent until RemoveItem drops it by
     * position.
     */
    public void remove(profileObject object) {
        String profileId = object.getProfile_id();
        DatabaseManager.deleteProfile(mContext, profileId);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return this.mContent.size();
    }

    @Override
    public profileObject getItem(int position) {
        return this.mContent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when earlier rows are removed.
        return position;
    }

    public void UpdateItem(int position, profileObject rm) {
        this.mContent.set(position, rm);
        notifyDataSetChanged();
    }

    class ViewHolder {

        RadioButton checkRadioButton;
        TextView profileNameTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.profile_list_adapter,
                    null, false);
            holder = new ViewHolder();

            holder.profileNameTextView = (TextView) convertView.findViewById(R.id.profileNameTextViewAdapter);
            // The font is loaded from assets only when a new row is inflated; recycled rows keep
            // the one they already have.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "fonts/GOTHIC.TTF");
            holder.profileNameTextView.setTypeface(custom_font);

            holder.checkRadioButton = (RadioButton) convertView
                    .findViewById(R.id.checkRadioButton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkRadioButton.setOnClickListener(mVisibilityListener);
        profileObject item = this.mContent.get(position);

        // The shared listener receives only the clicked view, so the row position travels in its
        // tag. The tag is reset on every bind because recycled rows move between positions.
        holder.checkRadioButton.setTag(position);
        // An empty name shows blank, so a recycled row keeps nothing of its previous item.
        if (item.getProfile_name() != null
                && !item.getProfile_name().equals("")) {
            holder.profileNameTextView.setText(item.getProfile_name());
        } else {
            holder.profileNameTextView.setText("");
        }

        // Only "1", in any letter case, checks the button; a null value throws.
        if (item.getProfile_on_off().equalsIgnoreCase("1")) {
            holder.checkRadioButton.setChecked(true);
        } else {
            holder.checkRadioButton.setChecked(false);
        }

        return convertView;
    }

    private void init(Context context, ArrayList<profileObject> content) {
        mInflater = LayoutInflater.from(context);
        this.mContent.addAll(content);
    }

}
