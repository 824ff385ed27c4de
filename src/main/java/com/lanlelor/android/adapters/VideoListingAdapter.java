package com.lanlelor.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlelor.android.mp.responses.MpArticle;

import java.util.ArrayList;

// SKELETON
public class VideoListingAdapter extends BaseAdapter {

    public ArrayList<MpArticle> articles;
    public int currentAdPosition;

    public VideoListingAdapter(Activity activity, ArrayList<MpArticle> articles) {
        this.articles = articles;
    }

    public void setArrayList(ArrayList<MpArticle> articles) {
        this.articles = articles;
    }

    public void resetAdLayout() {
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }
}
