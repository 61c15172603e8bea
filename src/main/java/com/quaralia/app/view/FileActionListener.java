/*
 * Handles a choice from the per-file menu on the file search screen: 0 opens the file, 1 shares
 * it, 2 deletes it and 3 opens a rename dialog. Each branch reads and changes the search
 * activity's result list directly at the stored position, so that position must still match the
 * list when the click arrives. The current keyword is saved to the search history before any
 * action runs. Renaming hands the typed name to RenameClickListener, which reaches back through
 * this object's public fields.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.file.FileIntents;

/**
 * 文件操作监听
 */
public class FileActionListener implements DialogInterface.OnClickListener {

    /**
     * Activity whose searchResults, keyword, history and page control every branch reads; this
     * listener keeps no list of its own.
     */
    public final FileManageSearchActivity searchActivity;
    /**
     * Index into searchActivity.searchResults taken when the menu was shown; it must still be a
     * valid index when a button is pressed, or get(position) throws IndexOutOfBoundsException.
     */
    public final int position;
    /**
     * Adapter that is told to redraw after a delete; RenameClickListener uses it the same way
     * after a rename.
     */
    public final RecyclerView.Adapter holder;


    public FileActionListener(FileManageSearchActivity fileManageSearchActivity, int pos, RecyclerView.Adapter hld) {
        this.searchActivity = fileManageSearchActivity;
        this.position = pos;
        this.holder = hld;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyword goes into history on every choice, before the action runs, so it is recorded
        // even if the action then fails.
        searchActivity.searchHistory.save(searchActivity.keyword);
        if (which == 0) {//查看
            FileIntents.openFile(searchActivity.pageControl.getActivity(), searchActivity.searchResults.get(position));
        } else if (which == 1) {//发送
            FileIntents.sendFile(searchActivity.pageControl.getContext(),
                    searchActivity.searchResults.get(position));
        } else if (which == 2) {//删除
            // File.delete reports failure by returning false rather than throwing; only a
            // successful delete removes the entry from the shared list before the adapter is
            // notified.
            if (searchActivity.searchResults.get(position).delete()) {
                searchActivity.searchResults.remove(position);
                holder.notifyDataSetChanged();
                //如果没有数据，显示占位图
                if (searchActivity.searchResults.isEmpty()) {
                    // When the last entry is gone, the no-result status image is shown in place of
                    // an empty list.
                    searchActivity.pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg,
                            searchActivity.getString(R.string.search_no_result));
                }
            } else {
                searchActivity.toast(searchActivity.getString(R.string.myfile_delete_fail));
            }

        } else if (which == 3) {//重命名
            //弹出重命名对话框
            final String name = searchActivity.searchResults.get(position).getName();
            AlertDialog dialog2 = new AlertDialog.Builder(searchActivity.getContext(), R.style.epoint_dialog).create();
            View view = View.inflate(searchActivity.getContext(), R.layout.frm_edit_dialog, null);
            dialog2.setView(view, 0, 0, 0, 0);
            EditText e = (EditText) view.findViewById(R.id.im_dialog_et);
            e.setHint(searchActivity.getString(R.string.myfile_input_name));
            e.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only the base name goes in the field: for "report.v2.pdf" the last dot is used, so
            // "report.v2" is shown, and a name with no dot is shown whole. RenameClickListener
            // adds the extension back from the original name.
            int dotIndex = name.lastIndexOf(".");
            String strTmp = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
            e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
            e.setText(strTmp);
            // The cursor is placed after the last character so typing adds to the name.
            e.setSelection(strTmp.length());

            TextView title = (TextView) view.findViewById(R.id.tv_title);

            TextView tvContent = (TextView) view.findViewById(R.id.tv_message);
            title.setText(searchActivity.getString(R.string.myfile_rename));
            // The layout's message line is hidden, leaving only the title, the field and the two
            // buttons.
            tvContent.setVisibility(View.GONE);
            Button b1 = (Button) view.findViewById(R.id.btn_positive);
            Button b2 = (Button) view.findViewById(R.id.btn_negative);
            // The positive button checks the name, renames the file and dismisses dialog2 itself.
            b1.setOnClickListener(new RenameClickListener(this, e, name, dialog2));
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
            dialog2.show();

        }
    }
}
