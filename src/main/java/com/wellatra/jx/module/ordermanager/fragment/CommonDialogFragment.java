/*
 * Builds a confirm-and-cancel dialog from the title, content and button labels that setArg stored.
 * It hides the title or either button when its text is empty. Button taps dismiss the dialog and
 * then reach an optional DialogClickListener.
 */
package com.wellatra.jx.module.ordermanager.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.Util;

public class CommonDialogFragment extends BaseDialogFragment {

    /**
     * Optional; while it is null, taps only dismiss the dialog.
     */
    private DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener clickListener) {
        dialogClickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);

        dialog.setCanceledOnTouchOutside(false);

        View convertView = View.inflate(getActivity(), R.layout.dialog_common, null);
        Button btConfirm = (Button) convertView.findViewById(R.id.btConfirm);
        Button btCancel = (Button) convertView.findViewById(R.id.btCancel);
        View lineHorizontal = convertView.findViewById(R.id.lineHorizontal);
        View lineVertical = convertView.findViewById(R.id.lineVertical);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing.
                if (getDialog().isShowing()) dismiss();
                if (dialogClickListener != null) dialogClickListener.onEnterClick(v);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog().isShowing()) dismiss();
                if (dialogClickListener != null) dialogClickListener.onCancelClick(v);
            }
        });

        // getString falls back to the default when the key is absent or holds null, so a null
        // title hides the title and null labels become 确认 and 取消; only an empty string hides a
        // button.
        String title = getArguments().getString(TITLE, "");
        String content = getArguments().getString(CONTENT);
        String confirm = getArguments().getString(CONFIRM, "确认");
        String cancel = getArguments().getString(CANCEL, "取消");

        if (!Util.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // When one button is hidden, the divider between the buttons goes too and the remaining
        // button gets the bt_common_dialog background; when both labels are empty, no button is
        // shown.
        if (!Util.isEmpty(confirm)) {
            btConfirm.setText(confirm);
        } else {
            btConfirm.setVisibility(View.GONE);
            lineVertical.setVisibility(View.GONE);
            if (!Util.isEmpty(cancel))
                btCancel.setBackgroundResource(R.drawable.bt_common_dialog);
        }

        if (!Util.isEmpty(cancel)) {
            btCancel.setText(cancel);
        } else {
            btCancel.setVisibility(View.GONE);
            lineVertical.setVisibility(View.GONE);
            if (!Util.isEmpty(confirm))
                btConfirm.setBackgroundResource(R.drawable.bt_common_dialog);
        }

        if (!Util.isEmpty(content)) {
            // Turns literal backslash-n sequences in the text into real line breaks; null content
            // is set as it is.
            content = content.replace("\\n", "\n");
        }
        tvContent.setText(content);

        dialog.setContentView(convertView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width less 100dp; for example, a 1080px screen at density 3 gives
        // 1080 − 300 = 780px.
        lp.width = Util.getScreenWidth(getActivity()) - Util.dp2px(getActivity(), 100);
        return dialog;
    }
}
