package com.evnonex.weightloss.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.menu.MenuItem2;

import java.util.List;

/**
 * Feeds a `ListView` with `MenuItem2` rows, each showing a title and an icon resource. Row views
 * are reused through `convertView`, with a holder kept in the view's tag to skip repeated view
 * lookups.
 */
public class PolicyListAdapter extends BaseAdapter {
    List<MenuItem2> items;
    LayoutInflater inflater;

    public PolicyListAdapter(Context context, List<MenuItem2> items){
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PolicyViewHolder policyViewHolder;
        // A row is inflated only when no recycled view is offered; recycled views bring their
        // holder back from the tag.
        if(convertView==null){
            // Inflated with no parent, so the root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.termsandpolicy, null);
            policyViewHolder = new PolicyViewHolder(convertView);
            convertView.setTag(policyViewHolder);
        }else {
            policyViewHolder = (PolicyViewHolder) convertView.getTag();
        }
        policyViewHolder.titleView.setText(getItem(position).getTitle());
        policyViewHolder.iconView.setImageResource(getItem(position).getIconRes());

        return convertView;
    }

    class PolicyViewHolder{
        TextView titleView;
        ImageView iconView;
        PolicyViewHolder(View rootView){
            titleView = rootView.findViewById(R.id.itemNav_txt);
            iconView = rootView.findViewById(R.id.policyview);

        }
    }
}
