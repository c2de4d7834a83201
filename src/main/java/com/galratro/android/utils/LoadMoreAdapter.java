/*
 * Abstract RecyclerView adapter base that adds only a private isLoading flag.
 */
package com.galratro.android.utils;

import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private boolean isLoading = false;
}
