/*
 * Builds an AlertDialog from a MessageDialog model: an optional title with its divider line, the
 * content text, and a row with one equally weighted button per action, separated by thin lines. A
 * button click either passes the dialog and the action's index to the supplied listener or, with
 * no listener, navigates to the action's segue destination through RouterUtil and dismisses. The
 * dialog is built once in the constructor, and show() only displays it.
 */
package com.wellatra.jx.frame.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.uikit.model.motion.action.Action;
import com.wellatra.library.groups.uikit.model.motion.segue.GlobalPageSegue;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog;

import java.util.List;

public class MutilpleMessageDialog {
    private Context context;
    private final MessageDialog messageDialog;
    private boolean cancelable = true;
    /**
     * Stays null when the model is null, because init returns before building it; show() needs it
     * set.
     */
    private AlertDialog dialog;
    /**
     * When set, this replaces the default navigate-and-dismiss behaviour, and dismissing is left
     * to it.
     */
    private DialogInterface.OnClickListener listener;


    public MutilpleMessageDialog(Context context, MessageDialog messageDialog,
                                  boolean cancelable) {
        this(context, messageDialog, cancelable, null);
    }

    public MutilpleMessageDialog(Context context, MessageDialog messageDialog,
                                  boolean cancelable,
                                  DialogInterface.OnClickListener listener) {
        this.context = context;
        this.messageDialog = messageDialog;
        this.cancelable = cancelable;
        this.listener = listener;

        init();
    }

    private void init() {
        if (messageDialog == null) {
            return;
        }
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // cancelable controls both back-key cancelling and, below, touches outside the dialog.
        builder.setCancelable(cancelable);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mutilpul_btns, null);
        TextView titleTxtView = (TextView) view.findViewById(R.id.titleTxtView);
        TextView messageTxtView = (TextView) view.findViewById(R.id.messageTxtView);
        View line = view.findViewById(R.id.line);
        // An empty title hides both the title and its divider line.
        if (Util.isEmpty(messageDialog.getTitle())) {
            titleTxtView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            titleTxtView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            titleTxtView.setText(messageDialog.getTitle());
        }
        messageTxtView.setText(messageDialog.getContent());
        builder.setView(view);
        dialog = builder.create();
        // 设置触摸dialog以外的地方dialog是否消失
        dialog.setCanceledOnTouchOutside(cancelable);
        LinearLayout btnsLinLay = (LinearLayout) view.findViewById(R.id.btnsLinLay);
        // Clears any buttons the layout defines, so only the model's actions appear.
        btnsLinLay.removeAllViews();

        // 18dp is converted to pixels and then to sp, since setTextSize takes sp by default.
        float txtSize = Util.px2sp(context, Util.dp2px(context, 18.0F));
        int btnColor = context.getResources().getColor(R.color.black);
        List<Action> actions = messageDialog.getActions();
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                // A 2px-wide divider goes before every button except the first.
                if (i != 0) {
                    View lineView = new View(context);
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line_color));
                    btnsLinLay.addView(lineView, new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                Button button = new Button(context);
                button.setBackgroundColor(context.getResources().getColor(R.color.transparent2));
                button.setTextColor(btnColor);
                button.setTextSize(txtSize);
                button.setText(actions.get(i).getTitle());
                // Index and segue are captured as finals for the click listener. The index matches
                // the action's position in the model list.
                final int finalI = i;
                final GlobalPageSegue finalSegue = actions.get(i).getSegue();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, finalI);
                        } else {
                            if (finalSegue != null) {
                                RouterUtil.navigation(context, finalSegue.getDest());
                            }
                            dialog.dismiss();
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 on each button splits the row evenly.
                layoutParams.weight = 1;
                btnsLinLay.addView(button, layoutParams);
            }
        }

    }

    /**
     * Needs a non-null model, since only then is the dialog built.
     */
    public void show() {
        dialog.show();
    }



}
