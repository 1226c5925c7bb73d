/*
 * Builds one list row per Screening from the screening_view layout, reusing recycled rows through
 * a ViewHolder stored in each row's tag. Fonts are applied once, when a row is inflated. Each call
 * then fills the thumbnail through Picasso and sets the three text fields, showing missing values
 * as empty text.
 */
package com.netflix.netflixscreener.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.rest.Screening;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListScreeningsAdapter extends ArrayAdapter<Screening> {

    /**
     * Kept to supply the regular and bold fonts applied to each newly inflated row.
     */
    private final ScreenerApp mScreenerApp;

    public ListScreeningsAdapter(ScreenerApp app, int resourceId, List<Screening> screenings) {
        super(app, resourceId, screenings);
        mScreenerApp = app;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false for attachToRoot leaves adding the row to the list, while the parent
            // still supplies the layout parameters.
            convertView = inflater.inflate(R.layout.screening_view, parent, false);

            holder = new ViewHolder();
            holder.mThumbnailView = (ImageView) convertView.findViewById(R.id.thumbnail);

            holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
            // A view whose layout typeface is bold gets the app's bold font, and any other view
            // gets the regular one. Recycled rows keep the font chosen here.
            holder.mTitleView.setTypeface(holder.mTitleView.getTypeface().isBold() ?
                    mScreenerApp.getBoldFont() : mScreenerApp.getFont());

            holder.mDescriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.mDescriptionView.setTypeface(holder.mDescriptionView.getTypeface().isBold() ?
                    mScreenerApp.getBoldFont() : mScreenerApp.getFont());

            holder.mDurationView = (TextView) convertView.findViewById(R.id.duration);
            holder.mDurationView.setTypeface(holder.mDurationView.getTypeface().isBold() ?
                    mScreenerApp.getBoldFont() : mScreenerApp.getFont());

            // The holder saves the findViewById lookups, which the else branch then skips for
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Screening screening = getItem(position);
        if (null != screening.getThumbnail()) {
            Picasso.with(getContext())
                    .load(screening.getThumbnail())
                    .into(holder.mThumbnailView);
        } else {
            // A recycled row drops the previous screening's picture and any load still pending.
            Picasso.with(getContext()).cancelRequest(holder.mThumbnailView);
            holder.mThumbnailView.setImageDrawable(null);
        }

        // Empty text is set, rather than leaving the view alone, so that a recycled row does not
        // keep the previous screening's title. The two fields below follow the same rule.
        holder.mTitleView.setText((null != screening.getTitle()) ?
                screening.getTitle() : "");

        holder.mDescriptionView.setText((null != screening.getDescription()) ?
                screening.getDescription() : "");

        holder.mDurationView.setText((null != screening.getDuration()) ?
                screening.getDuration() : "");

        return convertView;
    }

    private static class ViewHolder {
        ImageView mThumbnailView;
        TextView mTitleView;
        TextView mDescriptionView;
        TextView mDurationView;
    }
}
