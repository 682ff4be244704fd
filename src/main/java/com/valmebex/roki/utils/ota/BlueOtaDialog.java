/*
 * Runs a firmware-update wizard with two dialogs. One is a bottom dialog whose layout holds one
 * view group per step. The other is a separate centered progress dialog. setStepView records the
 * step, shows only the matching group (or swaps to the progress dialog for UPDATE), then reports
 * the step through stepChange. Buttons inside the groups report back through stepClick or
 * stepChange, and the listener decides the next step. Both dialogs are built lazily on first use
 * and then reused, so the group fields are only valid after initStepDialog has run.
 */
package com.valmebex.roki.utils.ota;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class BlueOtaDialog {
    /**
     * Receives both the step changes made here and the button clicks. Every use is null-checked,
     * so clicks before setStepChangeListener are dropped.
     */
    private DialogStepListener stepChangeListener;
    public BaseDialog dialog;
    public BaseDialog progressDialog;
    private ProgressBar progressBar;

    private ViewGroup group1;
    private ViewGroup group2;
    private ViewGroup group3;
    private ViewGroup group4;
    private ViewGroup group5;
    private ViewGroup group_success;
    private ViewGroup group_fail;
    private ViewGroup group_check_fail;

    private Activity activity;
    private StepEnum curStepEnum = StepEnum.NEXT;
    /**
     * Set when showProgressDialog runs and never cleared here, so setProgress does nothing until
     * the first UPDATE step.
     */
    private boolean isUpdateProgress = false;

    public BlueOtaDialog(Activity activity) {
        this.activity = activity;
    }

    public void setStepChangeListener(DialogStepListener stepChangeListener) {
        this.stepChangeListener = stepChangeListener;
    }

    /**
     * Builds the step dialog on first use and shows it with whatever group the layout leaves
     * visible; no step group is selected here.
     */
    public void showStartConnectDialog() {
        Log.i(BluetoothOtaHelper.TAG, "show Start Connect Dialog");
        initStepDialog();
        dialog.show();
    }

    /**
     * Shows only the given group by walking the direct children of the dialog's root view, so
     * every step group must be a direct child of that root; a null or deeper group leaves every
     * child hidden. The step dialog is created if needed, and the progress dialog is hidden so the
     * two never show together.
     */
    private void setGroupVisible(ViewGroup group) {
        if (dialog == null) {
            showStartConnectDialog();
        } else {
            dialog.show();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        int count = ((ViewGroup) dialog.getContentView()).getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = ((ViewGroup) dialog.getContentView()).getChildAt(i);
            childView.setVisibility(childView.equals(group) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the dialog if needed, switches to the new-version group (which also reports
     * NEW_VERSION to the listener), then fills the version name and description.
     */
    public void showHasNewVersionDialog(String subTitle, String workPrompt) {
        Log.i(BluetoothOtaHelper.TAG, "show Start Connect Dialog");
        initStepDialog();
        setStepView(StepEnum.NEW_VERSION);
        setNewVersionContent(subTitle, workPrompt);
        dialog.show();
    }


    /**
     * Inflates the step layout and binds every group button only on the first call; later calls do
     * nothing, so listeners are attached once. The dialog fills the screen width, sits at the
     * bottom and ignores back and outside taps, so every exit goes through a button.
     */
    private void initStepDialog() {
        if (dialog == null) {
            dialog = new BaseDialog(activity);
            dialog.setContentView(R.layout.dialog_blue_connect);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setGravity(Gravity.BOTTOM);
            dialog.setCancelable(false);
            dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

            group1 = dialog.getContentView().findViewById(R.id.step_1);
            group2 = dialog.getContentView().findViewById(R.id.step_2);
            group_check_fail = dialog.getContentView().findViewById(R.id.step_check_fail);
            group3 = dialog.getContentView().findViewById(R.id.step_3);
            group4 = dialog.getContentView().findViewById(R.id.step_4);
            group5 = dialog.getContentView().findViewById(R.id.step_5);
            group_success = dialog.getContentView().findViewById(R.id.step_success);
            group_fail = dialog.getContentView().findViewById(R.id.step_fail);

            //点击下一步
            group1.findViewById(R.id.next).setOnClickListener(view -> {
                Log.i(BluetoothOtaHelper.TAG, "next was click");
                if (stepChangeListener != null) {
                    stepChangeListener.stepClick(StepEnum.NEXT);
                }
            });

            //检查更新，第一步点击取消
            group_check_fail.findViewById(R.id.btn_left).setOnClickListener(view -> {
                dialog.dismiss();
            });

            //检查更新，第一步点击重试
            group_check_fail.findViewById(R.id.btn_right).setOnClickListener(view -> {
                if (stepChangeListener != null) {
                    stepChangeListener.stepClick(StepEnum.CHECK_FAIL);
                }
            });

            //连接蓝牙失败，取消
            group3.findViewById(R.id.btn_left).setOnClickListener(view -> {
                dialog.dismiss();
            });
            //连接蓝牙失败，再试一次
            group3.findViewById(R.id.btn_right).setOnClickListener(view -> {
                if (stepChangeListener != null) {
                    stepChangeListener.stepClick(StepEnum.CONNECT_FAIL);
                }
            });

            // 最新版本，我知道了
            group4.findViewById(R.id.i_known).setOnClickListener(view -> {
                dialog.dismiss();
                if (stepChangeListener != null) {
                    stepChangeListener.stepClick(StepEnum.LATEST_VERSION);
                }
            });

            //新版本，下次再说
            group5.findViewById(R.id.btn_left).setOnClickListener(view -> {
                dialog.dismiss();
                if (stepChangeListener != null) {
                    stepChangeListener.stepChange(StepEnum.CANCEL);
                }
            });
            //新版本，马上升级
            group5.findViewById(R.id.btn_right).setOnClickListener(view -> {
                dialog.dismiss();
                if (stepChangeListener != null) {
                    stepChangeListener.stepClick(StepEnum.NEW_VERSION);
                }
            });


            //升级成功，我知道了
            group_success.findViewById(R.id.i_known).setOnClickListener(view -> {
                dialog.dismiss();
                if (stepChangeListener != null) {
                    stepChangeListener.stepChange(StepEnum.SUCCESS);
                }
            });

            //升级失败，取消
            group_fail.findViewById(R.id.btn_left).setOnClickListener(view -> {
                dialog.dismiss();
            });
            //升级失败，再试一次
            group_fail.findViewById(R.id.btn_right).setOnClickListener(view -> {
                if (stepChangeListener != null) {
                    stepChangeListener.stepClick(StepEnum.FAIL);
                }
            });

        }
    }

    /**
     * Records the step, switches the visible view, then always reports stepChange. CANCEL matches
     * no case, so it changes no view but is still reported.
     */
    void setStepView(StepEnum step) {
        this.curStepEnum = step;

        switch (step) {
            case NEXT:
                setGroupVisible(group1);
                break;
            case CHECK:
            case CONNECT:
                setGroupVisible(group2);
                break;
            case CHECK_FAIL:
                setGroupVisible(group_check_fail);
                break;
            case CONNECT_FAIL:
                setGroupVisible(group3);
                break;
            case LATEST_VERSION:
                setGroupVisible(group4);
                break;
            case NEW_VERSION:
                setGroupVisible(group5);
                break;
            // UPDATE shows no group; it hides the step dialog and shows the progress dialog
            // instead.
            case UPDATE:
                showProgressDialog();
                break;
            case SUCCESS:
                setGroupVisible(group_success);
                break;
            case FAIL:
                setGroupVisible(group_fail);
                break;
        }

        if (stepChangeListener != null) {
            stepChangeListener.stepChange(step);
        }

    }

    /**
     * group5 is null until initStepDialog has run, so this must follow it.
     */
    void setNewVersionContent(String subTitle, String workPrompt) {
        ((TextView) group5.findViewById(R.id.sub_title)).setText(subTitle);
        ((TextView) group5.findViewById(R.id.work_prompt_2)).setText(workPrompt);
    }


    /**
     * Hides the step dialog, enables setProgress and shows the progress dialog, building it on
     * first use. The subtitle is copied from the new-version group only when the dialog is built,
     * so a later version text never reaches an existing progress dialog.
     */
    public void showProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        isUpdateProgress = true;
        if (progressDialog == null) {
            progressDialog = new BaseDialog(activity);
            progressDialog.setCancelable(false);

            progressDialog.setContentView(R.layout.dialog_blue_connect_step_progresss);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setGravity(Gravity.CENTER);
            progressBar = progressDialog.getContentView().findViewById(R.id.progress);
            ((TextView) progressDialog.getContentView().findViewById(R.id.sub_title)).setText(((TextView) group5.findViewById(R.id.sub_title)).getText());
            progressDialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        }
        progressDialog.show();
    }

    /**
     * Sets the bar's maximum to total and its position to value; for example, total 200 and value
     * 50 fills a quarter of the bar. Calls before the first UPDATE step are ignored, since
     * progressBar is still null then.
     */
    public void setProgress(int total, int value) {
        if (!isUpdateProgress) {
            return;
        }
        progressBar.setMax(total);
        progressBar.setProgress(value);
    }

    /**
     * With only one dialog built, checks that one. With both built, returns true if either is
     * showing. With neither built, returns false.
     */
    public boolean isShow() {
        if (dialog != null && progressDialog == null) {
            return dialog.isShowing();
        }
        if (dialog == null && progressDialog != null) {
            return progressDialog.isShowing();
        }
        return dialog != null && (dialog.isShowing() || progressDialog.isShowing());
    }
}
