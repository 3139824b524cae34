/*
 * Wraps the progress and confirm dialogs for one Activity context, keeping at most one of each
 * open per helper. Opening either kind first dismisses the previous one, and closing clears the
 * reference so later setters and checks become no-ops. The progress methods cast the context to
 * Activity and skip their work while it is finishing. Cancelability set through setCancelable
 * applies only to progress dialogs opened afterwards.
 */
package net.jaldanix.pegasus.company.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 弹出框工具类
 */
public class CommonDialog {

    public final static int DIALOG_PROCESS = 0;

    public final static int DIALOG_OK = 1;

    public static String MESSAGE = "msg";

    public static String TITLE = "title";

    private Context mContext;

    private Dialog mDialog;

    private Dialog loginDialog;

    /**
     * Filled lazily by getInstance; it is an instance field, not static, so each CommonDialog
     * keeps its own.
     */
    private CommonDialog mCommonDialog;

    public static enum DialogResult {
        Yes, No
    };

    public static interface DialogButtonInterface {
        void onDialogButtonClick(DialogResult result);
    }

    private ProgressDialog waitingDialog;
    /**
     * Defaults to true, so progress dialogs can be cancelled with Back unless setCancelable(false)
     * is called first.
     */
    private boolean mCancel = true;

    public CommonDialog(Context context) {
        mContext = context;
    }

    /**
     * Returns a second helper cached inside this one; the context of the first call is kept and
     * contexts passed later are ignored.
     */
    public CommonDialog getInstance(Context context) {
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(context);
        }

        return mCommonDialog;
    }

    public void setCancelable(boolean cancel) {
        // Read only when a progress dialog is created, so it does not change one already showing.
        mCancel = cancel;
    }

    /**
     * 弹出进度条对话框
     * 点击外部提示框不消失
     *
     * @param message 提示信息
     */
    public void openProgressDialog(String message) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        // The cast requires mContext to be an Activity; when it is finishing no new dialog is
        // shown and waitingDialog stays null.
        if (mContext != null && ((Activity)mContext).isFinishing())
            return;

        waitingDialog = new ProgressDialog(mContext);
        waitingDialog.setMessage(message);
        // A touch outside does not close the dialog; Back still can while mCancel is true.
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(mCancel);
        waitingDialog.show();
    }

    /**
     * Unlike the one-argument overload this does not call setCanceledOnTouchOutside(false), and it
     * attaches onDismissListener before show.
     */
    public void openProgressDialog(String message,
                                   DialogInterface.OnDismissListener onDismissListener) {

        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }

        if (mContext != null && ((Activity)mContext).isFinishing())
            return;

        waitingDialog = new ProgressDialog(mContext);
        waitingDialog.setMessage(message);
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(mCancel);
        waitingDialog.setOnDismissListener(onDismissListener);

        waitingDialog.show();
    }

    public void setProgressDialogMessage(String message){
        // Does nothing when no progress dialog is open; the two listener setters below behave the
        // same way.
        if(waitingDialog!=null) {
            waitingDialog.setMessage(message);
        }
    }

    /**设置进度条对话框的关闭监听*/
    public void setProgressDialogDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (waitingDialog != null) {
            waitingDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**设置进度条对话框的取消监听*/
    public void setProgressDialogCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if (waitingDialog != null) {
            waitingDialog.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * 关闭进度条对话框
     */
    public void closeProgressDialog() {
        // While the Activity is finishing this returns early and leaves waitingDialog set.
        if (mContext != null && ((Activity)mContext).isFinishing())
            return;

        if (waitingDialog != null) {
            if (waitingDialog.isShowing())
                waitingDialog.dismiss();

            // Cleared even when the dialog was no longer showing, so isProgressDialogShow then
            // reports false.
            waitingDialog = null;
        }


    }

    /* 弹出确认窗口 */
    public void openConfirmDialog(String message, String title,
                                  String negativeText, String positiveText,
                                  final DialogButtonInterface dialogButton) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // An empty or null title is replaced by a fixed default title.
        if (TextUtils.isEmpty(title)) {
            title = "消息";
        }
        builder.setTitle(title);


        // The negative button reports DialogResult.Yes and the positive button reports No, so
        // callers must match on this mapping. dialogButton must be non-null because both listeners
        // call it without a check.
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialogButton.onDialogButtonClick(DialogResult.Yes);

                    }
                });

        // With an empty positiveText the dialog shows only the negative button.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            dialogButton.onDialogButtonClick(DialogResult.No);

                        }
                    });
        }


        builder.setMessage(message);
        mDialog = builder.create();
        // Not cancelable, so Back does not close it; the user must press a button.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 关闭确认对话框
     */
    public void closeConfirmDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * False when no progress dialog was created or it has been closed.
     */
    public boolean isProgressDialogShow() {
        return (waitingDialog == null) ? false : waitingDialog.isShowing();
    }



    /**
     * Dismisses the login dialog if one is set; the reference is not cleared afterwards.
     */
    public void closeLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
}
