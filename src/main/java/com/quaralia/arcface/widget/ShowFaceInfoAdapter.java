/*
 * RecyclerView adapter that shows one row per CompareResult, with the user name as text and a JPEG
 * chosen by that name as the picture. onCreateViewHolder inflates item_head and stores its two
 * views in the holder, and onBindViewHolder fills them for a position. The list is kept as passed
 * in, and a null list shows no rows.
 */
package com.quaralia.arcface.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.arcface.faceserver.CompareResult;
import com.quaralia.arcface.faceserver.FaceServer;
import com.quaralia.frame.R;

import java.io.File;
import java.util.List;

/**
 * 人脸显示信息的适配器
 */
public class ShowFaceInfoAdapter extends RecyclerView.a_2<ShowFaceInfoAdapter.CompareResultHolder> {
    private LayoutInflater inflater;
    private List<CompareResult> compareResultList;
    private Context context;

    public ShowFaceInfoAdapter(List<CompareResult> compareResultList, Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.compareResultList = compareResultList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks to bind a position.
        return compareResultList == null ? 0 : compareResultList.size();
    }

    @Override
    public void onBindViewHolder(CompareResultHolder holder, int position) {
        if (compareResultList == null) {
            return;
        }
        // The path is ROOT_PATH, then SAVE_IMG_DIR, then the user name plus ".jpg". For a user
        // "alice" that gives ROOT_PATH/SAVE_IMG_DIR/alice.jpg. Whether the file exists is not
        // checked here.
        File faceImage = new File(FaceServer.ROOT_PATH
                + File.separator + FaceServer.SAVE_IMG_DIR
                + File.separator + compareResultList.get(position).getUserName() + ".jpg");
        holder.imageView.setImageURI(Uri.fromFile(faceImage));
        holder.textView.setText(compareResultList.get(position).getUserName());
    }

    @Override
    public CompareResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root layout parameters in item_head are
        // not resolved against the RecyclerView.
        View view = inflater.inflate(R.layout.item_head, null, false);
        CompareResultHolder holder = new CompareResultHolder(view);
        holder.textView = (TextView) view.findViewById(R.id.tv_item_name);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_item_head_img);
        return holder;
    }

    /**
     * The two view fields stay null until onCreateViewHolder sets them after construction.
     */
    class CompareResultHolder extends RecyclerView.u {
        ImageView imageView;
        TextView textView;

        CompareResultHolder(View itemView) {
            super(itemView);
        }
    }
}
